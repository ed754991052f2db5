package app.game;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.ImageView;

import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.R;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promos: the feed (promos.json on the ad server: the LevelUpdate keys and an "apps" array of
 * AppPromo objects) and its images, the promo popup and notification, the rewards for installing a
 * promoted app and for doing its action, and the ad alarms 65474-65477. The state is kept in the
 * preferences com.libxyz.SHARED_PREF.
 */
final class AdScheduler {
  static final String PREFS = "com.libxyz.SHARED_PREF";
  static final long DAY = 86400000L;

  /** The ad server's base URL: R.string.ad_server_url unless a test sets it first. */
  static String serverUrl;
  static String imageBaseUrl;
  static File cacheDir;
  static Context context;
  static MainActivity listener;
  /** The launched messages, which a feed replaces; while it is null, feeds are ignored. */
  static LevelUpdate config;
  static final DownloadStatus record = new DownloadStatus();
  static final String key = "com.libxyz.KEY_DOWNLOAD_STATUS";
  static final Vector promos = new Vector();
  /** The promos the player opened, until their install (and action) is rewarded. */
  static final Vector unlocks = new Vector();
  /** An ad alarm came before there was a promo: the next feed shows one. */
  static boolean pending;
  /** Ads are off while the player is ad-free or has paid (AdAlarmHelper.applyFlag). */
  static boolean adsBlocked;
  /** The rewarded install that the incentive answer is read for. */
  static AdUnlockRecord pendingIncentive;
  /** The promo whose action ReferrerCheckTask records. */
  static Referrer current;
  static final Serializer serializer = new Serializer();
  private static String feed;
  private static final Handler handler = new Handler(Looper.getMainLooper());

  static String serverUrl(Context ctx) {
    if (serverUrl == null) {
      serverUrl = ctx.getString(R.string.ad_server_url);
    }
    return serverUrl;
  }

  static void attachContext(Context ctx) {
    if (context != null) {
      return;
    }
    context = ctx.getApplicationContext();
    imageBaseUrl = serverUrl(ctx) + "images/";
    cacheDir = CacheDirectory.directory = new File(ctx.getCacheDir(), "ads");
    cacheDir.mkdirs();
    GameSettings.FeatureFlags.prefs = prefs();
    adsBlocked = !prefs().getBoolean("com.libxyz.KEY_ADS_ON", true);
  }

  private static SharedPreferences prefs() {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  /** Loads the stored download record, opened promos and feed. */
  static void init() {
    AdPrefs.initialized = true;
    if (config == null) {
      config = new LevelUpdate(null, null, null);
    }
    try {
      record.load(new JSONObject(prefs().getString(key, "{}")));
      JSONArray opened = new JSONArray(prefs().getString("com.libxyz.KEY_UNLOCKS", "[]"));
      unlocks.clear();
      for (int i = 0; i < opened.length(); i++) {
        unlocks.add(new AdUnlockRecord(opened.getJSONObject(i)));
      }
      String stored = prefs().getString("com.libxyz.KEY_FEED", null);
      if (stored != null) {
        beginUpdate();
        applyResponse(context, stored);
        sortPromos();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  static void launch(MainActivity listener, MainActivity main, LevelUpdate payload) {
    AdScheduler.listener = listener;
    config = payload;
    attachContext(main);
    init();
  }

  static void scheduleUpdate(Context ctx, int delay) {
    attachContext(ctx);
    record.downloading = true;
    record.startTime = System.currentTimeMillis();
    new Thread(new UrlFetchTask(delay, new NetworkCallback(ctx), serverUrl + "promos.json")).start();
  }

  static void beginUpdate() {
    promos.clear();
  }

  /** Reads a feed: its LevelUpdate keys replace config's, and its "apps" are the promos. */
  static void applyResponse(Context ctx, String text) throws JSONException {
    JSONObject json = new JSONObject(text);
    config.parse(json);
    JSONArray apps = json.getJSONArray("apps");
    for (int i = 0; i < apps.length(); i++) {
      AppPromo promo = new AppPromo(apps.getJSONObject(i));
      // enabled: the app is installed already, so it is not offered and its image not fetched
      promo.enabled = isInstalled(ctx, promo.packageName);
      promos.add(promo);
    }
    feed = text;
  }

  /** Level 1, the biggest reward, first. */
  static void sortPromos() {
    Collections.sort((Vector<AppPromo>) promos, (a, b) -> a.level - b.level);
  }

  /** After a feed: arms the ad alarm if none is set, and shows the promo an alarm asked for. */
  static void notifyListeners(boolean due) {
    if (prefs().getLong("KEY_ALARM_AD_TIME", -1) == -1) {
      setAdAlarm(65474, config.sleepTime);
    }
    if (due) {
      pending = false;
      handler.post(AdScheduler::showPromo);
    }
  }

  static void saveState() {
    SharedPreferences.Editor editor = prefs().edit();
    try {
      editor.putString(key, record.toJson().toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    editor.putString("com.libxyz.KEY_FEED", feed).putString("com.libxyz.KEY_UNLOCKS", AdUnlockRecord.toJsonString(unlocks))
        .commit();
  }

  /** A link that names a promo by its id counts as the player opening it. */
  static void scheduleUri(Context ctx, Uri uri) {
    attachContext(ctx);
    AdAlarmHelper.initIfNeeded();
    AppPromo promo = findPromo(uri.getQueryParameter("id"));
    if (promo != null) {
      unlocks.add(new AdUnlockRecord(promo.packageName, ctx.getPackageName(), System.currentTimeMillis(), false));
      saveState();
    }
  }

  static void setEnabled(Context ctx, boolean on) {
    attachContext(ctx);
    adsBlocked = !on;
    prefs().edit().putBoolean("com.libxyz.KEY_ADS_ON", on).commit();
  }

  /** 65474: shows a promo if the game is in front; else it waits for the next start, and a notification follows. */
  static void scheduleAd(Context ctx, int delay) {
    attachContext(ctx);
    AdAlarmHelper.initIfNeeded();
    if (AdAlarmHelper.adsEnabled) {
      handler.postDelayed(AdScheduler::showPromo, delay);
    } else {
      setAdAlarm(65476, config.notificationTime);
    }
  }

  /** 65475: reads the incentive answer (incentive.json, an "apps" array) for a rewarded install. */
  static void scheduleIncentive(Context ctx, int delay) {
    attachContext(ctx);
    AdAlarmHelper.initIfNeeded();
    new Thread(new UrlFetchTask(delay, new IncentiveDownloadCallback(ctx,
        prefs().getBoolean("com.libxyz.KEY_INCENTIVE_FIRST_DOWNLOAD", true)), serverUrl + "incentive.json")).start();
  }

  /** 65476: a notification for the first promo that opens its store page; then the ad alarm again. */
  static void scheduleNotification(Context ctx) {
    attachContext(ctx);
    AdAlarmHelper.initIfNeeded();
    AppPromo promo = nextPromo();
    if (promo != null && !adsBlocked) {
      Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.packageName));
      AlarmTimer.showNotification(ctx, PendingIntent.getActivity(ctx, 65476, store, PendingIntent.FLAG_UPDATE_CURRENT),
          promo.appName, promo.notificationText, ctx.getApplicationInfo().icon, promo.notificationText, 65476);
    }
    setAdAlarm(65474, config.sleepTime);
  }

  /** Sets again the stored ad alarm and the end of the quiet time after an install (65477). */
  static void scheduleAlarms(Context ctx) {
    attachContext(ctx);
    long at = prefs().getLong("KEY_ALARM_AD_TIME", -1);
    if (at != -1) {
      AlarmTimer.setAlarm(ctx, prefs().getInt("KEY_ALARM_AD_CODE", 65474), at);
    }
    long installed = prefs().getLong("KEY_LAST_APP_INSTALL_TIME", -1);
    if (installed != -1 && config != null) {
      AlarmTimer.setAlarm(ctx, 65477, installed + config.sleepTime * DAY);
    }
  }

  /** One ad alarm (65474-65476) at a time, the given days from now; 0 days sets none. */
  private static void setAdAlarm(int code, int days) {
    if (days <= 0) {
      return;
    }
    int old = prefs().getInt("KEY_ALARM_AD_CODE", code);
    if (old != code) {
      ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
          .cancel(PendingIntent.getBroadcast(context, old, new Intent(context, AlarmReceiver.class), 0));
    }
    long at = System.currentTimeMillis() + days * DAY;
    prefs().edit().putLong("KEY_ALARM_AD_TIME", at).putInt("KEY_ALARM_AD_CODE", code).commit();
    AlarmTimer.setAlarm(context, code, at);
  }

  /**
   * On start: rewards an opened promo that is installed now, else an action that the promoted app
   * marked complete in ActionInfoStore, else shows a promo that an alarm left due.
   */
  static void onResume(MainActivity main) {
    AdUnlockRecord installed = null;
    for (AdUnlockRecord opened : (Vector<AdUnlockRecord>) unlocks) {
      opened.showDialog = !opened.nonIncentiveAd && isInstalled(main, opened.packageName);
      if (installed == null && opened.showDialog) {
        installed = opened;
      }
    }
    ActionInfo done;
    if (installed != null) {
      AppPromo promo = findPromo(installed.packageName);
      // nonIncentiveAd: the install is rewarded; an opened promo with an action stays for it
      installed.showDialog = false;
      installed.nonIncentiveAd = true;
      if (promo == null || promo.getValidAction() == null) {
        unlocks.remove(installed);
      } else {
        setAdAlarm(65475, config.sleepTime);
      }
      if (promo != null) {
        long now = System.currentTimeMillis();
        prefs().edit().putLong("KEY_LAST_APP_INSTALL_TIME", now).putBoolean("com.libxyz.KEY_LAST_INSTALL_APP", true).commit();
        AlarmTimer.setAlarm(main, 65477, now + config.sleepTime * DAY);
        reward(main, promo, false);
      }
      saveState();
    } else if ((done = ActionInfoStore.findCompleted(main)) != null) {
      ActionInfoStore.remove(main, done.getAction());
      AppPromo promo = findPromo(done.packageName);
      if (promo != null) {
        reward(main, promo, true);
      }
    } else if (prefs().getBoolean("com.libxyz.KEY_ALARM_AD", false)) {
      showPromo();
    }
  }

  /** Parts 0 and 1 of the level's texts are the days for the install and for the action. */
  private static void reward(MainActivity main, AppPromo promo, boolean action) {
    RewardDialog dialog = new RewardDialog(main);
    dialog.appInfo = promo;
    dialog.messages = config;
    dialog.useAlternateText = action;
    dialog.activity = main;
    dialog.show();
    String days = config.getLevelPart(promo.level, 0);
    main.onAdConfigLoaded(action ? new String[] {days, config.getLevelPart(promo.level, 1)} : new String[] {days});
  }

  /** The first promo that is neither installed nor opened. */
  private static AppPromo nextPromo() {
    for (AppPromo promo : (Vector<AppPromo>) promos) {
      if (!promo.enabled && AdUnlockRecord.findByPackage(unlocks, promo.packageName) == null) {
        return promo;
      }
    }
    return null;
  }

  private static AppPromo findPromo(String packageName) {
    for (AppPromo promo : (Vector<AppPromo>) promos) {
      if (promo.packageName.equals(packageName)) {
        return promo;
      }
    }
    return null;
  }

  private static boolean isInstalled(Context ctx, String packageName) {
    try {
      ctx.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** The promo popup, while the game is in front and ads are on; until then the ad stays due. */
  static void showPromo() {
    final AppPromo promo = nextPromo();
    if (promo == null) {
      pending = true;
      return;
    }
    if (!AdAlarmHelper.adsEnabled || adsBlocked || listener == null || !listener.isAdFree()
        || prefs().getBoolean("com.libxyz.KEY_LAST_INSTALL_APP", false)) {
      return;
    }
    prefs().edit().putBoolean("com.libxyz.KEY_ALARM_AD", false).commit();
    final ImageView image = new ImageView(listener);
    if (BitmapLoader.instance == null) {
      BitmapLoader.instance = new BitmapLoader();
    }
    BitmapLoader.instance.loadBitmap(bitmap -> image.post(() -> image.setImageBitmap(bitmap)), imageBaseUrl + promo.imageName);
    boolean incentive = promo.level >= 1 && promo.level <= 3;
    new AlertDialog.Builder(listener).setTitle(incentive ? config.getLevelPart(promo.level, 2) : promo.nonIncentiveTitle)
        .setMessage(Html.fromHtml(incentive ? config.getLevelPart(promo.level, 4) : promo.nonIncentiveText)).setView(image)
        .setPositiveButton(promo.buttonText, (dialog, which) -> openPromo(promo)).setNegativeButton(promo.skipText, null).show();
    listener.onAdShown(promo);
    setAdAlarm(65474, config.sleepTime);
  }

  /** The player takes the offer: the store page opens, and an incentive promo is watched for its install. */
  private static void openPromo(AppPromo promo) {
    if (promo.level >= 1 && promo.level <= 3) {
      unlocks.add(new AdUnlockRecord(promo.packageName, context.getPackageName(), System.currentTimeMillis(), false));
      saveState();
    }
    listener.onAdClicked(promo);
    AlarmTimer.openStoreListing(listener, promo.packageName);
  }

  static void pause() {
    saveState();
  }

  static void cancelAll() {
    handler.removeCallbacksAndMessages(null);
    AdPrefs.initialized = false;
    listener = null;
  }

  static void resetIncentive() {
    pendingIncentive = null;
  }

  /** A rewarded install whose promo has an action, if any. */
  static void prepareIncentive(Context ctx) {
    attachContext(ctx);
    for (AdUnlockRecord opened : (Vector<AdUnlockRecord>) unlocks) {
      AppPromo promo = findPromo(opened.packageName);
      if (opened.nonIncentiveAd && promo != null && promo.getValidAction() != null) {
        pendingIncentive = opened;
        return;
      }
    }
  }

  /** The game is in front: the player is asked for the promo's action. */
  static void askForAction(String referrer) {
    final AppPromo promo = current.payload;
    new AlertDialog.Builder(listener).setTitle(promo.actionTitle)
        .setMessage(Html.fromHtml(promo.actionText + " " + config.getLevelPart(promo.level, 5)))
        .setPositiveButton(promo.buttonText,
            (dialog, which) -> listener.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promo.getValidAction()))))
        .setNegativeButton(promo.skipText, null).show();
  }

  /** The game is away: a notification asks for the action. */
  static void showActionNotification(Referrer referrer) {
    AppPromo promo = referrer.payload;
    Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(referrer.getReferrerUrl()));
    AlarmTimer.showNotification(context, PendingIntent.getActivity(context, 65475, action, PendingIntent.FLAG_UPDATE_CURRENT),
        promo.actionTitle, promo.actionText, context.getApplicationInfo().icon, promo.actionText, 65475);
  }

  /** The action is in ActionInfoStore now, so the opened promo is done with; the ad alarm runs again. */
  static void finishReferrerCheck(Context ctx) {
    unlocks.remove(AdUnlockRecord.findByPackage(unlocks, current.referrer));
    current = null;
    saveState();
    setAdAlarm(65474, config.sleepTime);
  }

  /** A promoted app and the action it asks for (its "action" URL). */
  static final class Referrer {
    final String referrer;
    final AppPromo payload;

    Referrer(AppPromo promo) {
      referrer = promo.packageName;
      payload = promo;
    }

    String getReferrerUrl() {
      return payload.getValidAction();
    }
  }

  static final class Serializer {
    /** The incentive answer: the offer for the pending install's app has its action checked. */
    void decode(JSONObject json) throws JSONException {
      JSONArray apps = json.getJSONArray("apps");
      for (int i = 0; i < apps.length(); i++) {
        AppPromo promo = new AppPromo(apps.getJSONObject(i));
        if (pendingIncentive.packageName.equals(promo.packageName)) {
          current = new Referrer(promo);
          handler.post(new ReferrerCheckTask(promo.packageName, context));
        }
      }
    }

    /** A part of the promo level's texts: 0 is the install's days. */
    String decodeExtra(AppPromo payload, int part) {
      return config.getLevelPart(payload.level, part);
    }
  }
}
