package app.game;

/**
 * A view slot with a position, an angle, a maximum speed and friction.
 */
public final class MotionSprite extends ViewSlot {
	public final Vector2 position = new Vector2();
    public float angle; // degrees
    /** The maximum speed */
    public float maxSpeed;

    /** Friction applied on the speed of this sprite */
    public float friction;

    {
        // The instance initializer runs after the ViewSlot constructor, so these values override
        // any priority it set. angle is in degrees.
        priority = 6;
        position.x = 0;
        position.y = 0;
        angle = 0; // degrees
        maxSpeed = 5.0f;
        friction = 0.7f;
    }
}
