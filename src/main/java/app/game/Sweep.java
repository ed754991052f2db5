package app.game;

/**
 * Where a body's centre of mass is and how far it is turned: centre and angle now, centre0 and
 * angle0 at the start of the step, localCenter in body coordinates.
 */
public final class Sweep {
	public final Vector2 localCenter = new Vector2();
	public final Vector2 center0 = new Vector2();
	public final Vector2 center = new Vector2();
	public float angle0;
	public float angle;
}
