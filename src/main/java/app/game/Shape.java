package app.game;

/**
 * A shape with a radius: the radius of a circle, the skin of a polygon.
 */
public abstract class Shape extends Effect {
	public float radius;

	public Shape(int kind) {
		super(kind);
	}
}
