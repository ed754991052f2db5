/*
 * Holds one promotion entry parsed from a JSON object. The constructor reads each field by a short
 * key through the GameSettings.Util getters and keeps the source object in json. toString gives a
 * labelled dump of most fields, and getValidAction filters out placeholder action values.
 */
package app.game;

import org.json.JSONObject;

public final class AppPromo {

    boolean reset;
    int level, versionCode, viewCount;
    String appName, packageName, imageName, nonIncentiveTitle, nonIncentiveText, link, promoText;
    String buttonText,skipText,action,actionTitle,actionText ,notificationText;
    /**
     * Not set by the constructor, so it stays false unless other code in the package assigns it.
     */
    boolean enabled;
    JSONObject json;

    /**
     * Keys map to fields: "lv4_title" and "lv4_txt" fill the non-incentive title and text, and
     * "nv" fills viewCount. The int getters pass 0 as their default.
     */
    AppPromo( JSONObject jsonObject){
        json = jsonObject;

        appName = GameSettings.Util.getString(jsonObject, "name");
        packageName = GameSettings.Util.getString(jsonObject, "pkg");
        imageName = GameSettings.Util.getString(jsonObject, "img");
        level = GameSettings.Util.getInt(jsonObject, "lv",  0);
        nonIncentiveTitle = GameSettings.Util.getString(jsonObject, "lv4_title");
        nonIncentiveText = GameSettings.Util.getString(jsonObject, "lv4_txt");
        versionCode = GameSettings.Util.getInt(jsonObject, "vc",  0);
        link = GameSettings.Util.getString(jsonObject, "link");
        promoText = GameSettings.Util.getString(jsonObject, "promotxt");
        buttonText =  GameSettings.Util.getString(jsonObject, "btntxt");
        skipText = GameSettings.Util.getString(jsonObject, "skiptxt");
        viewCount = GameSettings.Util.getInt(jsonObject, "nv",  0);
        reset = GameSettings.Util.getBoolean(jsonObject, "reset");
        notificationText = GameSettings.Util.getString(jsonObject, "ntext");
        action = GameSettings.Util.getString(jsonObject, "action");
        actionTitle = GameSettings.Util.getString(jsonObject, "act_title");
        actionText= GameSettings.Util.getString(jsonObject, "act_text");
    }


    @Override
    public final String toString(){
        // Leaves out reset, enabled and json.
        return "App Name : " + appName + " Package Name : " + packageName + " Image Name : " + imageName + " Level : " + level +" Non Incentive Title : "+nonIncentiveTitle +
                " Non Incentive Text : "+nonIncentiveText+" Version Code : "+versionCode +
                " Link : "+link+" Promo Text : "+promoText+" Button Text : "+buttonText+" Skip Text : "+skipText+" View Count : "+viewCount +
                " Action : "+action+" Action Title : "+actionTitle+" Action Text : "+actionText+" Notification Text : "+notificationText;
    }

    public final String getAppName(){
        return appName;
    }

    // Empty or literal "null" actions count as no action.
    public final String getValidAction(){
        // Case is ignored only for the literal, so "NULL" gives null while a blank " " is returned
        // unchanged.
        if(action==null || action.equals("") || action.equalsIgnoreCase("null")){
            return null;
        } else {
            return action;
        }
    }

}
