package app.game;

/**
 * The contact manifold of two shapes in local coordinates. type 1 circles (midpoint = centre on A),
 * 2 face of A, 3 face of B (normal and midpoint on that face); count points, 0 to 2.
 */
public final class ContactData {
	public final ContactSample[] points = { new ContactSample(), new ContactSample() };
	public final Vector2 normal = new Vector2();
	public final Vector2 midpoint = new Vector2();
	public int type;
	public int count;

	public final void set(ContactData m) {
		for (int i = 0; i < m.count; i++) {
			points[i].set(m.points[i]);
		}
		normal.set(m.normal);
		midpoint.set(m.midpoint);
		type = m.type;
		count = m.count;
	}
}
