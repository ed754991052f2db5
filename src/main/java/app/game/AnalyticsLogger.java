/*
 * Collects event parameters in one shared static map, then sends them with the next named event
 * through FlurryAgent and empties the map.
 */
package app.game;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public final class AnalyticsLogger {

	private static HashMap<String, String> eventParams = new HashMap<String, String>();
	
	public static void addParam(String key, String value) {
		eventParams.put(key, value);
	}
	
	public static void logEvent(String event) {
		FlurryAgent.logEvent(event, eventParams);
		eventParams.clear();
	}
	
}
