// Stand-in for the Facebook SDK and Graph API (sign-in, feed/page/photo posts, app scores), which can't be had here.
// Sign-in succeeds locally for `user`; posts are kept in memory; scores are read back from the scores posted
// (a test may add friends' scores to `scores`).
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalFacebook {
	/** Lifetime of a long-lived Facebook access token: 60 days. */
	public static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
	public static String user = "Player";
	/** Every post, with its Graph path under "path". */
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	/** user -> score of this app. */
	public static final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	public static String signIn(String appId) {
		return appId + "|" + user + "|" + System.currentTimeMillis();
	}

	public static void post(String path, Bundle params) {
		Bundle post = new Bundle(params);
		post.putString("path", path);
		posts.add(post);
		if ("me/scores".equals(path)) scores.put(user, params.getInt("score"));
	}

	/** The scores, best first: everyone's, or only the signed-in user's. */
	public static List<Map.Entry<String, Integer>> readScores(boolean onlyMine) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>();
		for (Map.Entry<String, Integer> entry : scores.entrySet()) {
			if (!onlyMine || entry.getKey().equals(user)) list.add(entry);
		}
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		return list;
	}
}
