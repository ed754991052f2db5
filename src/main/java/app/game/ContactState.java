/*
 * Holds two bounds ranges, a transform for each, and a change flag.
 */
package app.game;

public final class ContactState {

	public Bounds.Range first = new Bounds.Range();
	public Bounds.Range second = new Bounds.Range();
	public Transform2D firstTransform = new Transform2D();
	public Transform2D secondTransform = new Transform2D();
	public boolean changed;
}
