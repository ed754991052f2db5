/*
 * Passes every alarm broadcast, with its context and intent, straight to AdAlarmHelper.onAlarm.
 */
package app.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver{
    
	@Override
	public void onReceive(Context context, Intent intent) {
		AdAlarmHelper.onAlarm(context, intent);
	}
}
