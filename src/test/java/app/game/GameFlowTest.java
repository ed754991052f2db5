/*
 * Plays the game through GameDriver from the main menu to check what happens around a board: the
 * pause dialog, level clear and level fail, the arcade result screen, the end page after the last
 * level and the first-game help. Each test starts with the level progress forgotten, a first-visit
 * menu with its popup closed and the static board flags cleared. Helpers open a level by tapping
 * menu spots or by setting a BubbleGameScreen directly, then reach an outcome by changing the live
 * board. Results are read from the "GameSetting" preferences, the saved progress file, the dialog
 * tags and the board of the current screen.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.widget.ImageView;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.util.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Around the board: pause, level clear and fail, the result screen, the end page, the first help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowTest {
	// Spots on the 720x1280 screen, from the views' layouts.
	private static final int[] PAUSE = {455, 45}, RESUME = {360, 700}, RETRY = {360, 830}, QUIT = {360, 950};
	/**
	 * Home, replay and next on the level clear dialog.
	 */
	private static final int[] HOME = {190, 915}, REPLAY = {420, 915}, NEXT = {625, 915};
	/**
	 * Home and play again on the arcade result screen.
	 */
	private static final int[] RESULT_HOME = {200, 1200}, RESULT_PLAY = {500, 1200};
	/**
	 * CROSS closes the help and the end page; MORE_GAMES sits on the end page.
	 */
	private static final int[] CROSS = {40, 40}, MORE_GAMES = {140, 845};
	/** Pieces of bubblespinner.json (level 1), level2.json (level 2) and level50.json (level 51). */
	private static final int FIRST_BOARD = 37, SECOND_BOARD = 19, LAST_BOARD = 52;

	private GameDriver d;

	@Before
	public void openTheMenu() throws Exception {
		MainMenuScene.launchCount = 0;
		// Called before the launch too, so the menu reads the saved progress rather than what a
		// previous test held.
		forgetProgress();
		d = GameDriver.launch();
		d.tap(530, 845); // No thanks
		// the board's classes read the loaded images when they load
		GameBoardController.boardReady = false;
		BubbleGameScreen.swapping = false;
		BubbleGameScreen.ballLaunched = false;
	}

	/** The level progress is read once per process; tests that change it start from the saved file. */
	@After
	public void forgetProgress() throws Exception {
		// The private static "instance" is cleared through reflection so the next load reads the
		// file again.
		Field cached = SaveData.class.getDeclaredField("instance");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	private GameActivity activity() {
		return (GameActivity) d.front();
	}

	private BubbleGameScreen game() {
		// The current screen is static on GameActivity; the cast fails if the game is not on a
		// board.
		return (BubbleGameScreen) GameActivity.currentScreen;
	}

	private GameBoardController board() {
		// The controller is reached through the game's world, its screen as a LevelScreen, then
		// that screen's world.
		return ((LevelScreen) game().world.screen).world;
	}

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}

	private void tap(int[] spot) {
		d.tap(spot[0], spot[1]);
	}

	/** Play, Classic, then the level's tile on the first level page. */
	private void openClassicTile(int x, int y) {
		d.tap(465, 505);
		d.tap(360, 675);
		// The waits of 700 ms let the level page and then the level open before the next tap.
		d.waitFor(700);
		d.tap(x, y);
		d.waitFor(700);
	}

	private void playClassicLevelOne() {
		openClassicTile(133, 240);
		tap(CROSS); // the first-game help
	}

	private void playArcade() {
		d.tap(465, 505);
		d.tap(360, 505);
		d.waitFor(700);
		tap(CROSS);
	}

	/** A level the pages keep locked yet. */
	private void playLevel(int level) {
		// Opening the screen directly skips the level pages; the cross then closes the help shown
		// on entering.
		activity().setScreen(new BubbleGameScreen(activity(), level));
		d.waitFor(100);
		tap(CROSS);
	}

	/** Leaves the board its centre alone, as the last pop does. */
	private void clearToTheCentre() {
		GameBoardController board = board();
		for (FixtureRef f = board.boardBody.fixtures, next; f != null; f = next) {
			// The next link is read before destroyFixture, so the walk does not depend on f once
			// it is destroyed.
			next = f.next;
			if (((ScreenHolder) f.userData).color != GameConstants.BallColor.CENTER) {
				board.boardBody.destroyFixture(f);
			}
		}
		d.waitFor(100);
	}

	/** The board touches the wall, as its contact with the right bumper reports it, long enough ago to burst. */
	private void loseTheBoard() {
		board().boardHitWall = true;
		// 3500 ms gives the burst and the loss time to finish before the test looks at dialogs or
		// screens.
		d.waitFor(3500);
	}

	private void scoreInArcade(int score) {
		// Pending balls with a multi-ball hit make the next frames count that many points, e.g. 12
		// here becomes the high score of 12 after a retry.
		board().pendingBalls = score;
		board().multiBallHit = true;
		d.waitFor(100);
	}

	private int lives() {
		// Lives count as 3 while the key is unset.
		return settings().getInt("no_of_lifes_avilable23", 3);
	}

	private int goldStars() {
		View panel = activity().getFragmentManager().findFragmentByTag("level_clear_brag_dialog").getView();
		int gold = 0;
		for (int id = 111; id <= 113; id++) {
			BitmapDrawable star = (BitmapDrawable) ((ImageView) panel.findViewById(id)).getDrawable();
			// A star counts as gold when its drawable holds the very bitmap of the loaded gold
			// star.
			gold += star.getBitmap() == FragmentActivity$2.goldStar.sourceBitmap ? 1 : 0;
		}
		return gold;
	}

	@Test
	public void pauseButtonAndBackStopTheGameUntilResume() {
		playClassicLevelOne();
		assertTrue(GameBoardController.boardReady); // the board still spins in
		tap(PAUSE);
		assertEquals(Arrays.asList("pause_dialog"), d.dialogs());
		float angle = board().boardBody.sweep.angle;
		d.waitFor(300);
		// An unchanged angle after 300 ms shows the board stopped while paused.
		assertEquals(angle, board().boardBody.sweep.angle, 0);
		d.back();
		// Back leaves the pause dialog open instead of closing it.
		assertEquals(Arrays.asList("pause_dialog"), d.dialogs());
		tap(RESUME);
		assertTrue(d.dialogs().isEmpty());
		d.waitFor(200);
		assertNotEquals(angle, board().boardBody.sweep.angle, 0);
		// Back during play opens the pause dialog again.
		d.back();
		assertEquals(Arrays.asList("pause_dialog"), d.dialogs());
		assertTrue(GameActivity.isPaused());
		// Pausing costs no life.
		assertEquals(3, lives());
	}

	@Test
	public void retryRestartsTheBoardSavesABeatenHighScoreAndCostsALife() {
		playArcade();
		scoreInArcade(12);
		GameBoardController before = board();
		// A piece is removed so that the retried board shows it was laid again in full.
		before.boardBody.destroyFixture(before.boardBody.fixtures.next); // a piece beside the centre
		tap(PAUSE);
		tap(RETRY);
		assertTrue(d.dialogs().isEmpty());
		assertNotSame(before, board());
		assertEquals(FIRST_BOARD, board().boardBody.fixtureCount);
		assertEquals(12, settings().getInt("highscore", 0));
		// The running score is back to 0 for the new board.
		assertEquals(0, settings().getInt("score", -1));
		assertEquals(2, lives());
		assertFalse(GameActivity.isPaused());
	}

	@Test
	public void quitStopsTheGameMusicAndReturnsToTheMenuForALife() {
		playClassicLevelOne();
		assertTrue(FragmentActivity$2.gameMusic.player.isPlaying());
		tap(PAUSE);
		tap(QUIT);
		assertEquals("MainMenuScene", d.screen());
		assertFalse(FragmentActivity$2.gameMusic.player.isPlaying());
		assertEquals(2, lives());
		// The finish time stays unset while lives remain.
		assertEquals(0, settings().getLong("time_of_life_finish", 0));
	}

	@Test
	public void quitWithTheLastLifeSavesWhenTheLivesRanOut() {
		// One life left, so the quit uses it up.
		GameSettings.instance.setLives(activity(), 1);
		playClassicLevelOne();
		tap(PAUSE);
		long before = System.currentTimeMillis();
		tap(QUIT);
		assertEquals(0, lives());
		long finished = settings().getLong("time_of_life_finish", 0);
		// The finish time lies between just before the quit and now.
		assertTrue(finished >= before && finished <= System.currentTimeMillis());
		// Running out of lives starts AlarmService.
		Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
	}

	@Test
	public void paidPlayersKeepTheirLivesOnRetryAndQuit() {
		GameSettings.instance.refreshState(activity());
		playClassicLevelOne();
		tap(PAUSE);
		tap(RETRY);
		tap(PAUSE);
		tap(QUIT);
		assertEquals("MainMenuScene", d.screen());
		assertEquals(3, lives());
	}

	@Test
	public void clearedLevelShowsItsStarsAndHomeReturnsToTheMenu() {
		playClassicLevelOne();
		clearToTheCentre();
		assertEquals(Arrays.asList("level_clear_brag_dialog"), d.dialogs());
		assertTrue(GameActivity.isPaused());
		// A clear of level 1 straight away earns all three gold stars.
		assertEquals(3, goldStars());
		tap(HOME);
		assertEquals("MainMenuScene", d.screen());
		assertTrue(d.dialogs().isEmpty());
		assertFalse(GameActivity.isPaused());
		assertFalse(FragmentActivity$2.gameMusic.player.isPlaying());
	}

	@Test
	public void replayLaysTheSameBoardAgain() {
		playClassicLevelOne();
		clearToTheCentre();
		tap(REPLAY);
		assertTrue(d.dialogs().isEmpty());
		// Levels count from 0 here, so the replayed first level is 0.
		assertEquals(0, game().level);
		assertEquals(FIRST_BOARD, board().boardBody.fixtureCount);
		d.waitFor(200);
		assertTrue(d.dialogs().isEmpty());
	}

	@Test
	public void nextLaysTheNextLevelsBoardFromItsOwnFile() {
		playClassicLevelOne();
		clearToTheCentre();
		tap(NEXT);
		assertTrue(d.dialogs().isEmpty());
		assertFalse(GameActivity.isPaused());
		assertEquals(1, game().level);
		assertEquals(2, game().highScore); // the level shown, counting from 1
		assertEquals(1, ((LevelScreen) game().world.screen).levelIndex);
		assertEquals(SECOND_BOARD, board().boardBody.fixtureCount);
		d.waitFor(200);
		assertTrue(d.dialogs().isEmpty());
	}

	@Test
	public void starsCountTheRoundsOfExtraBallsAgainstTheLevelsTime() {
		playLevel(16); // its time is 3 rounds
		// Each pair is rounds played then gold stars expected: 3 rounds, the level's time, give 3,
		// 4 give 2 and 6 give 1.
		int[][] roundsAndStars = {{3, 3}, {4, 2}, {6, 1}};
		for (int[] expected : roundsAndStars) {
			board().updateCounter = expected[0];
			clearToTheCentre();
			assertEquals("after " + expected[0] + " rounds", expected[1], goldStars());
			tap(REPLAY);
		}
	}

	@Test
	public void aClearUnlocksTheNextLevelAndSavesTheProgress() throws Exception {
		openClassicTile(360, 440); // level 5
		tap(CROSS);
		// Levels index from 0, so levels[5] is the tile after the fifth level, still locked before
		// the clear.
		assertTrue(SaveData.load(activity()).levels[5].locked);
		clearToTheCentre();
		// "played" holds the index of the level cleared, 4 for the fifth level, as it holds 50
		// after the last level below.
		assertEquals(4, settings().getInt("played", -1));
		try (ObjectInputStream in = new ObjectInputStream(activity().openFileInput("system_file.dat"))) {
			SaveData saved = (SaveData) in.readObject();
			assertFalse(saved.levels[5].locked);
			// The cleared fifth level is saved with its three stars.
			assertEquals(3, saved.levels[4].stars);
		}
	}

	@Test
	public void nextAfterTheLastLevelShowsTheEndPageOverTheMenu() {
		playLevel(49);
		clearToTheCentre();
		tap(NEXT);
		assertEquals(50, game().level);
		assertEquals(LAST_BOARD, board().boardBody.fixtureCount);
		clearToTheCentre();
		assertEquals(50, settings().getInt("played", -1));
		tap(NEXT);
		assertEquals("MainMenuScene", d.screen());
		assertEquals(Arrays.asList("finish_dialog"), d.dialogs());
	}

	@Test
	public void endPageCrossClosesItAndMoreGamesOpensTheDeveloperPageOnline() {
		playLevel(50);
		clearToTheCentre();
		tap(NEXT);
		tap(MORE_GAMES);
		// The first tap while online sends the player out to the developer's store page.
		assertTrue(d.outside.get(0).getDataString().contains("store/apps/developer"));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		tap(MORE_GAMES);
		// Offline, a second tap sends nothing more out.
		assertEquals(1, d.outside.size());
		tap(CROSS);
		assertTrue(d.dialogs().isEmpty());
	}

	@Test
	public void lostClassicLevelCostsOneLifeAndOffersRetryAndQuitOnly() {
		playClassicLevelOne();
		loseTheBoard();
		assertEquals(Arrays.asList("level_fail_dialog"), d.dialogs());
		// The loss alone takes a life, before any button is tapped.
		assertEquals(2, lives());
		assertNull(activity().getFragmentManager().findFragmentByTag("level_fail_dialog").getView().findViewById(779));
		tap(RESUME); // no button there
		assertEquals(Arrays.asList("level_fail_dialog"), d.dialogs());
		tap(RETRY);
		assertTrue(d.dialogs().isEmpty());
		assertEquals(FIRST_BOARD, board().boardBody.fixtureCount);
		assertEquals(2, lives()); // the loss alone costs a life
		d.waitFor(200);
		assertTrue(d.dialogs().isEmpty());
		assertEquals("BubbleGameScreen", d.screen());
		loseTheBoard();
		// A second loss costs another life, and the quit after it costs none.
		assertEquals(1, lives());
		tap(QUIT);
		assertEquals("MainMenuScene", d.screen());
		assertEquals(1, lives());
	}

	@Test
	public void arcadeGameOverShowsTheResultAndHomeSavesTheBeatenHighScore() {
		playArcade();
		scoreInArcade(9);
		loseTheBoard();
		assertEquals("ResultScreen", d.screen());
		// An arcade loss costs a life as a classic one does.
		assertEquals(2, lives());
		tap(RESULT_HOME);
		assertEquals("MainMenuScene", d.screen());
		// Home from the result saves 9, which beats the empty high score.
		assertEquals(9, settings().getInt("highscore", 0));
	}

	@Test
	public void resultPlayAgainStartsAnArcadeGameAndBackGoesToTheMenu() {
		// A stored best of 50 is above the scores this test makes, so it must stay.
		GameSettings.instance.saveHighScore(activity(), 50);
		playArcade();
		scoreInArcade(9);
		loseTheBoard();
		tap(RESULT_PLAY);
		assertEquals("BubbleGameScreen", d.screen());
		assertEquals(FIRST_BOARD, board().boardBody.fixtureCount);
		loseTheBoard();
		assertEquals("ResultScreen", d.screen());
		d.back();
		assertEquals("MainMenuScene", d.screen());
		// Neither game beat the best of 50, so it is kept.
		assertEquals(50, settings().getInt("highscore", 0));
	}

	@Test
	public void theHelpShowsOnTheFirstGameOnly() {
		openClassicTile(133, 240);
		assertEquals(Arrays.asList("help_dialog"), d.dialogs());
		tap(CROSS);
		assertTrue(d.dialogs().isEmpty());
		tap(PAUSE);
		MainMenuScene.launchCount = 0; // no house ad on the way back
		tap(QUIT);
		openClassicTile(133, 240);
		assertEquals("BubbleGameScreen", d.screen());
		// On the second game the board opens with no help or other dialog.
		assertEquals(Collections.emptyList(), d.dialogs());
	}
}
