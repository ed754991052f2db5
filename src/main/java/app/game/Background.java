package app.game;

import android.graphics.Paint;

/**
 * The layer the menu and the game draw last, over their own art. The code gives it nothing to
 * show, so it draws nothing.
 */
public final class Background {
	public void draw(BitmapRenderer renderer, Paint paint, int screenHeight) {
	}
}
