package app.game;

/**
 * Maps screen pixels to world units and back: the screen centre is the world origin, 100 pixels
 * make one unit, and world y points up.
 */
public final class CoordinateMapper extends Camera2D {
	public static final float PIXELS_PER_UNIT = 100.0F;

	public CoordinateMapper() {
		state.origin.set(GameConstants.screenWidth / 2.0F, GameConstants.screenHeight / 2.0F);
		setTransform(0.0F, 0.0F, PIXELS_PER_UNIT);
		applyInverse = true;
	}

	/** Writes the world point of the screen point into out. */
	public final void mapPoint(Vector2 screen, Vector2 out) {
		transformPoint(screen, out);
	}

	/** The screen point of a world point. */
	public final Vector2 toScreen(Vector2 world) {
		Vector2 out = new Vector2(world.x - state.translation.x, world.y - state.translation.y);
		state.rotation.multiply(out, out);
		transform.multiply(out, out);
		out.set(out.x + state.origin.x, out.y + state.origin.y);
		return out;
	}
}
