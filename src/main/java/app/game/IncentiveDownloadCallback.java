package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the incentive download.
 */
final class IncentiveDownloadCallback implements DownloadCallback {

	/** Application context. */
	private final Context appContext;
	/**
	 * First time downloading indicator. Set to true when it is the first time
	 * to download
	 */
	private final boolean firstDownload;

	/**
	 * Constructor for download callback.
	 */
	IncentiveDownloadCallback(Context context, boolean firstDownload) {
		this.appContext = context;
		this.firstDownload = firstDownload;
	}

	/**
	 * On failure nothing is stored; only the incentive state is reset.
	 */
	public final void onFailure() {
		AdScheduler.resetIncentive();
	}

	public final void onData(byte[] downloaded) {
		// Prepare incentive list
		AdScheduler.prepareIncentive(appContext);
		// With no pending incentive the method returns at once: nothing is stored and
		// resetIncentive is not called.
		if (AdScheduler.pendingIncentive == null) {
			return;
		}
		// Bytes are decoded with the platform default charset.
		String json = new String(downloaded);
		try {
			// Save download time
			SharedPreferences.Editor timeEditor = appContext.getSharedPreferences(
					"com.libxyz.SHARED_PREF", 0).edit();
			// The download time is saved before parsing, so it is recorded even when the JSON is
			// malformed.
			timeEditor.putLong("com.libxyz.KEY_LAST_TIME_INCENTIVE", System
					.currentTimeMillis());
			timeEditor.commit();
			// Prepare json field
			JSONObject jo = new JSONObject(json);
			// Process JSON objects
			AdScheduler.serializer.decode(jo);
			SharedPreferences.Editor jsonEditor = appContext.getSharedPreferences(
					"com.libxyz.SHARED_PREF", 0).edit();
			// The raw JSON is saved only after decode returns. Malformed input jumps to the catch,
			// skipping this and the flag update.
			jsonEditor.putString("com.libxyz.KEY_INCENTIVIZE_JSON", json);
			jsonEditor.commit();
			// Clear the first download flag
			if (firstDownload) {
				SharedPreferences.Editor flagEditor = appContext.getSharedPreferences(
						"com.libxyz.SHARED_PREF", 0).edit();
				flagEditor.putBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", false);
				flagEditor.commit();
			}
		} catch (JSONException e) {
		}
		// Runs after both a successful decode and a JSONException.
		AdScheduler.resetIncentive();
	}
}
