/*
 * Tracks whether a download is running, plus its start and last times, read from and written to a
 * JSONObject under the keys downloading, start_time and last_time. The JSON constructor and load
 * both keep that object, so toJson writes back into it, keeps its other keys, and returns the same
 * instance.
 */
package app.game;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadStatus {
   boolean downloading;
   long startTime;
   long lastTime;
   
   DownloadStatus() {
      downloading = false;
      startTime = 0;
      lastTime = 0;
   }
   
   private JSONObject json;
   DownloadStatus(JSONObject json) {
	   this.json = json;
	   boolean downloading = GameSettings.Util.getBoolean(json, "downloading");
	   long startTime = GameSettings.Util.getLong(json, "start_time");
	   long lastTime = GameSettings.Util.getLong(json, "last_time");
	   this.downloading = downloading;
	   this.startTime = startTime;
	   this.lastTime = lastTime;	   
   }
   
   
   @Override
   public String toString() {
     return "Downloading : " + downloading + " Start Time : " + startTime +" Last Time : " + lastTime;

   }
   
   JSONObject toJson() throws JSONException {
	   if(this.json == null) {
		   // Only a status built without JSON gets a fresh object here, and that object is reused
		   // on later calls.
		   this.json = new JSONObject();
	   }
	   this.json.put("downloading",this.downloading);
	   this.json.put("start_time", this.startTime);
	   this.json.put("last_time", this.lastTime);
	   return this.json;
   }
   
   void load(JSONObject json) {
	this.json = json;
	boolean downloading = GameSettings.Util.getBoolean(json, "downloading");
    long startTime = GameSettings.Util.getLong(json, "start_time");
	long lastTime = GameSettings.Util.getLong(json, "last_time");
	this.downloading = downloading;
	this.startTime = startTime;
	this.lastTime = lastTime;	
   }
}
