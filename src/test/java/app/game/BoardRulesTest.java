/*
 * Checks the board's pop, stick, win and lose rules on small boards laid out in JSON by each test.
 * setUp replaces the shared ball and slot images with a 50 px bitmap so pieces get the size the
 * level files assume, and the originals are put back afterwards because other tests read the same
 * static holder. load() parses a board onto the one LevelScreen and builds a new
 * GameBoardController for it; piece() finds a fixture by its position on the board; shoot()
 * colours the launch ball, places it against the board and steps the physics world once so the
 * contact is handled. The tests then read the controller's fields and the screen's state directly.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.gameframework.impl.GameActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The board's rules on boards laid out here: a shot pops its colour group and the pieces it leaves
 * unattached, a shot that matches nothing sticks, the centre alone wins, the wall loses.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	/** A game activity that is only a context for the level. */
	public static final class HostActivity extends GameActivity {
		/**
		 * The activity is only used as a context, so it gives no ad screen.
		 */
		@Override
		public GameScreen createAds() {
			return null;
		}
	}

	private GameActivity activity;
	private LevelScreen screen;
	private GameBoardController board;

	/**
	 * The images the game loaded, kept here so restoreTheHolder can put them back.
	 */
	private CachedBitmap loadedBall, loadedSlot;

	@Before
	public void setUp() {
		loadedBall = FragmentActivity$2.blueBall;
		loadedSlot = FragmentActivity$2.ballPresentSlot;
		// 50 px balls: radius 0.25 world units, as in the level files
		FragmentActivity$2.blueBall = new CachedBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), PixelFormat.ARGB8888, new RectF());
		FragmentActivity$2.ballPresentSlot = FragmentActivity$2.blueBall;
		activity = Robolectric.buildActivity(HostActivity.class).get();
		// The level file only serves to build the screen; each test gives the screen its own world
		// through load().
		screen = new LevelScreen(activity, "level2.json", 5, GameConstants.GameMode.ARCADE_MODE, 0);
	}

	/** Other tests find the holder as the game loaded it. */
	@After
	public void restoreTheHolder() {
		FragmentActivity$2.blueBall = loadedBall;
		FragmentActivity$2.ballPresentSlot = loadedSlot;
	}

	/** Loads a board of the given circles (board coordinates), the first being the centre. */
	private void load(String circles) {
		// All circles share one BOARD body with radius 0.25, so centres 0.5 apart touch, e.g.
		// [0,0],[0.5,0] are two touching pieces with the first as the centre.
		screen.levelWorld = new JsonParser().parse("{\"bodies\":[{\"kind\":\"BOARD\",\"radius\":0.25,\"circles\":[" + circles + "]}]}", new StringBuilder());
		screen.world = board = new GameBoardController(screen.levelWorld, screen.levelMapper, 5, GameConstants.GameMode.ARCADE_MODE, 0);
		// The flag is static, so each new board starts with it cleared whatever ran before.
		GameBoardController.boardReady = false;
	}

	private FixtureRef piece(float x, float y) {
		for (FixtureRef f = board.boardBody.fixtures; f != null; f = f.next) {
			Vector2 p = ((BodyHolder) f.shape).position;
			// Positions come through parsing and physics as floats, so a 0.01 tolerance matches
			// coordinates as written, such as 0.433.
			if (Math.abs(p.x - x) < 0.01F && Math.abs(p.y - y) < 0.01F) {
				return f;
			}
		}
		// A wrong coordinate fails the test naming the position asked for.
		throw new AssertionError("no piece at " + x + "," + y);
	}

	private void paint(GameConstants.BallColor color, FixtureRef... pieces) {
		for (FixtureRef f : pieces) {
			((ScreenHolder) f.userData).color = color;
		}
	}

	/** Puts the launched ball of the given colour at (x, y), touching the board, for one step. */
	private void shoot(GameConstants.BallColor color, float x, float y) {
		paint(color, board.launchBall.fixtures);
		((BodyData) board.launchBall.data).consumed = true;
		board.launchBall.setTransform(new Vector2(x, y), 0);
		// A single step is enough for the world to report the ball's contact with the board.
		board.world.step(0, 8, 3);
	}

	@Test
	public void shotPopsTheGroupItsColourReachesThroughTouchingPieces() {
		load("[0,0],[0.5,0],[1,0],[1.5,0]");
		FixtureRef b = piece(1, 0), e = piece(1.5F, 0);
		paint(GameConstants.BallColor.GREEN_BALL, piece(0, 0), piece(0.5F, 0));
		paint(GameConstants.BallColor.RED_BALL, b, e);
		// The ball centre is about 0.48 from the piece at (1.5, 0), under the 0.5 that two radii
		// make, and about 0.85 from the one at (1, 0), so only the end piece is touched.
		shoot(GameConstants.BallColor.RED_BALL, 1.74F, 0.416F);
		assertTrue(board.multiBallHit);
		// The group reaches b only through touching red piece e; neither green piece is taken.
		assertEquals(new HashSet<FixtureRef>(Arrays.asList(b, e)), new HashSet<FixtureRef>(board.selectedFixtures));
		assertEquals(2, board.hitCount);
		assertEquals(8, board.launchBall.fixtures.filter.categoryBits);
		// the hit piece flies on away from the shot
		Vector2 hit = new Vector2();
		// The hit piece's position is on the board body, so it is turned into world coordinates
		// with that body's transform.
		Transform2D.transformPoint(board.boardBody.body, ((BodyHolder) board.collidedFixture.shape).position, hit);
		Vector2 away = new Vector2(hit.x - board.launchBall.body.position.x, hit.y - board.launchBall.body.position.y);
		// One update frees the popped pieces as their own bodies; the loop then finds the body
		// sitting where the hit piece was.
		screen.update();
		Body freed = board.world.bodies;
		while (Math.abs(freed.body.position.x - hit.x) > 0.01F || Math.abs(freed.body.position.y - hit.y) > 0.01F) {
			freed = freed.next;
		}
		// A positive dot product with the shot-to-piece vector means the freed piece moves away
		// from the shot.
		assertTrue(Vector2.dot(freed.linearVelocity, away) > 0);
	}

	@Test
	public void piecesCutOffFromTheCentreFallWithTheGroup() {
		// The piece at (0.75, 0.433) is exactly 0.5 from both (0.5, 0) and (1, 0), since 0.25² +
		// 0.433² is about 0.25, so it bridges the two rows.
		load("[0,0],[0.5,0],[0.75,0.433],[1,0],[1.5,0]");
		FixtureRef a = piece(0.5F, 0), a2 = piece(0.75F, 0.433F), b = piece(1, 0), e = piece(1.5F, 0);
		paint(GameConstants.BallColor.GREEN_BALL, piece(0, 0), e);
		paint(GameConstants.BallColor.RED_BALL, a, a2);
		paint(GameConstants.BallColor.BLUE_BALL, b);
		// The shot touches only a2, about 0.48 away; popping a and a2 leaves b and e joined to the
		// centre through nothing, so all four go and hitCount is 4.
		shoot(GameConstants.BallColor.RED_BALL, 0.99F, 0.849F);
		assertEquals(new HashSet<FixtureRef>(Arrays.asList(a, a2, b, e)), new HashSet<FixtureRef>(board.selectedFixtures));
		assertEquals(4, board.hitCount);
	}

	@Test
	public void shotMatchingNothingSticksToTheBoardAndCountsAsFired() {
		load("[0,0],[0.5,0]");
		paint(GameConstants.BallColor.RED_BALL, piece(0.5F, 0));
		// The ball at (0.99, 0) is 0.49 from the red piece, so a blue shot touches only a piece it
		// does not match.
		shoot(GameConstants.BallColor.BLUE_BALL, 0.99F, 0);
		assertTrue(board.ballMissed);
		assertEquals(1, board.ballsFired);
		screen.update();
		// The ball has joined the board: the centre, the red piece and the ball make 3, with the
		// ball settled at (1, 0), 0.5 beyond the red piece.
		assertEquals(3, board.boardBody.fixtureCount);
		assertEquals(GameConstants.BallColor.BLUE_BALL, ((ScreenHolder) piece(1, 0).userData).color);
	}

	@Test
	public void shotIntoTheLowestCornerOfTheAimAreaStaysInTheFieldAndANewBallComes() {
		load("[0,0],[0.5,0]");
		Body ball = board.launchBall;
		// aimed as BubbleGameScreen aims a tap at 5,1120
		Vector2 aim = new Vector2(5 - GameBoardController.launchPosition.x, 1120 - GameBoardController.launchPosition.y);
		aim.normalize();
		ball.gravityScale = 1;
		ball.setLinearVelocity(new Vector2(aim.x * ScreenSize.scaleFit(23), aim.y * ScreenSize.scaleFit(-23)));
		((BodyData) ball.data).consumed = true;
		board.startLaunch();
		BitmapRenderer renderer = new BitmapRenderer(activity);
		GameConfig.frameRate = 30;
		GameConfig host = GameConfig.create(new RenderContext(renderer));
		host.setScreen(screen);
		host.state = 2;
		// Up to 150 frames are drawn until a new ball replaces this one, a null ball counting as
		// still waiting; on each frame the shot ball, while still in a world, must stay right of
		// 0.3 before the first trajectory point.
		for (int frame = 0; frame < 150 && (board.launchBall == ball || board.launchBall == null); frame++) {
			host.draw(renderer);
			assertTrue(ball.world == null || ball.body.position.x > board.trajectoryPoints[0].x - 0.3F);
		}
		assertTrue(board.launchBall != null && board.launchBall != ball);
	}

	@Test
	public void boardClearedToItsCentreWinsOnceNothingElseIsInFlight() {
		load("[0,0]");
		// A board holding only its centre is finished.
		assertTrue(screen.isFinished());
		BodyDef def = new BodyDef();
		def.type = 3;
		// Another body carrying BodyData in the world holds the finish back.
		board.world.createBody(def).data = new BodyData();
		assertFalse(screen.isFinished());
	}

	@Test
	public void boardTouchingTheWallBurstsAndTheGameIsLostOnceItsPiecesHaveGone() throws InterruptedException {
		// The second piece at x 3.4 puts the board against the wall in the first drawn frame.
		load("[0,0],[3.4,0]");
		BitmapRenderer renderer = new BitmapRenderer(activity);
		GameConfig.frameRate = 30;
		GameConfig host = GameConfig.create(new RenderContext(renderer));
		host.setScreen(screen);
		host.state = 2;
		host.draw(renderer);
		assertTrue(board.boardHitWall);
		// The touch alone does not yet end the game.
		assertFalse(screen.isAnimating());
		// the pieces burst 200 ms (of System.currentTimeMillis) after the touch
		Thread.sleep(210);
		boolean lost = false;
		// Up to 90 more frames are drawn, taking isAnimating as the sign the game is lost.
		for (int frame = 0; frame < 90 && !lost; frame++) {
			host.draw(renderer);
			lost = screen.isAnimating();
		}
		assertTrue(lost);
		// only the two walls are left
		assertEquals(2, screen.levelWorld.bodyCount);
	}
}
