package app.game;

/**
 * Vector helpers used by the chain shape.
 */
public final class VectorMath {
	private VectorMath() {
	}

	/** The squared distance between a and b, compared with linearSlop squared by ChainShape. */
	public static float distance(Vector2 a, Vector2 b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		return dx * dx + dy * dy;
	}
}
