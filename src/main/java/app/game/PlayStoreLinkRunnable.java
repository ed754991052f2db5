/*
 * Runs a deferred action for an AdPrefs host. When AdAlarmHelper.adsEnabled is set, it posts an
 * UpdateNoticeRunnable to the host's handler and stops. Otherwise it shows a notification whose
 * tap opens this app's Play Store page, using the title and message from the host's config and the
 * app icon.
 */
package app.game;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class PlayStoreLinkRunnable implements Runnable {
    private AdPrefs host;

    PlayStoreLinkRunnable(AdPrefs host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (AdAlarmHelper.adsEnabled) {
            this.host.handler.post(new UpdateNoticeRunnable(this.host));
            return;
        }
        Context context = this.host.context;
        String name = this.host.context.getPackageName();
        // The Play Store link is built from the running package's name. The PendingIntent uses
        // request code 0 and flags 0. notificationMessage is passed in two argument positions.
        AlarmTimer.showNotification(context, PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + name)), 0), this.host.config.notificationTitle, this.host.config.notificationMessage, this.host.context.getApplicationInfo().icon, this.host.config.notificationMessage, 0);
    }
}
