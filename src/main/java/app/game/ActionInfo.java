/*
 * Holds one recorded action for an app package, built either from explicit values or from a JSON
 * object, and hands out the action only when it carries a real value.
 */
package app.game;

import org.json.JSONObject;

final class ActionInfo {
   JSONObject json;
   String packageName;
   String appPackageName;
   String action;
   boolean complete;
   String incentiveValue;

   ActionInfo(String packageName, String appPackageName, String action, String incentiveValue) {
      this.packageName = packageName;
      this.appPackageName = appPackageName;
      this.action = action;
      this.complete = false;
      this.incentiveValue = incentiveValue;
   }

   /**
    * Keeps the source object in json so a later save writes into that same object; the fields come
    * from the keys pkg, app_pkg, action, isComplete and incentive_value.
    */
   ActionInfo(JSONObject json) {
      this.json = json;
      String packageName = GameSettings.Util.getString(json, "pkg");
      String appPackageName = GameSettings.Util.getString(json, "app_pkg");
      String action = GameSettings.Util.getString(json, "action");
      boolean complete = GameSettings.Util.getBoolean(json, "isComplete");
      String incentiveValue = GameSettings.Util.getString(json, "incentive_value");
      this.packageName = packageName;
      this.appPackageName = appPackageName;
      this.action = action;
      this.complete = complete;
      this.incentiveValue = incentiveValue;
   }

   @Override
   public final String toString() {
      return "Package Name : " + this.packageName + " App Package Name : " + this.appPackageName + " Action : " + this.action
            + " Incentive Value : " + this.incentiveValue + " Action Complete : " + this.complete;
   }

   public final String getAction() {
      // Null, the empty string and the text "null" in any letter case all count as no action and
      // give null.
      return this.action != null && !this.action.equals("") && !this.action.equalsIgnoreCase("null")?this.action:null;
   }
}
