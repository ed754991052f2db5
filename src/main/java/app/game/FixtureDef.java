package app.game;

/**
 * What a fixture is made of; createFixture copies it, shape included.
 */
public final class FixtureDef {
	public Effect shape;
	public float density;
	public float friction = 0.2F;
	public float restitution;
	public boolean sensor;
	public final Filter filter = new Filter();
	/** A ScreenHolder with the piece's colour. */
	public Object userData;
}
