package app.game;

/**
 * A manifold in world coordinates: the normal from A to B and the contact points, each midway
 * between the two surfaces.
 */
public final class ContactBuffer {
	public final Vector2 normal = new Vector2();
	public final Vector2[] points = { new Vector2(), new Vector2() };
	private final Vector2 pointA = new Vector2();
	private final Vector2 pointB = new Vector2();

	public final void initialize(ContactData m, Transform2D xfA, float radiusA, Transform2D xfB, float radiusB) {
		if (m.count == 0) {
			return;
		}
		if (m.type == 1) {
			Transform2D.transformPoint(xfA, m.midpoint, pointA);
			Transform2D.transformPoint(xfB, m.points[0].point, pointB);
			normal.set(1.0F, 0.0F);
			if (VectorMath.distance(pointA, pointB) > 1.4210855E-14F) {
				normal.set(pointB.x - pointA.x, pointB.y - pointA.y);
				normal.normalize();
			}
			float ax = pointA.x + radiusA * normal.x, ay = pointA.y + radiusA * normal.y;
			float bx = pointB.x - radiusB * normal.x, by = pointB.y - radiusB * normal.y;
			points[0].set(0.5F * (ax + bx), 0.5F * (ay + by));
			return;
		}
		// The reference face belongs to A (type 2) or B (type 3); the clip points to the other.
		boolean faceA = m.type == 2;
		Transform2D reference = faceA ? xfA : xfB, incident = faceA ? xfB : xfA;
		float referenceRadius = faceA ? radiusA : radiusB, incidentRadius = faceA ? radiusB : radiusA;
		Rotation2.mulToOut(reference.rotation, m.normal, normal);
		Transform2D.transformPoint(reference, m.midpoint, pointA);
		for (int i = 0; i < m.count; i++) {
			Transform2D.transformPoint(incident, m.points[i].point, pointB);
			float shift = referenceRadius - ((pointB.x - pointA.x) * normal.x + (pointB.y - pointA.y) * normal.y);
			float rx = pointB.x + shift * normal.x, ry = pointB.y + shift * normal.y;
			float cx = pointB.x - incidentRadius * normal.x, cy = pointB.y - incidentRadius * normal.y;
			points[i].set(0.5F * (rx + cx), 0.5F * (ry + cy));
		}
		if (!faceA) {
			normal.set(-normal.x, -normal.y);
		}
	}
}
