package app.game;

/**
 * A shape attached to a body. A sensor reports touching but is not pushed. A destroyed fixture has
 * no shape.
 */
public final class FixtureRef {
	public Effect shape;
	public Object userData;
	public FixtureRef next;
	public Body body;
	public final Filter filter = new Filter();
	public boolean sensor;
	public float density;
	public float friction;
	public float restitution;
	int id;
	BoundingBox[] boxes = new BoundingBox[0];
}
