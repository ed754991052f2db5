package app.game;

/**
 * One manifold point: its position (in the frame the manifold type gives), its id and the
 * impulses kept for warm starting.
 */
public final class ContactSample {
	public final Vector2 point = new Vector2();
	public final ArgbColor id = new ArgbColor();
	public float normalImpulse;
	public float tangentImpulse;

	public final void set(ContactSample sample) {
		point.set(sample.point);
		id.set(sample.id);
		normalImpulse = sample.normalImpulse;
		tangentImpulse = sample.tangentImpulse;
	}
}
