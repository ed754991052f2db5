/*
 * Drives the game with GameDriver taps from the main menu into the mode select. It checks which
 * level page Classic opens for a given "played" count in the GameSetting preferences, how locked
 * levels and the page arrows answer, and that Arcade hands the stored high score to the game
 * screen. Each test begins after openTheModeSelect has tapped No thanks and Play, and spin gives
 * every tapped screen change time to finish.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The mode select and the five level pages, tapped as a player taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPagesTest {
	private GameDriver game;

	@Before
	public void openTheModeSelect() {
		// launchCount is static and is assigned through the class, so it is set before launch
		// instead of relying on whatever value it held.
		MainMenuScene.launchCount = 0;
		game = GameDriver.launch();
		game.tap(530, 845); // No thanks
		game.tap(465, 505); // Play
		game.waitFor(50);
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}

	private void spin(int x, int y) {
		game.tap(x, y);
		// A tap alone waits only one frame; the extra 700 ms of looper time lets the screen switch
		// finish before game.screen() is read.
		game.waitFor(700);
	}

	@Test
	public void arcadeStartsAnArcadeGame() {
		assertEquals("PlayScene", game.screen());
		// The value is written after the mode select is already open, so the game screen must read
		// it from preferences as it opens.
		settings().edit().putInt("highscore", 42).commit();
		spin(360, 505); // Arcade
		assertEquals("BubbleGameScreen", game.screen());
		assertEquals(42, ((BubbleGameScreen) GameActivity.currentScreen).highScore);
	}

	@Test
	public void classicOpensThePageOfThePlayersProgress() {
		// Pairs index by index with pages: 0 and 10 stay on the first page, 11 opens
		// LevelSelectScreen2, 23 LevelSelectScreenB, 35 LevelSelectScreenA, and 47 and 50
		// LevelSelectScreen.
		int[] played = {0, 10, 11, 23, 35, 47, 50};
		String[] pages = {"LevelSelectScene", "LevelSelectScene", "LevelSelectScreen2", "LevelSelectScreenB",
				"LevelSelectScreenA", "LevelSelectScreen", "LevelSelectScreen"};
		for (int i = 0; i < played.length; i++) {
			settings().edit().putInt("played", played[i]).commit();
			spin(360, 675); // Classic
			assertEquals("played " + played[i], pages[i], game.screen());
			// Back returns to PlayScene, so every count is tried from the same mode select.
			game.back();
			assertEquals("PlayScene", game.screen());
		}
		// A second back from the mode select leads to the main menu.
		game.back();
		assertEquals("MainMenuScene", game.screen());
	}

	@Test
	public void aLockedLevelToastsAndAnOpenOneStartsItsGame() {
		spin(360, 675);
		// With "played" left unset, level 6 stays locked: the page does not change and the toast
		// text, with its spaces, must match exactly.
		spin(585, 440); // level 6, locked
		assertEquals("LevelSelectScene", game.screen());
		assertEquals("  Clear previous levels  ", ShadowToast.getTextOfLatestToast());
		spin(133, 240); // level 1
		assertEquals("BubbleGameScreen", game.screen());
		// The first level button starts level index 0.
		assertEquals(0, ((BubbleGameScreen) GameActivity.currentScreen).level);
	}

	@Test
	public void theArrowsFollowTheProgress() {
		spin(360, 675);
		// The next arrow is refused while "played" is below 11, the same threshold at which
		// Classic opens the second page.
		spin(610, 1200); // next, before level 11 is played
		assertEquals("LevelSelectScene", game.screen());
		assertEquals("  Clear previous levels  ", ShadowToast.getTextOfLatestToast());
		settings().edit().putInt("played", 11).commit();
		spin(610, 1200);
		assertEquals("LevelSelectScreen2", game.screen());
		spin(160, 1200); // previous
		assertEquals("LevelSelectScene", game.screen());
	}

	@Test
	public void theLastPageHoldsThreeLevelsAndGoesBackOnly() {
		// A count of 48 opens the last page, whose grid adapter holds 3 levels, and its previous
		// arrow leads to LevelSelectScreenA.
		settings().edit().putInt("played", 48).commit();
		spin(360, 675);
		assertEquals("LevelSelectScreen", game.screen());
		// find walks the decor view depth-first and returns the first GridView it meets.
		android.widget.GridView grid = GameDriver.find(game.front().getWindow().getDecorView(), android.widget.GridView.class);
		assertEquals(3, grid.getAdapter().getCount());
		spin(160, 1200);
		assertEquals("LevelSelectScreenA", game.screen());
	}
}
