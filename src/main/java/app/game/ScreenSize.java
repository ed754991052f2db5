package app.game;

/**
 * Scales the 720x1280 portrait design space to the screen in pixels. GameActivity calls init
 * before any screen is built.
 */
public final class ScreenSize {
	private static final float DESIGN_WIDTH = 720f, DESIGN_HEIGHT = 1280f;
	private static int width = 720, height = 1280;

	public static void init(int screenWidth, int screenHeight) {
		width = screenWidth;
		height = screenHeight;
	}

	public static int getScreenWidth() {
		return width;
	}

	public static int getScreenHeight() {
		return height;
	}

	public static float scaleWidth(float x) {
		return x * width / DESIGN_WIDTH;
	}

	public static float scaleHeight(float y) {
		return y * height / DESIGN_HEIGHT;
	}

	/** Scales by the smaller of the two factors, so a size keeps its aspect. */
	public static float scaleFit(float size) {
		return size * Math.min(width / DESIGN_WIDTH, height / DESIGN_HEIGHT);
	}

	/** Speeds and impulses follow the screen's height, the direction the balls travel. */
	public static float scaleSpeed(float speed) {
		return scaleHeight(speed);
	}

	/** A text size in design units as screen pixels. */
	public static float toScreenPixels(float size) {
		return scaleFit(size);
	}
}
