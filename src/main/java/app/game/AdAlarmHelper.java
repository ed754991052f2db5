package app.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obralin.bubblespinner.MainActivity;

import java.util.Random;

public final class AdAlarmHelper {


  /** Set by resume(MainActivity), cleared by disable(). */
  public static boolean adsEnabled = false;

  /**
   * Source of the random delay (in milliseconds) before scheduled work starts.
   */
  private static Random random = new Random();

  /**
   * Initializes the scheduler unless the preferences are already initialized.
   */
  public static void initIfNeeded() {
    if (!AdPrefs.initialized) {
      AdScheduler.init();
    }
  }

  /**
   * Starts a download unless an update is available or the last download succeeded,
   * then schedules the update check.
   */
  public static void scheduleUpdateCheck(Context context) {
    // Each entry point creates the shared AdPrefs on first use with the given context.
    if (AdPrefs.instance == null) {
      AdPrefs.instance = new AdPrefs(context);
    }
    AdPrefs prefs = AdPrefs.instance;
    PackageInfo info = prefs.getPackageInfo();
    boolean updateAvailable;
    if (info != null) {
      // Missing package info counts as no update.
      updateAvailable = prefs.config.libVersionCode > info.versionCode;
    } else {
      updateAvailable = false;
    }
    // Downloads only when no newer version is known and the last download is not flagged
    // successful.
    if (!updateAvailable && !prefs.getPrefs().getBoolean("DOWNLOAD_SUCCESSFULLY", false)) {
      prefs.startDownload();
    }
    // Delay is 0, 1000, 2000, 3000 or 4000 ms.
    AdScheduler.scheduleUpdate(context, random.nextInt(5) * 1000);
  }

  public static void handleUriIntent(Context context, Intent intent) {
    AdScheduler.scheduleUri(context, intent.getData());
  }

  public static void applyFlag(Context context, boolean on) {
    AdScheduler.setEnabled(context, on);
  }

  /**
   * Startup changes when MainActivity is created
   */
  public static void startSession(MainActivity main) {
    if (AdPrefs.instance == null) {
      AdPrefs.instance = new AdPrefs(main);
    }
    AdPrefs.instance.refresh(true);
  }

  public static void forwardLaunch(MainActivity main, MainActivity earlyStart, LevelUpdate payload) {
    AdScheduler.launch(main, earlyStart, payload);
  }

  public static void doNothing() {
  }

  /**
   * Cancels the update alarm, sets it again from the last stored time and
   * reschedules the other alarms.
   */
  public static void rescheduleAlarm(Context context) {
    if (AdPrefs.instance == null) {
      AdPrefs.instance = new AdPrefs(context);
    }
    AdPrefs prefs = AdPrefs.instance;
    Context prefsContext = prefs.context;
    ((AlarmManager) prefsContext.getSystemService(Context.ALARM_SERVICE))
        .cancel(PendingIntent.getBroadcast(prefsContext, 1487, new Intent(prefsContext, AlarmReceiver.class), 0));
    long lastTime;
    // -1 marks no stored time, and then the update alarm is not set again.
    if ((lastTime = prefs.getPrefs().getLong("LAST_TIME", -1L)) != -1L) {
      // nextUpdate 2 gives lastTime + 172800000 ms; 0 gives 259200000 ms. The long multiplier
      // avoids int overflow, which would start at 25 days.
      AdConfig config;
      // Interval in days; three days when none is configured
      AlarmTimer.setAlarm(prefs.context, 1487,
          lastTime + ((config = prefs.config).nextUpdate == 0 ? 3 * AdScheduler.DAY : config.nextUpdate * AdScheduler.DAY));
    }
    AdScheduler.scheduleAlarms(context);
  }

  /**
   * Checks the alarm that just hit and runs any action or schedules a service
   * accordingly.
   */
  public static void onAlarm(Context context, Intent intent) {
    // A missing extra reads as 0 and falls to default, doing nothing.
    switch (intent.getIntExtra("ALARM_RQ_CODE", 0)) {
      case 1487: {
        if (AdPrefs.instance == null) {
          AdPrefs.instance = new AdPrefs(context);
        }
        AdPrefs prefs = AdPrefs.instance;
        // Clearing DOWNLOAD_SUCCESSFULLY lets scheduleUpdateCheck start a download again. commit
        // writes synchronously before refresh runs.
        prefs.getPrefs().edit().putBoolean("ALARM_SET", false).commit();
        prefs.getPrefs().edit().putBoolean("DOWNLOAD_SUCCESSFULLY", false).commit();
        prefs.refresh(true);
        break;
      }
      // The stored alarm time is cleared before the flag is set.
      case 65475:
        // Clear the stored alarm time
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putLong("KEY_ALARM_AD_TIME", -1).commit();
        // Flag the incentive alarm
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("com.libxyz.KEY_ALARM_INCENTIVE", true).commit();
        // First make sure that we are ready to accept an alarm
        if (AlarmTimer.isReady(context)) {
          AdScheduler.scheduleIncentive(context, random.nextInt(5) * 1000);
        }
        break;
      case 65474:
        // Clear the stored alarm time
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putLong("KEY_ALARM_AD_TIME", -1).commit();
        // Flag the ad alarm
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("com.libxyz.KEY_ALARM_AD", true).commit();
        // First make sure that we are ready to accept an alarm
        if (AlarmTimer.isReady(context)) {
          // Schedule an ad launch
          AdScheduler.scheduleAd(context, random.nextInt(5) * 1000);
        }
        break;
      // Unlike the two cases above, the notification is scheduled without checking
      // AlarmTimer.isReady.
      case 65476:
        // Clear the stored alarm time
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putLong("KEY_ALARM_AD_TIME", -1).commit();
        // Flag the notification alarm
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("com.libxyz.KEY_ALARM_NOTIFICATION", true).commit();
        AdScheduler.scheduleNotification(context);
        break;
      case 65477:
        // Clear the last app install time
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putLong("KEY_LAST_APP_INSTALL_TIME", -1).commit();
        context.getSharedPreferences("com.libxyz.SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putBoolean("com.libxyz.KEY_LAST_INSTALL_APP", false).commit();
        break;

      default:
        break;
    }

  }

  public static void resume(MainActivity context) {
    // Only an existing AdPrefs receives the resumed activity as its context; none is created here.
    adsEnabled = true;
    AdPrefs prefs =
        AdPrefs.instance;
    if (prefs != null) {
      prefs.context = context;
    }
    AdScheduler.onResume(context);
  }

  public static void pause() {
    AdScheduler.pause();
  }

  /**
   * Disables ads
   */
  public static void disable() {
    adsEnabled = false;
  }

  public static void reset() {
    // Reset singleton so that it gets rebuilt
    AdPrefs.instance = null;
    AdScheduler.cancelAll();
  }
}
