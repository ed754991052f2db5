package app.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Button;

/**
 * Shows the update notice dialog. The "Later" button starts disabled
 * while a countdown runs.
 */
final class UpdateNoticeRunnable implements Runnable {
    final AdPrefs updatePrompt;

    UpdateNoticeRunnable(AdPrefs adPrefs) {
        updatePrompt = adPrefs;
    }

    @Override
    public final void run() {
        // Built on the activity only while the game is in front; otherwise the notice is a notification.
        if (!AdAlarmHelper.adsEnabled) {
            new PlayStoreLinkRunnable(updatePrompt).run();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog
                .Builder(updatePrompt.context);
        alert.setIcon(updatePrompt.context.getApplicationInfo().icon);
        alert.setTitle("Update Notice");
        // Not cancelable, so only the two buttons close it; both listeners reset dialogShowing.
        alert.setCancelable(false);
        alert.setMessage(Html.fromHtml(updatePrompt.updateText.second));
        alert.setPositiveButton("Update", new UpdateConfirmListener(this));
        alert.setNegativeButton("Later", new UpdateCancelListener(this));
        AlertDialog dialog = alert.create();
        dialog.show();
        AdPrefs.dialogShowing = true;
        // getButton returns the button only after show(); called earlier it gives null.
        Button laterButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The label holds the seconds left; CountdownRunnable changes it from another thread
        // through post.
        laterButton.setText("5");
        laterButton.setEnabled(false);
        Thread countdownThread = new Thread(new CountdownRunnable(this,
                laterButton));
        countdownThread.start();
    }
}
