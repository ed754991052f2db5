package app.game;

/**
 * A position paired with a scale. The position object itself can never be replaced.
 */
public final class BodyPosition {
   public final Vector2 position = new Vector2();
   public float scale;
}
