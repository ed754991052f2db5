/*
 * Builds the contact manifold between two polygon fixtures by clipping against a reference edge.
 * It measures separation from each side, picks one polygon as reference, finds the other's
 * incident edge, clips that edge against the reference edge's side planes, and writes up to two
 * points in the incident polygon's local frame. Scratch vectors live in the Collision object
 * fetched from the pool.
 */
package app.game;

public final class EdgeContactSolver extends Constraint {

	public EdgeContactSolver(BodyDef spec) {
		super(spec);
	}

	@Override
	public final void solveConstraints(ContactData result,
			Transform2D xf1, Transform2D xf2) {
		Collision camera = pool.getCollision();

		Polygon polygonA = (Polygon) fixtureA.shape;
		Polygon polygonB = (Polygon) fixtureB.shape;
		// Count is cleared first, so every early return below leaves a result with no points.
		result.count = 0;
		float totalRadius = polygonA.radius + polygonB.radius;
		Collision.computeSeparation(camera.primary, polygonA, xf1, polygonB, xf2);
		// If either polygon has an edge separating them by more than both radii, there is no
		// contact.
		if (camera.primary.distance > totalRadius) {
			return;
		}
		Collision.computeSeparation(camera.secondary, polygonB, xf2, polygonA, xf1);
		if (camera.secondary.distance > totalRadius) {
			return;
		}

		// use polygon B as reference only when its separation is clearly larger
		Polygon polygon1, polygon2; Transform2D xf1ref, xf2ref; int edge1;
		boolean flip;
		// Example: primary -0.5 and secondary -0.49 give a threshold of -0.489, so polygon A stays
		// the reference.
		if (camera.secondary.distance > 0.98f
				* camera.primary.distance + 0.001f) {
			polygon1 = polygonB;
			polygon2 = polygonA;
			xf1ref = xf2;
			xf2ref = xf1;
			edge1 = camera.secondary.index;
			result.type = 3;
			flip = true;
		} else {
			polygon1 = polygonA;
			polygon2 = polygonB;
			xf1ref = xf1;
			xf2ref = xf2;
			edge1 = camera.primary.index;
			result.type = 2;
			flip = false;
		}

		Rotation2 q1 = xf1ref.rotation;

		Collision.Contact[] contacts = camera.contacts;
		int count1 = polygon1.count;
		Vector2[] normals1 = polygon1.normals;
		int count2 = polygon2.count;
		Vector2[] vertices2 = polygon2.vertices;
		Vector2[] normals2 = polygon2.normals;
		assert (0 <= edge1 && edge1 < count1);
		Collision.Contact c0 = contacts[0];
		Collision.Contact c1 = contacts[1];
		Rotation2 q12 = xf1ref.rotation;
		Rotation2 q22 = xf2ref.rotation;
		Vector2 n1 = normals1[edge1];
		// reference normal in world space, then in the incident polygon's frame
		float worldNx = q12.cos * n1.x - q12.sin * n1.y;
		float worldNy = q12.sin * n1.x + q12.cos * n1.y;
		// Applying the transpose of q22 undoes polygon2's rotation, so the normal compares
		// directly with polygon2's stored normals.
		float nx = q22.cos * worldNx + q22.sin * worldNy;
		float ny = -q22.sin * worldNx + q22.cos * worldNy;
		// find the incident edge
		int i2 = 0;
		float minDot = Float.MAX_VALUE;
		for (int i = 0; i < count2; ++i) {
			Vector2 n = normals2[i];
			float dot = n.x * nx + ny * n.y;
			// The smallest dot product picks the edge whose normal points most against the
			// reference normal.
			if (dot < minDot) {
				minDot = dot;
				i2 = i;
			}

		}
		int i1 = edge1;
		// Edges run from vertex i to i+1, and the last vertex wraps to 0.
		int i12 = i1 + 1 < count1 ? i1 + 1 : 0;
		int i22 = i2;
		int i22p = i22 + 1 < count2 ? i22 + 1 : 0;
		Vector2 v = vertices2[i22];
		float tx = q22.cos * v.x - q22.sin * v.y + xf2ref.position.x;
		c0.point.x = tx;
		float ty = q22.sin * v.x + q22.cos * v.y + xf2ref.position.y;
		c0.point.y = ty;
		// Contact id: alpha is the reference edge, red the incident vertex, green 1 and blue 0.
		c0.id.alpha = (byte) i1;
		c0.id.red = (byte) i22;
		c0.id.green = 1;
		c0.id.blue = 0;
		v = vertices2[i22p];
		ty = q22.cos * v.x - q22.sin * v.y + xf2ref.position.x;
		c1.point.x = ty;
		float ty2 = q22.sin * v.x + q22.cos * v.y + xf2ref.position.y;
		c1.point.y = ty2;
		c1.id.alpha = (byte) i1;
		c1.id.red = (byte) i22p;
		c1.id.green = 1;
		c1.id.blue = 0;

		// reference edge vertices of polygon1
		Vector2[] vertices1 = polygon1.vertices;
		Vector2 v11 = camera.pointA;
		Vector2 vertex = vertices1[i1];
		v11.x = vertex.x;
		v11.y = vertex.y;
		Vector2 v12 = camera.pointB;
		vertex = vertices1[i12];
		v12.x = vertex.x;
		v12.y = vertex.y;
		camera.edge.x = camera.pointB.x - camera.pointA.x;
		camera.edge.y = camera.pointB.y - camera.pointA.y;
		camera.edge.normalize();
		// Turning the unit edge a quarter turn gives (edge.y, -edge.x), the reference normal in
		// polygon1's local frame; it and the midpoint are copied into the result.
		camera.normal.x = camera.edge.y * 1.0f;
		camera.normal.y = camera.edge.x * -1.0f;
		camera.midpoint.x = (camera.pointA.x + camera.pointB.x) * 0.5f;
		camera.midpoint.y = (camera.pointA.y + camera.pointB.y) * 0.5f;
		// The same edge rotated by q1 gives the world tangent used for the side planes.
		camera.axis.x = q1.cos * camera.edge.x - q1.sin * camera.edge.y;
		camera.axis.y = q1.sin * camera.edge.x + q1.cos * camera.edge.y;
		float normal1_x = 1.0f * camera.axis.y;
		float normal1_y = -1.0f * camera.axis.x;
		Transform2D.transformPoint(xf1ref, camera.pointA, camera.pointA);
		Transform2D.transformPoint(xf1ref, camera.pointB, camera.pointB);
		// frontOffset1 is the reference face's offset along the world normal; the side offsets
		// place a plane at each end vertex, widened by totalRadius.
		float frontOffset1 = camera.pointA.x * normal1_x + camera.pointA.y
				* normal1_y;
		float sideOffset1 = -(camera.axis.x * camera.pointA.x + camera.axis.y
				* camera.pointA.y)
				+ totalRadius;
		float sideOffset2 = camera.axis.x * camera.pointB.x + camera.axis.y
				* camera.pointB.y + totalRadius;
		// clip the incident edge against the reference edge's side planes
		Vector2 tangent = camera.axis;
		// axis is negated for the clip at the start vertex, then restored so the second clip uses
		// the forward direction at the end vertex.
		tangent.x = -tangent.x;
		tangent.y = -tangent.y;
		int buffCount = Collision.clipEdge(camera.clipBuffer,
				camera.contacts, camera.axis, sideOffset1, i1);
		tangent.x = -tangent.x;
		tangent.y = -tangent.y;
		// Fewer than two surviving points leaves the result at count 0.
		if (buffCount < 2) {
			return;
		}
		buffCount = Collision.clipEdge(camera.outContacts,
				camera.clipBuffer, camera.axis, sideOffset2, i12);
		if (buffCount < 2) {
			return;
		}

		Vector2 normal = result.normal;
		normal.x = camera.normal.x;
		normal.y = camera.normal.y;
		Vector2 mid = result.midpoint;
		mid.x = camera.midpoint.x;
		mid.y = camera.midpoint.y;
		// keep the clipped points that lie within the combined radius
		int pointCount = 0;
		for (int i = 0; i < 2; ++i) {
			// A point is kept when its distance past the reference face is at most totalRadius.
			if (camera.outContacts[i].point.x * normal1_x
					+ camera.outContacts[i].point.y * normal1_y - frontOffset1 <= totalRadius) {
				ContactSample cp = result.points[pointCount];
				Vector2 localPoint = cp.point;
				// The point goes into xf2ref's local frame by subtracting its position and
				// applying the inverse rotation.
				float shiftX = camera.outContacts[i].point.x - xf2ref.position.x;
				float shiftY = camera.outContacts[i].point.y - xf2ref.position.y;
				localPoint.x = xf2ref.rotation.cos * shiftX + xf2ref.rotation.sin * shiftY;
				localPoint.y = -xf2ref.rotation.sin * shiftX + xf2ref.rotation.cos
						* shiftY;
				cp.id.set(camera.outContacts[i].id);
				// When polygon B was the reference, the edge and vertex slots trade places, as do
				// the two flag bytes.
				if (flip) {
					// swap id
					ArgbColor id = cp.id;
					byte tmpColor = id.alpha;
					id.alpha = id.red;
					id.red = tmpColor;
					tmpColor = id.green;
					id.green = id.blue;
					id.blue = tmpColor;
				}
				++pointCount;
			}
		}
		result.count = pointCount;
	}

}
