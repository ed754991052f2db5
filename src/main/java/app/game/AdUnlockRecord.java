/*
 * Holds a package name, an app package name, a time and two flags, built either from values or
 * from a JSON object, and turns a Vector of them into a JSON array string. Static helpers scan
 * such a Vector for the first record with a given package name, or for any record whose
 * show-dialog flag is set and non-incentive flag is clear. A record read from JSON keeps that
 * object and writes its fields back into it, so keys this class does not know survive a round
 * trip.
 */
package app.game;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdUnlockRecord {
   /**
    * Set by the JSON constructor or created on first serialization; toJsonString reuses it, so
    * each call updates the same object.
    */
   private JSONObject json;
   String packageName;
    String appPackageName;
    long time;
    boolean showDialog;
    boolean nonIncentiveAd;

   /**
    * A new record starts with showDialog false and no JSON object until it is first serialized.
    */
   AdUnlockRecord(String pkgName, String appPkgName, long time, boolean isNonIncentiveAd) {
      this.packageName = pkgName;
      this.appPackageName = appPkgName;
      this.time = time;
      this.showDialog = false;
      this.nonIncentiveAd = isNonIncentiveAd;
   }

   /**
    * Reads the same five keys that toJsonString writes: pkg, app_pkg, time, show_dialog and
    * isNonIncentiveAd.
    */
   AdUnlockRecord(JSONObject json) {
      this.json = json;
      String pkgName = GameSettings.Util.getString(json, "pkg");
      String appPkgName = GameSettings.Util.getString(json, "app_pkg");
      long time = GameSettings.Util.getLong(json, "time");
      boolean showDialog = GameSettings.Util.getBoolean(json, "show_dialog");
      boolean isNonIncentiveAd = GameSettings.Util.getBoolean(json, "isNonIncentiveAd");
      this.packageName = pkgName;
      this.appPackageName = appPkgName;
      this.time = time;
      this.showDialog = showDialog;
      this.nonIncentiveAd = isNonIncentiveAd;
   }

   /**
    * Every element is cast to AdUnlockRecord, so the Vector must hold only those. A null or empty
    * Vector gives "[]". If a put throws, that record is left out of the array, though its own JSON
    * object may already hold some updated keys.
    */
   public static String toJsonString(Vector records) {
      JSONArray json = new JSONArray();
      if(records != null && records.size() > 0) {
         for (AdUnlockRecord unlockRecord : (Vector<AdUnlockRecord>) records) {
            try {
               if (unlockRecord.json == null)
                  unlockRecord.json = new JSONObject();

               unlockRecord.json.put("pkg", unlockRecord.packageName);
               unlockRecord.json.put("app_pkg", unlockRecord.appPackageName);
               unlockRecord.json.put("time", unlockRecord.time);
               unlockRecord.json.put("show_dialog", unlockRecord.showDialog);
               unlockRecord.json.put("isNonIncentiveAd", unlockRecord.nonIncentiveAd);
               json.put(unlockRecord.json);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         return json.toString();
      } else {
         return json.toString();
      }
   }

   /**
    * Returns the first match in Vector order, or null if none matches. records must be non-null,
    * and each record checked must have a non-null packageName, since equals is called on it.
    */
   public static AdUnlockRecord findByPackage(Vector records, String packageName) {
       for (AdUnlockRecord unlockRecord : (Vector<AdUnlockRecord>) records) {

           if(unlockRecord.packageName.equals(packageName))
               return unlockRecord;

      }

      return null;
   }

   /**
    * Stops at the first record with showDialog true and nonIncentiveAd false; an empty Vector
    * gives false.
    */
   public static boolean hasShowableDialog(Vector records) {
       for (AdUnlockRecord adUnlockRecord : (Vector<AdUnlockRecord>) records) {

           if(adUnlockRecord.showDialog && !adUnlockRecord.nonIncentiveAd)
               return true;

      }

      return false;
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("Package Name : ");
      sb.append(this.packageName);
      sb.append(" App Package Name : ").append(this.appPackageName);
      sb.append(" Time : ").append(this.time);
      sb.append(" Show Dialog : ").append(this.showDialog);
      sb.append(" Incentive Ad : ").append(this.nonIncentiveAd);
      return sb.toString();
   }
}
