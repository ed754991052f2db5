/*
 * Tests the lives rules through the GameSetting preferences. outOfLivesSince stores zero lives and
 * a finish time in the past; tapping Play then shows the DIALOG_TAG popup with a countdown, or
 * refills three lives once thirty minutes have passed. The countdown is read by drawing
 * LifeTimerView on a canvas that records drawText calls. The alarm tests collect the services
 * started when the game stops, run each one through AlarmService, and then call core.AlarmReceiver
 * directly to see when it posts a notification.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.InAppActivity;
import com.obralin.bubblespinner.SplashActivity;
import com.obralin.bubblespinner.util.AlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** Lives: the out-of-lives popup and its countdown, the refill, and the life alarms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivesTest {
	/**
	 * The long literal makes products such as 30 * MINUTE use long arithmetic.
	 */
	private static final long MINUTE = 60 * 1000L;
	private GameDriver game;

	@Before
	public void openTheMenu() {
		MainMenuScene.launchCount = 0;
		game = GameDriver.launch();
		game.tap(530, 845); // No thanks
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}

	private void outOfLivesSince(long millisAgo) {
		// The key is spelled as the game stores it; a finish time millisAgo before now puts the
		// player that far into the wait.
		settings().edit().putInt("no_of_lifes_avilable23", 0)
				.putLong("time_of_life_finish", System.currentTimeMillis() - millisAgo).commit();
	}

	/** The text the countdown draws. */
	private static String countdown(LifeTimerView view) {
		final List<String> texts = new ArrayList<>();
		// measure(0, 0) is called before draw; the canvas keeps only the text drawn, and the first
		// string is returned, or null when nothing was drawn.
		view.measure(0, 0);
		view.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts.isEmpty() ? null : texts.get(0);
	}

	@Test
	public void playWithNoLivesShowsTheCountdownUntilOkCloses() {
		// Finished 5 min 10 s ago, and the popup is expected to show 24 : 50; 30:00 minus 5:10 is
		// 24:50, the same thirty-minute wait the refill test relies on.
		outOfLivesSince(5 * MINUTE + 10 * 1000);
		game.tap(465, 505);
		assertEquals("[DIALOG_TAG]", game.dialogs().toString());
		assertEquals("MainMenuScene", game.screen());
		ProUpsellDialog popup = (ProUpsellDialog) game.front().getFragmentManager().findFragmentByTag("DIALOG_TAG");
		assertEquals("24 : 50", countdown(popup.animView));
		game.tap(120 + 80, 660 + 40 + 190); // OK, on the 650x900 popup centred on the screen
		assertTrue(game.dialogs().isEmpty());
	}

	@Test
	public void leavingTheGameAsThePopupOpensLeavesItsRedrawStopped() {
		outOfLivesSince(MINUTE);
		game.tap(465, 505);
		ProUpsellDialog popup = (ProUpsellDialog) game.front().getFragmentManager().findFragmentByTag("DIALOG_TAG");
		game.home();
		game.waitFor(200);
		// After home() pauses and stops the activity and 200 ms pass, the popup's animating flag
		// must be off.
		assertFalse(popup.animating);
	}

	@Test
	public void buyProOnThePopupOpensTheShop() {
		outOfLivesSince(MINUTE);
		game.tap(465, 505);
		game.tap(35 + 350 + 100, 190 + 660 + 40);
		assertTrue(game.front() instanceof InAppActivity);
	}

	@Test
	public void thirtyMinutesAfterTheLastLifePlayRefillsAndPlays() {
		// At 29 minutes Play still leaves the player on the menu, out of lives.
		outOfLivesSince(29 * MINUTE);
		game.tap(465, 505);
		assertEquals("MainMenuScene", game.screen());
		// GameDriver.back presses back on the front dialog first, so this closes the popup and
		// leaves the menu open.
		game.back();
		// At exactly 30 minutes the same tap refills to 3 lives and moves on to PlayScene.
		outOfLivesSince(30 * MINUTE);
		game.tap(465, 505);
		game.waitFor(50);
		assertEquals(3, settings().getInt("no_of_lifes_avilable23", 0));
		assertEquals("PlayScene", game.screen());
	}

	@Test
	public void stoppingWithTwoLivesSetsTheLifeAlarmWhoseNotificationOpensTheGame() {
		settings().edit().putInt("no_of_lifes_avilable23", 2).commit();
		// With 2 lives stored, stopping the game is expected to start services whose "value"
		// extras are 222 and then 333.
		game.home();
		Application app = RuntimeEnvironment.getApplication();
		List<Integer> values = new ArrayList<>();
		// Drains the started services in order, recording each "value" extra and running each
		// intent through AlarmService so that its alarm gets scheduled.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			values.add(started.getIntExtra("value", 0));
			Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		}
		assertEquals("[222, 333]", values.toString());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The second scheduled alarm is the one with request code 333, and it targets
		// core.AlarmReceiver.
		ShadowAlarmManager.ScheduledAlarm life = alarms.getScheduledAlarms().get(1);
		assertEquals(333, shadowOf(life.operation).getRequestCode());
		assertEquals(core.AlarmReceiver.class.getName(), shadowOf(life.operation).getSavedIntent().getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With notifications switched off the receiver posts nothing; switched on, it posts one
		// notification whose content intent opens SplashActivity.
		settings().edit().putBoolean("notification", false).commit();
		new core.AlarmReceiver().onReceive(app, shadowOf(life.operation).getSavedIntent());
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		settings().edit().putBoolean("notification", true).commit();
		new core.AlarmReceiver().onReceive(app, shadowOf(life.operation).getSavedIntent());
		assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aLifeAlarmFallsSilentOnceTheLivesAreBack() {
		Application app = RuntimeEnvironment.getApplication();
		// The timer is started and the state saved first; the receiver, given the value 111, must
		// then post nothing.
		GameSettings.instance.startLifeTimer(app);
		GameSettings.instance.saveState(app);
		new core.AlarmReceiver().onReceive(app, new Intent().putExtra("value", 111));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
