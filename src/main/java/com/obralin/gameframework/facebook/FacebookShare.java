package com.obralin.gameframework.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessTokenSource;
import com.facebook.LocalFacebook;
import com.obralin.bubblespinner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import app.game.AccessToken;
import app.game.ActionCallback;
import app.game.ImpressionHelpers;
import app.game.LikePageDialog;
import app.game.ResultCallback;
import app.game.ScoreNode;
import app.game.UserNode;

/**
 * Runs the Facebook action named by the "action" extra, signing in first when the token stored
 * under "facebook_access_token" is missing or expired, then finishes. A post answers through the
 * ActionCallback, a read through the ResultCallback with ScoreNodes; LIKE_APP shows the like page
 * and answers when the page is closed (release).
 */
public class FacebookShare extends Activity {
	public enum Action {
		POST_FEED, READ_ALL_SCORE, READ_SCORE, POST_SCORE, POST_ON_PAGE, LIKE_APP, POST_PHOTO
	}

	public static FacebookShare instance;
	/** The ActionCallback or ResultCallback for the next action; null for none. */
	private static Object listener;

	public static void setListener(Object callback) {
		listener = callback;
	}

	public static void setActionCallback(ActionCallback callback) {
		listener = callback;
	}

	public static void setResultCallback(ResultCallback callback) {
		listener = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		AccessToken token = (AccessToken) ImpressionHelpers.helper.get(this, "facebook_access_token");
		if (token == null || token.expiration.before(new Date())) {
			Date now = new Date();
			token = new AccessToken(LocalFacebook.signIn(getString(R.string.facebookId)), new Date(now.getTime() + LocalFacebook.TOKEN_LIFETIME),
					now, Arrays.asList("publish_actions"), AccessTokenSource.WEB_VIEW);
			ImpressionHelpers.helper.put(this, "facebook_access_token", token);
		}
		Intent intent = getIntent();
		Action action = (Action) intent.getSerializableExtra("action");
		if (action == Action.LIKE_APP) {
			LikePageDialog.getInstance().show(getFragmentManager(), "like_page_dialog");
			return;
		}
		finish();
		Object callback = listener;
		listener = null;
		if (action == Action.READ_ALL_SCORE || action == Action.READ_SCORE) {
			ArrayList<ScoreNode> scores = new ArrayList<ScoreNode>();
			for (Map.Entry<String, Integer> entry : LocalFacebook.readScores(action == Action.READ_SCORE)) {
				ScoreNode node = new ScoreNode();
				node.userNode = new UserNode();
				node.userNode.name = entry.getKey();
				node.score = String.valueOf(entry.getValue());
				scores.add(node);
			}
			if (callback instanceof ResultCallback) ((ResultCallback) callback).onResult(scores);
			return;
		}
		Bundle post = new Bundle(intent.getExtras());
		post.remove("action");
		post.remove("show_Notifications");
		LocalFacebook.post(action == Action.POST_FEED ? "me/feed" : action == Action.POST_ON_PAGE ? post.getString("page_name") + "/feed"
				: action == Action.POST_PHOTO ? "me/photos" : "me/scores", post);
		if (intent.getBooleanExtra("show_Notifications", false)) Toast.makeText(this, "Posted on Facebook", Toast.LENGTH_SHORT).show();
		if (callback instanceof ActionCallback) ((ActionCallback) callback).onComplete();
	}

	/** The like page was closed: the like action is done. */
	public void release() {
		instance = null;
		Object callback = listener;
		listener = null;
		if (callback instanceof ActionCallback) ((ActionCallback) callback).onComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

	/** The share listener type ShareListenerHolder keeps; nothing creates one. */
	public static class ShareListener {
	}
}
