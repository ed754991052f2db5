/*
 * Drives the launched game through its sharing, score board and analytics paths and checks what
 * reaches LocalFacebook and FlurryAgent, whose static lists and maps are emptied before each test.
 * Posts are read back as the "path" entries of the recorded Bundles, the score board as the HTML
 * last loaded into the WebView of the front window, and kept scores through the "score_list" file
 * with the "time" preference keepScores writes. resultBoard() closes the first popup, stores an
 * access token and opens the game-over ResultScreen directly, so the board tests start signed in
 * without the connect flow. offline() takes every network away so the game's connection checks
 * fail.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.AccessTokenSource;
import com.facebook.LocalFacebook;
import com.flurry.android.FlurryAgent;
import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.InAppActivity;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/** Facebook sharing, the score board and the analytics events, from the screens the player uses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {
	/**
	 * One hour in milliseconds, used for the token's expiry and for how old the kept scores are.
	 */
	private static final long HOUR = 60 * 60 * 1000L;
	private GameDriver driver;

	@Before
	public void start() {
		// A launch count of 0 brings up the first-connect popup that the tests close or tap.
		MainMenuScene.launchCount = 0;
		LocalFacebook.posts.clear();
		LocalFacebook.scores.clear();
		FlurryAgent.events.clear();
		driver = GameDriver.launch();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences settings() {
		return app().getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}

	private List<String> postPaths() {
		List<String> paths = new ArrayList<>();
		for (Bundle post : LocalFacebook.posts) paths.add(post.getString("path"));
		return paths;
	}

	private void offline() {
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the networks and the active network info leaves the device with no connection.
		shadowOf(network).clearAllNetworks();
		shadowOf(network).setActiveNetworkInfo(null);
	}

	private void tap(int x, int y) {
		driver.tap(x, y);
		// Each tap waits 500 ms so its posts, dialogs and page loads are done before the test
		// looks.
		driver.waitFor(500);
	}

	/**
	 * Searches the view tree depth first, the view itself before its children; a view that is not
	 * a group ends the loop at once, and null means none of that type was found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** The result screen as the game opens it after a game, with a signed-in player. */
	private String resultBoard(int score, int best) {
		tap(530, 845); // No thanks
		Date now = new Date();
		// The token expires 24 hours from now, so the result screen sees a signed-in player.
		ImpressionHelpers.helper.put(app(), "facebook_access_token", new AccessToken("t", new Date(now.getTime() + 24 * HOUR), now,
				Collections.<String>emptyList(), AccessTokenSource.WEB_VIEW));
		GameActivity activity = (GameActivity) driver.front();
		// The game-over screen is set directly with the score and best given, skipping a played
		// game.
		activity.setScreen(new ResultScreen(activity, ResultScreen.ScreenType.GAMEOVER_SCREEN, score, best));
		driver.waitFor(100);
		return board();
	}

	private String board() {
		WebView board = find(driver.front().getWindow().getDecorView(), WebView.class);
		// An empty string is returned while the board has loaded no HTML yet.
		return shadowOf(board).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(board).getLastLoadDataWithBaseURL().data;
	}

	private static void keepScores(long age, String... namesAndScores) throws Exception {
		LinkedList<ScoreNode> list = new LinkedList<>();
		// Names and scores alternate, e.g. ("Cy", "50") gives one node named Cy with score "50".
		for (int i = 0; i < namesAndScores.length; i += 2) {
			ScoreNode node = new ScoreNode();
			node.userNode = new UserNode();
			node.userNode.name = namesAndScores[i];
			node.score = namesAndScores[i + 1];
			list.add(node);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(app().openFileOutput("score_list", Context.MODE_PRIVATE))) {
			out.writeObject(list);
		}
		// "time" is set age milliseconds in the past, so the game sees the kept list as that old.
		settings().edit().putLong("time", System.currentTimeMillis() - age).commit();
	}

	@Test
	public void connectPostsTheFeedShowsTheLikePageAndLogsTheConnect() {
		// Only the first-connect popup is up after launch.
		assertEquals(Arrays.asList("first_connect_dialog"), driver.dialogs());
		tap(230, 845); // Connect
		assertEquals(Arrays.asList("me/feed"), postPaths());
		assertTrue(driver.front() instanceof FacebookShare);
		assertEquals(Arrays.asList("like_page_dialog"), driver.dialogs());
		DialogFragment likePage = (DialogFragment) driver.front().getFragmentManager().findFragmentByTag("like_page_dialog");
		WebView page = likePage.getDialog().findViewById(R.id.web_view_dialog_like_page);
		assertEquals("https://www.facebook.com/" + app().getString(R.string.page_to_like), shadowOf(page).getLastLoadedUrl());
		// Nothing is logged while the like page is still open; the connect event follows its
		// close.
		assertTrue(FlurryAgent.events.isEmpty());
		likePage.getDialog().findViewById(R.id.bt_close_dialog_like_page).performClick();
		driver.waitFor(100);
		assertEquals("MainMenuScene", driver.screen());
		assertTrue(driver.dialogs().isEmpty());
		assertEquals(Arrays.asList("CONNECTED_TO_FB"), FlurryAgent.events);
		assertTrue(InterstitialPresenter.hasValidAccessToken((GameActivity) driver.front()));
	}

	@Test
	public void levelClearBragPostsTheScreenshotWithTheShareMessage() {
		tap(530, 845); // No thanks
		tap(465, 505); // Play
		tap(360, 505); // Arcade
		driver.back(); // the help page
		assertEquals("BubbleGameScreen", driver.screen());
		BubbleGameScreen game = (BubbleGameScreen) GameActivity.currentScreen;
		// as the board does when the level is cleared
		game.dialogOpen = true;
		GameActivity.pauseGame();
		AndroidUtils.showDialog(game.screenActivity.fragmentManager, LevelClearBragDialog.class.getName(), "level_clear_brag_dialog");
		driver.waitFor(100);
		tap(60, 610); // Brag
		assertEquals(Arrays.asList("me/photos"), postPaths());
		Bundle photo = LocalFacebook.posts.get(0);
		assertEquals(app().getString(R.string.share_msg), photo.getString("message"));
		// The brag photo carries a screenshot with at least one byte.
		assertTrue(photo.getByteArray("picture").length > 0);
		assertEquals("Posted on Facebook", ShadowToast.getTextOfLatestToast());
		assertEquals("BubbleGameScreen", driver.screen());
	}

	@Test
	public void resultBragPostsOnTheFeedAndThePageThenListsTheScores() throws Exception {
		LocalFacebook.scores.put("Ann", 900);
		LocalFacebook.scores.put("Bob", 300);
		keepScores(HOUR, "Cy", "50");
		// With the list kept an hour ago the board loads nothing until Brag is tapped.
		assertEquals("", resultBoard(500, 600));
		tap(520, 40); // Brag
		// Brag posts twice, to the player's feed first and then to the feed of the page named in
		// the string resources.
		assertEquals(Arrays.asList("me/feed", app().getString(R.string.obralin_page_name) + "/feed"), postPaths());
		String board = board();
		// After Brag the board lists the scores held by LocalFacebook.
		assertTrue(board, board.contains("Ann") && board.contains("900") && board.contains("Bob") && board.contains("300"));
	}

	@Test
	public void upsellTapIsLoggedAndOpensTheStore() {
		tap(530, 845); // No thanks
		// No lives left and a finish time of now leave the player out of lives when Play is
		// tapped.
		settings().edit().putInt("no_of_lifes_avilable23", 0).putLong("time_of_life_finish", System.currentTimeMillis()).commit();
		tap(465, 505); // Play, out of lives
		assertEquals(Arrays.asList("DIALOG_TAG"), driver.dialogs());
		View popup = ((DialogFragment) driver.front().getFragmentManager().findFragmentByTag("DIALOG_TAG")).getDialog().getWindow().getDecorView();
		// The popup is centred on the 720x1280 screen, so its offset is added to the button's
		// bounds inside it, e.g. a 600 px wide popup moves the tap 60 px right.
		tap((720 - popup.getWidth()) / 2 + (int) FragmentActivity$2.buyProButton.bounds.centerX(),
				(1280 - popup.getHeight()) / 2 + (int) FragmentActivity$2.buyProButton.bounds.centerY());
		assertEquals(Arrays.asList("GO FOR buy pro"), FlurryAgent.events);
		assertTrue(driver.front() instanceof InAppActivity);
	}

	@Test
	public void keptScoresAreReadAgainAfter48Hours() throws Exception {
		LocalFacebook.scores.put("Ann", 900);
		LocalFacebook.scores.put("Bob", 300);
		// A list kept 49 hours ago is old enough for the scores to be read again.
		keepScores(49 * HOUR, "Cy", "50");
		String board = resultBoard(100, 600);
		assertTrue(board, board.contains("Ann") && board.contains("color:white") && board.endsWith("</body></html>"));
		// Reading them again resets "time" to now, checked here to within the last hour.
		assertTrue(settings().getLong("time", 0) > System.currentTimeMillis() - HOUR);
	}

	@Test
	public void aNewBestIsPostedAndTheScoreListIsKeptAndReadBack() {
		LocalFacebook.scores.put("Ann", 900);
		LocalFacebook.scores.put("Bob", 300);
		// A score of 700 beats the best of 600, so it is posted as the player's score.
		String board = resultBoard(700, 600);
		assertTrue(board, board.contains("Bob") && !board.contains("Ann") && board.contains("color:white") && board.endsWith("</body></html>"));
		assertEquals(Arrays.asList("me/scores"), postPaths());
		assertEquals(Integer.valueOf(700), LocalFacebook.scores.get(LocalFacebook.user));
		// A new HighscoreView reads the kept list back in the stored order.
		HighscoreView later = new HighscoreView((GameActivity) driver.front(), 100, 700);
		assertTrue(later.ready);
		List<String> kept = new ArrayList<>();
		for (ScoreNode node : later.loadScores()) kept.add(node.userNode.name + " " + node.score);
		assertEquals(Arrays.asList("Ann 900", "Bob 300"), kept);
	}

	@Test
	public void offlineConnectOnlyClosesAndTheBoardSaysSo() {
		offline();
		tap(230, 845); // Connect
		// Offline, Connect only closes the popup and opens nothing else.
		assertTrue(driver.dialogs().isEmpty());
		String board = resultBoard(100, 600);
		assertTrue(board, board.contains(app().getString(R.string.no_internet_connection)));
		tap(520, 40); // Brag: the page post and the re-read need a connection
		assertFalse(postPaths().contains(app().getString(R.string.obralin_page_name) + "/feed"));
		// The board is the same as before the tap, since nothing could be fetched again.
		assertEquals(board, board());
	}
}
