/*
 * Later-button handler for the update notice; it only clears the shared AdPrefs.dialogShowing
 * flag.
 */
package app.game;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	private UpdateNoticeRunnable notice;

	UpdateCancelListener(UpdateNoticeRunnable noticeIn) {
		notice = noticeIn;
	}

	@Override
	public final void onClick(DialogInterface dialog, int ignored) {
			AdPrefs.dialogShowing = false;
	}
}
