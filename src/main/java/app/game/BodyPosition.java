package app.game;

/**
 * A body's centre of mass (position) and angle (scale) in a solver step. The position object itself
 * can never be replaced.
 */
public final class BodyPosition {
   public final Vector2 position = new Vector2();
   public float scale;
}
