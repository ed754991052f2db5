package app.game;

/**
 * A shape attached to a body. contact is the sensor flag (a sensor reports touching but is not
 * pushed), offsetX the friction and offsetY the restitution. A destroyed fixture has no shape.
 */
public final class FixtureRef {
	public Effect shape;
	public Object screen;
	public FixtureRef next;
	public Body body;
	public final Filter filter = new Filter();
	public boolean contact;
	public float density;
	public float offsetX;
	public float offsetY;
	int id;
	BoundingBox[] boxes = new BoundingBox[0];
}
