package app.game;

import java.io.Serializable;

/**
 * A 2D vector or point in world units.
 */
public final class Vector2 implements Serializable {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 v) {
		this(v.x, v.y);
	}

	public final Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public final Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public final float length() {
		return MathUtils.sqrt(x * x + y * y);
	}

	/**
	 * Makes this a unit vector and returns its former length; a vector shorter than epsilon is left
	 * as it is and 0 is returned.
	 */
	public final float normalize() {
		float length = length();
		if (length < 1.1920929E-7F) {
			return 0.0F;
		}
		x /= length;
		y /= length;
		return length;
	}

	public static float cross(Vector2 a, Vector2 b) {
		return a.x * b.y - a.y * b.x;
	}

	/** out = s x a, the vector a turned by 90 degrees and scaled by s; out may be a. */
	public static void crossToOut(float s, Vector2 a, Vector2 out) {
		float x = -s * a.y;
		out.y = s * a.x;
		out.x = x;
	}

	public static float dot(Vector2 a, Vector2 b) {
		return a.x * b.x + a.y * b.y;
	}

	@Override
	public final String toString() {
		return "(" + x + "," + y + ")";
	}
}
