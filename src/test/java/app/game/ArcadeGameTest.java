package app.game;

import static org.junit.Assert.assertTrue;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** An arcade game as the player plays it: a shot into a group of its colour pops it and scores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcadeGameTest {
	@Test
	public void aShotIntoItsColourPopsTheGroupAndScores() {
		MainMenuScene.launchCount = 0;
		GameDriver game = GameDriver.launch();
		game.tap(530, 845); // No thanks
		game.tap(465, 505); // Play
		game.tap(360, 505); // Arcade
		game.waitFor(700);
		game.tap(40, 40); // the first game's help
		game.waitFor(2000); // the board spins in
		GameBoardController board = ((LevelScreen) ((BubbleGameScreen) GameActivity.currentScreen).world.screen).world;
		GameConstants.BallColor colour = ((ScreenHolder) board.launchBall.fixtures.userData).color;
		for (FixtureRef piece = board.boardBody.fixtures; piece != null; piece = piece.next) {
			if (((ScreenHolder) piece.userData).color != GameConstants.BallColor.CENTER) {
				((ScreenHolder) piece.userData).color = colour;
			}
		}
		int pieces = board.boardBody.fixtureCount;
		game.tap(360, 900); // aim straight up at the board
		game.waitFor(1500);
		assertTrue(board.boardBody.fixtureCount < pieces);
		assertTrue(game.front().getSharedPreferences("GameSetting", 0).getInt("score", 0) > 0);
	}
}
