package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The update check: fetches update.json from the ad server into an AdConfig, arms the 1487 alarm
 * for the next check and, when the config names a newer version code than the installed one,
 * posts the update notice (a dialog in front, a notification in the background).
 */
final class AdPrefs implements DownloadCallback {
  static boolean initialized;
  static AdPrefs instance;
  static boolean dialogShowing;

  Context context;
  final Handler handler = new Handler(Looper.getMainLooper());
  final AdConfig config = new AdConfig();
  /** The notice's title and message. */
  final StringPair updateText = new StringPair();

  AdPrefs(Context context) {
    this.context = context;
  }

  PackageInfo getPackageInfo() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  SharedPreferences getPrefs() {
    return context.getSharedPreferences(AdScheduler.PREFS, Context.MODE_PRIVATE);
  }

  void startDownload() {
    new Thread(new UrlFetchTask(0, this, AdScheduler.serverUrl(context) + "update.json")).start();
  }

  /** Checks again, or only when the last check did not succeed. */
  void refresh(boolean force) {
    if (force || !getPrefs().getBoolean("DOWNLOAD_SUCCESSFULLY", false)) {
      startDownload();
    }
  }

  @Override
  public void onData(byte[] data) {
    config.parse(new String(data));
    updateText.second = config.message;
    getPrefs().edit().putBoolean("DOWNLOAD_SUCCESSFULLY", true).putLong("LAST_TIME", System.currentTimeMillis())
        .putBoolean("ALARM_SET", true).commit();
    AdAlarmHelper.rescheduleAlarm(context);
    PackageInfo info = getPackageInfo();
    if (info != null && config.libVersionCode > info.versionCode && !dialogShowing) {
      handler.post(new PlayStoreLinkRunnable(this));
    }
  }

  /** A failed check leaves DOWNLOAD_SUCCESSFULLY unset, so the next start checks again. */
  @Override
  public void onFailure() {
  }
}
