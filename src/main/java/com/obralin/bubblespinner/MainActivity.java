/*
 * Main game activity that sets up the promotional ad layer, saves life-timer state when stopped,
 * and decides from stored preferences whether an ad-free period is still running. createAds
 * cancels a pending broadcast alarm with request code 222, schedules an update check, builds a
 * LevelUpdate from three pipe-separated templates and two counts, and passes it to AdAlarmHelper
 * with this activity as listener. onAdConfigLoaded sums the numeric config fields and stores the
 * current time under "adskey". shouldShowAds later compares the whole days elapsed since then with
 * the "adstime" preference. The start, pause, stop and destroy callbacks are forwarded to
 * AdAlarmHelper.
 */
package com.obralin.bubblespinner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.util.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import java.util.concurrent.TimeUnit;

import app.game.AdAlarmHelper;
import app.game.LevelUpdate;
import core.AdListener;
import core.AlarmReceiver;
import app.game.AnalyticsLogger;
import app.game.AppPromo;
import app.game.BubbleGameScreen;
import app.game.GameBoardController;
import app.game.GameSettings;
import app.game.HomeScreenLoader;
import app.game.MainMenuScene;

public class MainActivity extends GameActivity implements AdListener {
	private LevelUpdate adSettings;

	public static void resetAdState() {
		AdAlarmHelper.initIfNeeded();
	}

	@Override
	public final HomeScreenLoader createAds() {

		Intent intent1 = new Intent(context, AlarmReceiver.class);
		// Cancelling only matches an alarm created with the same receiver class and request code
		// 222.
		PendingIntent pending = PendingIntent.getBroadcast(context, 222, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		manager1.cancel(pending);
		AdAlarmHelper.scheduleUpdateCheck(this);

		// Each template holds two leading integers followed by title, description and thank-you
		// texts separated by "|", with APP_NAME and <br> embedded in the texts.
		String primaryMessage = "5|5|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 5 Days of Ad-Free version.|& Enjoy 5 more Days of Ad-Free version.|Thank You for downloading <br>APP_NAME.<br>You are rewarded a 5 Days Ad-Free Version.|Thank You for downloading <br>APP_NAME and completing the action.<br>You are rewarded a 10 Days Ad-Free Version.";
		String secondaryMessage = "2|3|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 2 Days of Ad-Free version.|& Enjoy 3 more Days of Ad-Free version.|Thank You for downloading <br>APP_NAME.<br>You are rewarded a 2 Days Ad-Free Version.|Thank You for downloading <br>APP_NAME and completing the action.<br>You are rewarded a 5 Days Ad-Free Version.";
		String sponserHeader = "1|2|Get Pro Version Free|Get Pro Version Free|Download Now & Enjoy 1 Day of Ad-Free version.|& Enjoy 2 more Days of Ad-Free version.|Thank You for downloading <br>APP_NAME.<br>You are rewarded a 1 Day Ad-Free Version.|Thank You for downloading <br>APP_NAME and completing the action.<br>You are rewarded a 3 Days Ad-Free Version.";
		int adCount = 1;
		int popupCount = 7;
		adSettings = new LevelUpdate(primaryMessage, secondaryMessage, sponserHeader, adCount, popupCount);
		AdAlarmHelper.forwardLaunch(this, this, adSettings);
		// The return value is discarded. The call is made for its side effect: when "wait" is
		// false and the window has lapsed, isAdStillValid resets the day count and flags.
		shouldShowAds();
		return new HomeScreenLoader(this);
	}

	@Override
	protected void onStop() {
		// AlarmService gets the value 222 on every stop; value 333 is sent only on the life-timer
		// path below.
		Intent alarmdeShor = new Intent(context, AlarmService.class);
		alarmdeShor.putExtra("value", 222);
		startService(alarmdeShor);
		// The life-timer path runs only when the stored count is 1 or 2, with 3 as the default
		// when the key is absent. A count of 0, or 3 or more, skips it.
		if (context.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) <= 2) {
			if (context.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) > 0) {
				// The finish time is set to now before the timer starts, so the timer counts from
				// this stop.
				GameSettings.instance.setLifeFinishTime(context, System.currentTimeMillis());
				GameSettings.instance.startLifeTimer(context);
				Intent alarmdeShor1 = new Intent(context, AlarmService.class);
				alarmdeShor1.putExtra("value", 333);
				context.startService(alarmdeShor1);
			}
		}
		super.onStop();
		AdAlarmHelper.disable();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdAlarmHelper.resume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdAlarmHelper.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdAlarmHelper.reset();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is handled regardless of requestCode. Lives are set to 0 first, then the
		// current screen decides between resetting the ball and stopping both music tracks.
		if (resultCode == RESULT_OK) {
			GameBoardController.boardReady = true;
			GameSettings.instance.setLives(context, 0);
			if (currentScreen instanceof BubbleGameScreen) {
				BubbleGameScreen screen = (BubbleGameScreen) currentScreen;
				screen.resetBall();
			} else if (currentScreen instanceof MainMenuScene) {
				FragmentActivity$2.gameMusic.stop();
				FragmentActivity$2.menuMusic.stop();
			}
		}
	}

	/**
	 * This method and the two below all return the same shouldShowAds result.
	 */
	@Override
	public final boolean isAdFree() {
		return shouldShowAds();
	}

	@Override
	public final boolean isAdDisabled() {
		return shouldShowAds();
	}

	@Override
	public final boolean isAdSuppressed() {
		return shouldShowAds();
	}

	@Override
	public final void onAdConfigLoaded(String[] configData) {
		// Entries that fail to parse are skipped. For example, {"5","abc","5"} gives 10 days.
		int numberOfDays = 0;
		for (String number : configData) {
			try {
				int value = Integer.parseInt(number);
				numberOfDays += value;
			} catch (NumberFormatException exception) {
				;
			}
		}
		// The reward time is stored so that shouldShowAds can measure elapsed days from it.
		Long key = System.currentTimeMillis();
		SharedPreferences preference1 = getSharedPreferences("GameSetting", 0);
		SharedPreferences.Editor editor1 = preference1.edit();
		editor1.putLong("adskey", key);
		// commit writes synchronously, so the key is readable as soon as this returns.
		editor1.commit();
		GameSettings.instance.setAdDays(context, numberOfDays);
		GameSettings.instance.setAdFlag(context, false);
		AdAlarmHelper.applyFlag(context, false);
	}

	@Override
	public final void onAdClicked(AppPromo promo) {
		AnalyticsLogger.addParam("Ad click", promo.getAppName());
		AnalyticsLogger.logEvent("ADS DATA");
	}

	@Override
	public final void onAdShown(AppPromo promo) {
		AnalyticsLogger.addParam("Ad show", promo.getAppName());
		AnalyticsLogger.logEvent("ADS DATA");
	}

	@Override
	public final void onAdDownloaded(AppPromo promo) {
		AnalyticsLogger.addParam("Ad download", promo.getAppName());
		AnalyticsLogger.logEvent("ADS DATA");
	}

	private boolean shouldShowAds() {
		SharedPreferences preference = context.getSharedPreferences("GameSetting", 0);
		// "wait" defaults to true when absent, and in that case no dates are checked.
		boolean isAdFree = preference.getBoolean("wait", true);
		if (isAdFree) {
			return true;
		} else {
			// When "adskey" is absent it defaults to 0, so elapsed days are counted from the
			// epoch. That makes the window lapse unless "adstime" is very large.
			Long then = preference.getLong("adskey", 0);
			boolean stillValid = isAdStillValid(context, then);
			return !stillValid;
		}
	}

	private static boolean isAdStillValid(GameActivity context, Long adMsKey) {
		Long now = System.currentTimeMillis();
		Long timeDifference = now - adMsKey;
		// toDays truncates: 47 hours counts as 1 day. With "adstime" at 5, the window holds until
		// 6 whole days have passed.
		long diff = TimeUnit.MILLISECONDS.toDays(timeDifference);
		int noofdays = (int) diff;
		int noof = (int) context.getSharedPreferences("GameSetting", 0).getInt("adstime", 0);
		// On expiry the day count is reset to 0 and both flags are set to true; returning false
		// makes shouldShowAds return true.
		if (noofdays > noof) {
			GameSettings.instance.setAdDays(context, 0);
			GameSettings.instance.setAdFlag(context, true);
			AdAlarmHelper.applyFlag(context, true);
			return false;
		}
		return true;
	}
}
