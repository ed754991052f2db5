package app.game;

/**
 * Names the features that made a contact point, so a point can be matched from one step to the
 * next: alpha = index on A, red = index on B, green = feature type on A, blue = feature type on B
 * (0 vertex, 1 face).
 */
public final class ArgbColor {
	public byte alpha;
	public byte red;
	public byte green;
	public byte blue;

	public final void set(ArgbColor id) {
		alpha = id.alpha;
		red = id.red;
		green = id.green;
		blue = id.blue;
	}

	public final void zero() {
		alpha = red = green = blue = 0;
	}

	public final int key() {
		return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}
}
