/*
 * Taps each main menu control through GameDriver and checks the effect: dialogs by tag, values
 * written to the GameSetting preferences, the menu music stopping, and the intents the game sends
 * outside itself, which GameDriver collects in outside. returnToTheMenu sets a fresh MainMenuScene
 * on the front GameActivity; the rate tests use it to revisit the menu after changing the static
 * MainMenuScene.launchCount. Of the counts tried, only 3 brings up the rate prompt, and once
 * review_status is stored the prompt does not appear at a count of 6.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The main menu's jobs, tapped as a player taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private GameDriver menu;

	@Before
	public void openTheMenu() {
		MainMenuScene.launchCount = 0;
		menu = GameDriver.launch();
		menu.tap(530, 845); // No thanks
	}

	private void returnToTheMenu() {
		GameActivity activity = (GameActivity) menu.front();
		// A new scene instance runs its entry logic again with the current launchCount; the 100 ms
		// wait lets any dialog it opens show.
		activity.setScreen(new MainMenuScene(activity));
		menu.waitFor(100);
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}

	@Test
	public void settingsSaveTheTogglesAndSilenceTheMusic() {
		menu.tap(678, 48);
		assertEquals(Arrays.asList("setting_dialog"), menu.dialogs());
		menu.tap(645, 500); // sound toggle
		menu.tap(635, 650); // notification toggle
		menu.tap(380, 840); // OK
		assertTrue(menu.dialogs().isEmpty());
		assertFalse(settings().getBoolean("isSoundOn", true));
		assertFalse(settings().getBoolean("notification", true));
		// Turning the sound off also stops the player held in FragmentActivity$2.menuMusic, not
		// just the stored flag.
		assertFalse(FragmentActivity$2.menuMusic.player.isPlaying());
	}

	@Test
	public void helpShowsAndItsCrossClosesIt() {
		menu.tap(590, 600);
		assertEquals(Arrays.asList("help_dialog"), menu.dialogs());
		menu.tap(40, 40);
		assertTrue(menu.dialogs().isEmpty());
	}

	@Test
	public void shareSendsTheFeedText() {
		menu.tap(47, 47);
		// The share button sends a chooser; the send intent inside it carries the feed_description
		// string as its text.
		Intent chooser = menu.outside.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feed_description),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreGamesOpensTheDeveloperPageOnlyWhenOnline() {
		menu.tap(640, 820);
		assertTrue(menu.outside.get(0).getDataString().contains("store/apps/developer"));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second tap sends nothing, so outside still holds only the
		// first intent.
		shadowOf(network).setActiveNetworkInfo(null);
		menu.tap(640, 820);
		assertEquals(1, menu.outside.size());
	}

	@Test
	public void rateOpensTheStoreAndIsNotAskedAgain() {
		// A count of 3 brings up the prompt; Rate sends a store details link, stores review_status
		// and closes the prompt.
		MainMenuScene.launchCount = 3;
		returnToTheMenu();
		assertTrue(menu.dialogs().contains("rate_us_dialog"));
		menu.tap(240, 840); // Rate
		assertTrue(menu.outside.get(0).getDataString().contains("details?id="));
		assertTrue(settings().getBoolean("review_status", false));
		assertFalse(menu.dialogs().contains("rate_us_dialog"));
		// A count of 6 then shows no prompt, because review_status is already stored.
		MainMenuScene.launchCount = 6;
		returnToTheMenu();
		assertFalse(menu.dialogs().contains("rate_us_dialog"));
	}

	@Test
	public void theRatePromptComesOnEveryThirdMenuVisitOnly() {
		// Counts 0, 1, 2 and 4 each show no prompt; at 3, Later closes the prompt without storing
		// review_status.
		for (int count : new int[] {0, 1, 2, 4}) {
			MainMenuScene.launchCount = count;
			returnToTheMenu();
			menu.waitFor(100);
			assertFalse("launch count " + count, menu.dialogs().contains("rate_us_dialog"));
		}
		MainMenuScene.launchCount = 3;
		returnToTheMenu();
		menu.tap(540, 840); // Later
		assertFalse(menu.dialogs().contains("rate_us_dialog"));
		assertFalse(settings().getBoolean("review_status", false));
	}

	@Test
	public void backOnTheMenuClosesTheGame() {
		menu.back();
		// Back on the menu finishes MainActivity; settle pops it, so no activity is left in front.
		assertNull(menu.front());
	}
}
