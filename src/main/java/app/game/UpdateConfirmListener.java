/*
 * Update-button handler: opens the store listing for the app's own package name through the
 * notice's context, then clears the shared dialogShowing flag.
 */
package app.game;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private UpdateNoticeRunnable notice;

	UpdateConfirmListener(UpdateNoticeRunnable noticeIn) {
		notice = noticeIn;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int ignored) {
		AlarmTimer.openStoreListing(notice.updatePrompt.context,
				notice.updatePrompt.context.getPackageName());
		AdPrefs.dialogShowing = false;
	}
}
