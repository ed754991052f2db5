/*
 * Turns a broadcast into a notification that opens SplashActivity, gated by two switches in the
 * GameSetting preferences; the intent's "value" extra serves both as the gate's key and as the
 * notification id.
 */
package core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.obralin.bubblespinner.R;
import com.obralin.bubblespinner.SplashActivity;

/**
 * Posts the life alarm's notification, whose tap opens the game. Nothing is posted when the player
 * turned notifications off, nor for a life alarm (any value but 222) once the lives are back.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "lives";

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("GameSetting", 0);
		int value = intent.getIntExtra("value", 0);
		// Notifications default to on and the life timer to off, so with no saved settings only
		// value 222 gets through; e.g. value 5 with life_timer unset returns here.
		if (!settings.getBoolean("notification", true) || (value != 222 && !settings.getBoolean("life_timer", false))) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Using value as the id means a repeat of the same value replaces its earlier notification
		// instead of adding one.
		manager.notify(value, builder.setSmallIcon(R.drawable.lifes).setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text)).setContentIntent(open).setAutoCancel(true).build());
	}
}
