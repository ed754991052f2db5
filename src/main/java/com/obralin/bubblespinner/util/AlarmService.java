package com.obralin.bubblespinner.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import core.AlarmReceiver;

/**
 * Sets the life alarm named by the "value" extra (222, 333, 111 or none): a broadcast to
 * core.AlarmReceiver under that request code, thirty minutes after the lives were last counted.
 */
public class AlarmService extends Service {
	private static final long LIFE_REFILL_MS = 30 * 60 * 1000L;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int value = intent.getIntExtra("value", 0);
		Intent broadcast = new Intent(this, AlarmReceiver.class).putExtra("value", value);
		PendingIntent pending = PendingIntent.getBroadcast(this, value, broadcast,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		long finish = getSharedPreferences("GameSetting", 0).getLong("time_of_life_finish", 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				Math.max(finish, System.currentTimeMillis()) + LIFE_REFILL_MS, pending);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
