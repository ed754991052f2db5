package app.game;

import android.content.Context;

/**
 * Referrer checking task.
 */
final class ReferrerCheckTask implements Runnable {

	/** Expected referrer string. */
	private final String expectedReferrer;
	/** Running context. */
	private final Context context;

	/**
	 * Constructs task with given referrer and context.
	 */
	ReferrerCheckTask(String expectedReferrer, Context context) {
		this.expectedReferrer = expectedReferrer;
		this.context = context;
	}

	/**
	 * Acts only if AdScheduler.current still holds the expected referrer. A null or since-replaced
	 * referrer makes the task do nothing.
	 */
	public void run() {
		String currentReferrer = AdScheduler.current.referrer;
		// Only act if the current referrer is still the expected one
		if (currentReferrer != null
				&& currentReferrer.equals(expectedReferrer)) {
			String url = AdScheduler.current.getReferrerUrl();
			if (url != null) {
				// Store action info
				ActionInfoStore.add(AdScheduler.current.referrer, context
						.getPackageName(), url, AdScheduler.serializer
						.decodeExtra(AdScheduler.current.payload, 0));
			}
			// Either branch is followed by finishReferrerCheck, so the check always finishes once
			// the referrer matched.
			if (AdAlarmHelper.adsEnabled) {
				AdScheduler.askForAction(expectedReferrer);
			} else {
				AdScheduler.showActionNotification(AdScheduler.current);
			}
			AdScheduler.finishReferrerCheck(context);
		}
	}
}
