// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which can't be had here.
// It sends nothing: it records the events it is given, with a copy of their parameters.
package com.flurry.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> params = new ArrayList<Map<String, String>>();

	public static void logEvent(String event) {
		logEvent(event, new HashMap<String, String>());
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		events.add(event);
		params.add(new HashMap<String, String>(parameters));
	}
}
