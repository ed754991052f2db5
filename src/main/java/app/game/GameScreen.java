package app.game;

import android.graphics.RectF;

import com.obralin.gameframework.impl.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the game. The hooks keep the names the screens use: onShow frees the screen that is
 * left, onExit starts the screen that comes in and resumes it, onEnter pauses it, onHide frees it
 * when the activity finishes, and exit handles the back key.
 */
public abstract class GameScreen {
	private static final ArrayList<ScreenEvent> queue = new ArrayList<ScreenEvent>();
	protected final GameActivity screenActivity;
	/** Bitmaps with a pressed and a normal image that follow the touch. */
	protected final List<CachedBitmap> sprites = new ArrayList<CachedBitmap>();

	public GameScreen(GameActivity activity) {
		screenActivity = activity;
	}

	protected void update() {
	}

	protected void draw() {
	}

	protected void onInput(ScreenEvent event) {
	}

	protected void onEnter() {
	}

	protected void onExit() {
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	protected void exit() {
	}

	public static boolean isInside(ScreenEvent event, RectF bounds) {
		return bounds.contains(event.x, event.y);
	}

	/** Drops the touches still queued for the screen that is being left. */
	public static void releaseListener() {
		queue.clear();
	}

	/**
	 * One frame: the touches go to the current screen, which is then updated unless a dialog
	 * paused the game, and drawn.
	 */
	public static void runFrame(List<ScreenEvent> events, boolean paused) {
		queue.addAll(events);
		while (!queue.isEmpty()) {
			ScreenEvent event = queue.remove(0);
			GameScreen screen = GameActivity.currentScreen;
			for (CachedBitmap sprite : screen.sprites) {
				if (event.type == 0 && isInside(event, sprite.bounds)) {
					sprite.showSourceBitmap();
				} else if (event.type == 1) {
					sprite.showDisplayBitmap();
				}
			}
			if (!paused) {
				screen.onInput(event);
			}
		}
		if (!paused) {
			GameActivity.currentScreen.update();
		}
		GameActivity.currentScreen.draw();
	}

	// Entry points for GameActivity, which can't call the protected hooks from its package.
	public final void resume() {
		onExit();
	}

	public final void pause() {
		onEnter();
	}

	public final void back() {
		exit();
	}

	public final void finish() {
		onHide();
	}

	public final void leave() {
		onShow();
	}
}
