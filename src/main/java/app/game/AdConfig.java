/*
 * Holds update and notification settings read from a JSON string by parse into message,
 * libVersionCode, notificationTitle, notificationMessage and nextUpdate.
 */
package app.game;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {
  public int nextUpdate;
  public int libVersionCode;

  String message;
  String notificationTitle;
  String notificationMessage;

  public AdConfig() {
    // parse returns at once on null, so a new object keeps default field values.
    parse(null);
  }

  @Override
  public String toString() {
    return "Update Message : " + message + " \n" +
            "LibVersion Code : " + libVersionCode + " \n" +
            "Notification Title : " + notificationTitle + "\n" +
            "Notification Message : " + notificationMessage + "\n" +
            "Next Update : " + nextUpdate;

  }

  public void parse(String s) {
    if (s == null) return;
    try {
      JSONObject jsonObject = new JSONObject(s);
      // Keys are read in order, so if one is missing or mistyped, the fields before it keep their
      // new values and the later ones keep their old values.
      message = jsonObject.getString("dmsg");
      libVersionCode = jsonObject.getInt("vc");
      notificationTitle = jsonObject.getString("nTitle");
      notificationMessage = jsonObject.getString("nMsg");
      nextUpdate = jsonObject.getInt("nu");
    } catch (JSONException e) {
      // Do Nothing.
    }
  }

}
