package app.game;

import java.io.Serializable;

/**
 * A 2x2 matrix stored as two columns.
 */
public class Input implements Serializable {
	public final Vector2 col1 = new Vector2();
	public final Vector2 col2 = new Vector2();

	public Input() {
	}

	/** The y-flip [[1,0],[0,-1]] that turns screen y (down) into world y (up). */
	public Input(byte flip) {
		col1.x = 1.0F;
		col2.y = -1.0F;
	}

	/** Fills out with the uniform scale matrix [[scale,0],[0,scale]]. */
	public static void createRotation(float scale, Input out) {
		out.col1.set(scale, 0.0F);
		out.col2.set(0.0F, scale);
	}

	/** Writes the inverse into out; a singular matrix gives the zero matrix. */
	public final void invertTo(Input out) {
		float a = col1.x, b = col2.x, c = col1.y, d = col2.y;
		float det = a * d - b * c;
		if (det != 0.0F) {
			det = 1.0F / det;
		}
		out.col1.set(det * d, -det * c);
		out.col2.set(-det * b, det * a);
	}

	/** out = this v; out may be v. */
	public final void multiply(Vector2 v, Vector2 out) {
		float x = col1.x * v.x + col2.x * v.y;
		out.y = col1.y * v.x + col2.y * v.y;
		out.x = x;
	}
}
