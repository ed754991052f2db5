package app.game;

/**
 * A body's velocity during a step: linear and angular.
 */
public final class FrameData {
	public final Vector2 linear = new Vector2();
	public float angular;
}
