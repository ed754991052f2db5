package app.game;

import android.graphics.RectF;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.gameframework.impl.GameActivity;

/**
 * Hosts the running level. While its state is 2 (running) and the game is not paused, each frame
 * steps the world in SUBSTEPS steps of one frame's time in all, then runs one tick of the level's
 * logic, and then draws the balls of every body over the screen.
 */
public final class GameConfig {
	/** Frames per second of the game loop: 30 in a game, 60 on the menus. */
	public static int frameRate = 60;
	/** Steps per frame: a launched ball then moves less than its radius per step. */
	static final int SUBSTEPS = 8;
	private static GameConfig instance;
	public Screen screen;
	public int state;
	private final RenderContext context;
	private final Vector2 point = new Vector2();
	private final RectF rect = new RectF();

	private GameConfig(RenderContext context) {
		this.context = context;
	}

	public static GameConfig create(RenderContext context) {
		instance = new GameConfig(context);
		return instance;
	}

	/** Stops the running level. */
	public static void reset() {
		if (instance != null) {
			instance.state = 0;
			instance = null;
		}
	}

	public final void setScreen(Screen screen) {
		this.screen = screen;
	}

	public final void draw(BitmapRenderer renderer) {
		if (screen == null || screen.levelWorld == null) {
			return;
		}
		if (state == 2 && !GameActivity.isPaused()) {
			for (int i = 0; i < SUBSTEPS; i++) {
				screen.levelWorld.step(1.0F / frameRate / SUBSTEPS, 8, 3);
			}
			screen.update();
		}
		for (Body body = screen.levelWorld.bodies; body != null; body = body.next) {
			for (FixtureRef f = body.fixtures; f != null; f = f.next) {
				if (!(f.shape instanceof BodyHolder) || !(f.userData instanceof ScreenHolder)) {
					continue;
				}
				CachedBitmap bitmap = ballBitmap(((ScreenHolder) f.userData).color);
				if (bitmap == null) {
					continue;
				}
				BodyHolder circle = (BodyHolder) f.shape;
				Transform2D.transformPoint(body.body, circle.position, point);
				Vector2 center = screen.levelMapper.toScreen(point);
				float radius = circle.radius * CoordinateMapper.PIXELS_PER_UNIT;
				rect.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
				renderer.drawInRect(bitmap, rect, renderer.paint);
			}
		}
	}

	private static CachedBitmap ballBitmap(GameConstants.BallColor color) {
		if (color == null) {
			return null;
		}
		switch (color) {
		case BLUE_BALL:
			return FragmentActivity$2.blueBall;
		case GREEN_BALL:
			return FragmentActivity$2.greenBall;
		case PURPLE_BALL:
			return FragmentActivity$2.purpleBall;
		case RED_BALL:
			return FragmentActivity$2.redBall;
		case YELLOW_BALL:
			return FragmentActivity$2.yellowBall;
		case ORANGE_BALL:
			return FragmentActivity$2.orangeBall;
		case CENTER:
			return FragmentActivity$2.centerBall;
		default:
			return FragmentActivity$2.grayBall;
		}
	}
}
