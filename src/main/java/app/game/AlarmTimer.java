package app.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * The ad library's alarms (broadcasts to AlarmReceiver with the extra ALARM_RQ_CODE), its
 * notifications and the store page.
 */
final class AlarmTimer {

  /**
   * Sets the alarm for the code at the given time. FLAG_UPDATE_CURRENT puts the code into a
   * PendingIntent that an earlier getBroadcast left without extras.
   */
  static void setAlarm(Context context, int code, long at) {
    Intent intent = new Intent(context, AlarmReceiver.class).putExtra("ALARM_RQ_CODE", code);
    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at,
        PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT));
  }

  /** Alarm work fetches from the ad server, so it waits for a network. */
  static boolean isReady(Context context) {
    return AndroidUtils.isNetworkAvailable(context);
  }

  static void showNotification(Context context, PendingIntent intent, String title, String text, int icon,
      String ticker, int id) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= 26) {
      manager.createNotificationChannel(new NotificationChannel("ads", "News", NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, "ads");
    } else {
      builder = new Notification.Builder(context);
    }
    manager.notify(id, builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setTicker(ticker)
        .setContentIntent(intent).setAutoCancel(true).build());
  }

  static void openStoreListing(Context context, String packageName) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
