/*
 * Float wrappers over java.lang.Math for sin, cos and sqrt, with abs, max, min and clamp done by
 * plain comparisons.
 */
package app.game;

/**
 * Float versions of the math the engine uses.
 */
public final class MathUtils {
	private MathUtils() {
	}

	public static float sin(float x) {
		return (float) Math.sin(x);
	}

	public static float cos(float x) {
		return (float) Math.cos(x);
	}

	public static float sqrt(float x) {
		return (float) Math.sqrt(x);
	}

	public static float abs(float x) {
		return x < 0.0F ? -x : x;
	}

	public static float max(float a, float b) {
		return a > b ? a : b;
	}

	public static float min(float a, float b) {
		return a < b ? a : b;
	}

	/**
	 * Caps at high first, then raises to low. clamp(5, 0, 3) gives 3, and if low is above high the
	 * result is always low.
	 */
	public static float clamp(float value, float low, float high) {
		return max(low, min(value, high));
	}
}
