/*
 * Drives the ad library under Robolectric against a local AdServer on a free port: each test
 * starts MainActivity or a library class, lets background fetches and main-looper work run through
 * await and idle, and checks the dialogs, notifications, alarms, preferences and Flurry events
 * that result. Library state lives in static fields, so setUp first ends fetch threads left by an
 * earlier test and then resets those statics. Alarms are found by the ALARM_RQ_CODE extra of their
 * PendingIntent and delivered by calling AlarmReceiver directly.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The ad library's jobs as MainActivity starts them, against a local ad server (AdServer). */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
  private static final long DAY = 86400000L;
  private AdServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    // Done before the reset, so a fetch from the previous test cannot write into the freshly
    // cleared statics.
    endFetches();
    // Port 0 lets the system pick a free port; server.url() carries it into AdScheduler.
    server = new AdServer(0);
    app = RuntimeEnvironment.getApplication();
    AdScheduler.serverUrl = server.url();
    AdScheduler.context = null;
    AdScheduler.config = null;
    AdScheduler.listener = null;
    AdScheduler.current = null;
    AdScheduler.promos.clear();
    AdScheduler.unlocks.clear();
    Field feed = AdScheduler.class.getDeclaredField("feed");
    feed.setAccessible(true);
    feed.set(null, null);
    AdPrefs.instance = null;
    AdPrefs.initialized = false;
    AdPrefs.dialogShowing = false;
    AdAlarmHelper.adsEnabled = false;
    BitmapLoader.instance = null;
    MainMenuScene.launchCount = 0;
    FlurryAgent.events.clear();
    FlurryAgent.params.clear();
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    ((File) field(ActionInfoStore.class, "storeFile")).delete();
  }

  @Test
  public void updateNoticeInFrontLocksLaterForFiveSeconds() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    await(() -> latestAlert("Update Notice") != null, 10000);
    AlertDialog notice = latestAlert("Update Notice");
    Button later = notice.getButton(DialogInterface.BUTTON_NEGATIVE);
    // The negative button counts down from 5 and stays disabled until it ends; the 7 s wait leaves
    // room over the 5 s.
    assertEquals("5", later.getText().toString());
    assertFalse(later.isEnabled());
    assertTrue(AdPrefs.dialogShowing);
    await(later::isEnabled, 7000);
    assertEquals("Later", later.getText().toString());
    later.performClick();
    idle();
    assertFalse(notice.isShowing());
    assertFalse(AdPrefs.dialogShowing);
    long checked = prefs().getLong("LAST_TIME", 0);
    // The next update check is two days after the saved check time, e.g. LAST_TIME T gives T +
    // 172800000.
    assertEquals(checked + 2 * DAY, alarm(1487).triggerAtTime);
  }

  @Test
  public void versionCompareDecidesTheNoticeAndAwayItIsANotification() {
    AdPrefs prefs = AdPrefs.instance = new AdPrefs(app);
    // With the application as context no dialog is expected: vc 1 posts nothing, while vc 2 posts
    // a notification that opens the game's Play store page.
    prefs.onData("{\"dmsg\":\"same\",\"vc\":1,\"nTitle\":\"Update available\",\"nMsg\":\"Tap\",\"nu\":2}".getBytes());
    idle();
    assertEquals(0, notifications().length);
    prefs.onData("{\"dmsg\":\"newer\",\"vc\":2,\"nTitle\":\"Update available\",\"nMsg\":\"Tap to get version 2.\",\"nu\":2}".getBytes());
    idle();
    Notification notice = notifications()[0];
    assertEquals("Update available", notice.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("https://play.google.com/store/apps/details?id=com.obralin.bubblespinner",
        shadowOf(notice.contentIntent).getSavedIntent().getDataString());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void feedCachesThePromoImagesAndSavesItsState() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    // Images are fetched in the background, so the test polls for the cached files.
    await(() -> new File(AdScheduler.cacheDir, "one").exists() && new File(AdScheduler.cacheDir, "two").exists(), 10000);
    assertEquals("com.example.promo.one", ((AppPromo) AdScheduler.promos.get(0)).packageName);
    AppPromo self = (AppPromo) AdScheduler.promos.get(1);
    assertTrue(self.enabled);
    // The second promo is enabled, yet its image is not cached.
    assertFalse(new File(AdScheduler.cacheDir, "self").exists());
    JSONObject status = new JSONObject(prefs().getString(AdScheduler.key, null));
    assertFalse(status.getBoolean("downloading"));
    assertTrue(status.getLong("last_time") > 0);
    // The whole feed of three apps is kept in preferences, and ad alarm 65474 is set for
    // KEY_ALARM_AD_TIME.
    assertEquals(3, new JSONObject(prefs().getString("com.libxyz.KEY_FEED", null)).getJSONArray("apps").length());
    assertEquals(prefs().getLong("KEY_ALARM_AD_TIME", 0), alarm(65474).triggerAtTime);
  }

  @Test
  public void openedPromoOnceInstalledIsRewardedThenItsActionToo() throws Exception {
    ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = game.get();
    // Waits until the feed was requested and the ad alarm exists before firing it.
    await(() -> server.requested("promos.json") && hasAlarm(65474), 10000);
    fire(65474);
    // Runs main-looper tasks due within the next 5 s, which the offer dialog needs before it
    // shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    AlertDialog offer = latestAlert("Get Pro Version Free");
    // Accepting the offer opens the promo's market page and logs an Ad click event with its name.
    offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("market://details?id=com.example.promo.one", shadowOf(main).getNextStartedActivity().getDataString());
    assertEquals("Promo One", FlurryAgent.params.get(FlurryAgent.params.size() - 1).get("Ad click"));

    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.promo.one";
    shadowOf(app.getPackageManager()).installPackage(installed);
    // A restart once the shadow package manager lists the promo as installed grants the reward:
    // normal text, 5 ad-free days, wait cleared and ads blocked.
    game.pause().stop().restart();
    RewardDialog reward = reward();
    assertTrue(reward.isShowing());
    assertFalse(reward.useAlternateText);
    assertEquals("Promo One", FlurryAgent.params.get(FlurryAgent.params.size() - 1).get("Ad download"));
    assertEquals(5, game(main).getInt("adstime", 0));
    assertFalse(game(main).getBoolean("wait", true));
    assertTrue(AdScheduler.adsBlocked);

    File store = (File) field(ActionInfoStore.class, "storeFile");
    // The store file's folder is made first so the library can write the file.
    store.getParentFile().mkdirs();
    // 65475 starts the incentive step, which records an action URL with incentive value 5 and
    // leaves no unlocks.
    fire(65475);
    await(() -> latestAlert("One more step") != null, 10000);
    assertTrue(AdScheduler.unlocks.isEmpty());
    JSONArray actions = new JSONArray(GameSettings.Util.readFile(store));
    JSONObject action = actions.getJSONObject(0);
    assertEquals("http://127.0.0.1:8765/like/promo-one", action.getString("action"));
    assertEquals("5", action.getString("incentive_value"));
    // the promoted app marks the action done
    GameSettings.Util.writeFile(store, new JSONArray().put(action.put("isComplete", true)).toString());
    game.pause().stop().restart();
    // The completed action adds its 5 days to the earlier 5, giving 10, shows the alternate reward
    // text and is removed from the store.
    assertTrue(reward().useAlternateText);
    assertEquals(10, game(main).getInt("adstime", 0));
    assertEquals("[]", GameSettings.Util.readFile(store));
  }

  @Test
  public void aCompletedActionIsFoundAndRemovedBesideAnEntryWithNoAction() throws Exception {
    ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = game.get();
    File store = (File) field(ActionInfoStore.class, "storeFile");
    store.getParentFile().mkdirs();
    String like = server.url() + "like/promo-one";
    // Two entries for the same promo: one with an empty action and one with the like URL, which is
    // then marked complete.
    ActionInfoStore.add("com.example.promo.one", main.getPackageName(), "", "5");
    ActionInfoStore.add("com.example.promo.one", main.getPackageName(), like, "5");
    JSONArray actions = new JSONArray(GameSettings.Util.readFile(store));
    actions.getJSONObject(1).put("isComplete", true);
    GameSettings.Util.writeFile(store, actions.toString());
    assertTrue(ActionInfoStore.isCompleted(main, like));
    // The restart removes only the completed entry; the empty-action one stays, alone.
    game.pause().stop().restart();
    actions = new JSONArray(GameSettings.Util.readFile(store));
    assertEquals(1, actions.length());
    assertEquals("", actions.getJSONObject(0).getString("action"));
  }

  @Test
  public void anAnswerOtherThanOkIsAFailure() {
    boolean[] heard = new boolean[2];
    new UrlFetchTask(0, new DownloadCallback() {
      @Override
      public void onData(byte[] data) {
        heard[0] = true;
      }

      @Override
      public void onFailure() {
        heard[1] = true;
      }
    }, server.url() + "gone/promos.json").run();
    assertFalse(heard[0]);
    assertTrue(heard[1]);
  }

  @Test
  public void secondMenuVisitShowsTheInterstitialAndWhileAdFreeTheBanners() {
    // An update with vc 1 yields no notice, so no update dialog covers the menu.
    server.put("update.json", "{\"dmsg\":\"-\",\"vc\":1,\"nTitle\":\"-\",\"nMsg\":\"-\",\"nu\":2}");
    GameDriver driver = GameDriver.launch();
    driver.back();
    driver.tap(420, 500);
    driver.waitFor(500);
    driver.back();
    driver.waitFor(2000);
    // On the second menu visit the Default interstitial is showing with its view attached; the tap
    // at (616, 362) closes it and releases the view.
    assertTrue(GameScreenLauncher.sharedState.isShowing("Default"));
    Impression shown = LayoutUtil.get().state.impression;
    assertNotNull(shown.controller.getParent());
    driver.tap(616, 362);
    driver.waitFor(1000);
    assertFalse(GameScreenLauncher.sharedState.isShowing("Default"));
    assertNull(shown.controller);

    ((MainActivity) driver.front()).onAdConfigLoaded(new String[] {"1"});
    driver.tap(420, 500);
    driver.waitFor(500);
    driver.back();
    assertEquals("[BANNER_DIALOG]", driver.dialogs().toString());
    MessageBanner banner = (MessageBanner) GameScreenLauncher.dialog.getDialog().findViewById(4);
    assertEquals("Try Puzzle, our new game!", ((TextView) banner.findViewById(2)).getText().toString());
    MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0);
    MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 300, 0);
    // A left-to-right fling from x 100 to x 500, then a click, opens the racing house ad's store
    // page.
    banner.imageView.onFling(left, right, 1000, 0);
    banner.imageView.performClick();
    assertEquals("market://details?id=com.example.housead.racing",
        shadowOf(driver.front()).getNextStartedActivity().getDataString());
    // The close button starts hidden; after 5 s its click dismisses the banner dialog.
    assertEquals(View.INVISIBLE, banner.closeButton.getVisibility());
    assertTrue(banner.secondaryText.getTextSize() > 0);
    driver.waitFor(5000);
    banner.closeButton.performClick();
    driver.waitFor(100);
    assertEquals("[]", driver.dialogs().toString());
  }

  @Test
  public void alarmsAwayFromTheGameNotifyAndTheAdWaitsForItsReturn() throws Exception {
    ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
    await(() -> server.requested("promos.json") && hasAlarm(65474), 10000);
    // With the game stopped, firing the ad alarm sets a second alarm under code 65476, exactly one
    // at KEY_ALARM_AD_TIME.
    game.pause().stop();
    fire(65474);
    assertEquals(65476, prefs().getInt("KEY_ALARM_AD_CODE", 0));
    assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
        .filter(a -> a.triggerAtTime == prefs().getLong("KEY_ALARM_AD_TIME", 0)).count());
    // 65476 posts the promo as a notification linking to its store page and puts the saved code
    // back to 65474.
    fire(65476);
    Notification promo = notifications()[0];
    assertEquals("Promo One", promo.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Try Promo One today.", promo.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("market://details?id=com.example.promo.one", shadowOf(promo.contentIntent).getSavedIntent().getDataString());
    assertEquals(65474, prefs().getInt("KEY_ALARM_AD_CODE", 0));
    // On return the offer dialog shows at once and the KEY_ALARM_AD flag is cleared.
    game.restart();
    assertNotNull(latestAlert("Get Pro Version Free"));
    assertFalse(prefs().getBoolean("com.libxyz.KEY_ALARM_AD", true));
  }

  @Test
  public void alarmCodesReachOnAlarmThroughAReusedPendingIntent() {
    AdPrefs.instance = new AdPrefs(app);
    prefs().edit().putLong("LAST_TIME", 1000L).putLong("KEY_LAST_APP_INSTALL_TIME", 5L)
        .putBoolean("com.libxyz.KEY_LAST_INSTALL_APP", true).putBoolean("DOWNLOAD_SUCCESSFULLY", true).commit();
    // cancels 1487 through a PendingIntent without extras, then sets it again
    AdAlarmHelper.rescheduleAlarm(app);
    // Rescheduled at LAST_TIME plus three days: 1000 + 259200000 = 259201000.
    assertEquals(1000L + 3 * DAY, alarm(1487).triggerAtTime);
    fire(1487);
    assertFalse(prefs().getBoolean("DOWNLOAD_SUCCESSFULLY", true));
    // Code 65477 is delivered with no alarm set for it and resets the last-install record: time
    // -1, flag false.
    new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("ALARM_RQ_CODE", 65477));
    assertEquals(-1L, prefs().getLong("KEY_LAST_APP_INSTALL_TIME", 0));
    assertFalse(prefs().getBoolean("com.libxyz.KEY_LAST_INSTALL_APP", true));
  }

  @Test
  public void adFreeDaysSkipABadEntryAndEndAfterThem() {
    ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = game.get();
    // 5 and 3 add up to 8 days, while the unparseable x is skipped.
    main.onAdConfigLoaded(new String[] {"5", "x", "3"});
    assertEquals(8, game(main).getInt("adstime", 0));
    assertTrue(AdScheduler.adsBlocked);
    // With adskey 8 days and 1 s in the past ads are still off; at 9 days and 1 s isAdFree turns
    // true, unblocks ads, sets wait and zeroes adstime.
    game(main).edit().putLong("adskey", System.currentTimeMillis() - 8 * DAY - 1000).commit();
    assertFalse(main.isAdFree());
    assertTrue(AdScheduler.adsBlocked);
    game(main).edit().putLong("adskey", System.currentTimeMillis() - 9 * DAY - 1000).commit();
    assertTrue(main.isAdFree());
    assertFalse(AdScheduler.adsBlocked);
    assertTrue(game(main).getBoolean("wait", false));
    assertEquals(0, game(main).getInt("adstime", -1));
  }

  @Test
  public void lifeCycleHandsTheLibraryItsWork() throws Exception {
    // create() alone sets up AdPrefs; start enables alarms and gives AdPrefs the activity as
    // context; pause saves the unlocks; stop disables ads.
    ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
    assertTrue(AdPrefs.initialized);
    game.start();
    assertTrue(AdAlarmHelper.adsEnabled);
    assertTrue(AdPrefs.instance.context == game.get());
    game.resume().pause();
    assertNotNull(prefs().getString("com.libxyz.KEY_UNLOCKS", null));
    game.stop();
    assertFalse(AdAlarmHelper.adsEnabled);
    // Fetch threads are ended before destroy so none reports after the library state is released.
    endFetches();
    game.destroy();
    assertNull(AdPrefs.instance);
    assertFalse(AdPrefs.initialized);
    // resetAdState sets AdPrefs up again after destroy.
    MainActivity.resetAdState();
    assertTrue(AdPrefs.initialized);
  }

  private SharedPreferences prefs() {
    // The library's own preferences file, apart from the game's GameSetting file read by game().
    return app.getSharedPreferences(AdScheduler.PREFS, Context.MODE_PRIVATE);
  }

  private static SharedPreferences game(Context context) {
    return context.getSharedPreferences("GameSetting", 0);
  }

  private Notification[] notifications() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().toArray(new Notification[0]);
  }

  private boolean hasAlarm(int code) {
    try {
      return alarm(code) != null;
    } catch (AssertionError | ConcurrentModificationException e) {
      return false;
    }
  }

  private ScheduledAlarm alarm(int code) {
    for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
      // Matches the ALARM_RQ_CODE extra of the intent saved in the alarm's PendingIntent; the
      // first match wins.
      if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_RQ_CODE", 0) == code) {
        return alarm;
      }
    }
    // fail throws, so the return below is never reached.
    fail("no alarm " + code);
    return null;
  }

  /** Delivers the alarm that is set for the code, as AlarmManager would. */
  private void fire(int code) {
    new AlarmReceiver().onReceive(app, shadowOf(alarm(code).operation).getSavedIntent());
    // Runs the work the receiver posted to the main looper.
    idle();
  }

  private static RewardDialog reward() {
    RewardDialog reward = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Keeps the last RewardDialog in show order, so the most recent one is returned, or null if
      // none was shown.
      reward = dialog instanceof RewardDialog ? (RewardDialog) dialog : reward;
    }
    return reward;
  }

  private static AlertDialog latestAlert(String title) {
    Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Only the newest alert dialog is looked at: an older one under it yields null even with a
    // matching title.
    return dialog != null && dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())
        ? (AlertDialog) dialog : null;
  }

  private static Object field(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    // get(null) reads a static field; an instance field would throw.
    return field.get(null);
  }

  /** Ends the fetches under way (a waiting one starts at once), so that none answers into a later step or test. */
  private static void endFetches() throws InterruptedException {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      for (StackTraceElement frame : thread.getStackTrace()) {
        // A thread counts as a fetch when any frame of its stack is in UrlFetchTask; the break
        // moves on after one interrupt and a join of up to 5 s.
        if (frame.getClassName().equals(UrlFetchTask.class.getName())) {
          thread.interrupt();
          thread.join(5000);
          break;
        }
      }
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void await(BooleanSupplier done, long millis) throws InterruptedException {
    // Polls every 20 ms, idling the main looper each round so posted callbacks run; e.g. 10000 ms
    // allows about 500 rounds.
    for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
      Thread.sleep(20);
      idle();
    }
    // Checked once more so a timeout fails the test instead of returning quietly.
    assertTrue(done.getAsBoolean());
  }
}
