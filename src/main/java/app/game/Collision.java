package app.game;

/**
 * Narrow-phase collision: the circle tests, and the separating-axis and clipping helpers with the
 * scratch values the polygon contact works in. One instance per world pool.
 */
public class Collision {
	/** The best separating edge found on a polygon. */
	public static final class Edge {
		public float distance;
		public int index;
	}

	/** A clip vertex: a point and the features that made it. */
	public static final class Contact {
		public final Vector2 point = new Vector2();
		public final ArgbColor id = new ArgbColor();

		public final void set(Contact c) {
			point.set(c.point);
			id.set(c.id);
		}
	}

	public final Edge primary = new Edge();
	public final Edge secondary = new Edge();
	public final Contact[] contacts = { new Contact(), new Contact() };
	public final Contact[] clipBuffer = { new Contact(), new Contact() };
	public final Contact[] outContacts = { new Contact(), new Contact() };
	public final Vector2 pointA = new Vector2();
	public final Vector2 pointB = new Vector2();
	public final Vector2 edge = new Vector2();
	public final Vector2 normal = new Vector2();
	public final Vector2 midpoint = new Vector2();
	public final Vector2 axis = new Vector2();

	/** Circle against circle. */
	public static void solve(ContactData m, BodyHolder circleA, Transform2D xfA, BodyHolder circleB, Transform2D xfB) {
		m.count = 0;
		Vector2 pA = new Vector2(), pB = new Vector2();
		Transform2D.transformPoint(xfA, circleA.position, pA);
		Transform2D.transformPoint(xfB, circleB.position, pB);
		float radius = circleA.radius + circleB.radius;
		if (VectorMath.distance(pA, pB) > radius * radius) {
			return;
		}
		m.type = 1;
		m.midpoint.set(circleA.position);
		m.normal.set(0.0F, 0.0F);
		m.count = 1;
		m.points[0].point.set(circleB.position);
		m.points[0].id.zero();
	}

	/** Polygon against circle: the face, or the vertex, of A nearest the circle's centre. */
	public static void solve(ContactData m, Polygon polygon, Transform2D xfA, BodyHolder circle, Transform2D xfB) {
		m.count = 0;
		Vector2 c = new Vector2();
		Transform2D.transformPoint(xfB, circle.position, c);
		Transform2D.inverseTransformPoint(xfA, c, c);
		float radius = polygon.radius + circle.radius;
		int normalIndex = 0;
		float separation = -Float.MAX_VALUE;
		for (int i = 0; i < polygon.count; i++) {
			Vector2 v = polygon.vertices[i];
			float s = polygon.normals[i].x * (c.x - v.x) + polygon.normals[i].y * (c.y - v.y);
			if (s > radius) {
				return;
			}
			if (s > separation) {
				separation = s;
				normalIndex = i;
			}
		}
		Vector2 v1 = polygon.vertices[normalIndex];
		Vector2 v2 = polygon.vertices[normalIndex + 1 < polygon.count ? normalIndex + 1 : 0];
		float u1 = (c.x - v1.x) * (v2.x - v1.x) + (c.y - v1.y) * (v2.y - v1.y);
		float u2 = (c.x - v2.x) * (v1.x - v2.x) + (c.y - v2.y) * (v1.y - v2.y);
		if (separation >= 1.1920929E-7F && (u1 <= 0.0F || u2 <= 0.0F)) {
			// The centre is outside a vertex region: the contact normal runs from that vertex.
			Vector2 vertex = u1 <= 0.0F ? v1 : v2;
			if (VectorMath.distance(c, vertex) > radius * radius) {
				return;
			}
			m.normal.set(c.x - vertex.x, c.y - vertex.y);
			m.normal.normalize();
			m.midpoint.set(vertex);
		} else {
			m.normal.set(polygon.normals[normalIndex]);
			m.midpoint.set(0.5F * (v1.x + v2.x), 0.5F * (v1.y + v2.y));
		}
		m.type = 2;
		m.count = 1;
		m.points[0].point.set(circle.position);
		m.points[0].id.zero();
	}

	/**
	 * The edge normal of polygon1 along which polygon2 lies furthest out, with that separation.
	 */
	public static void computeSeparation(Edge result, Polygon polygon1, Transform2D xf1, Polygon polygon2, Transform2D xf2) {
		Transform2D xf = new Transform2D();
		Transform2D.multiply(xf2, xf1, xf);
		Vector2 n = new Vector2(), v1 = new Vector2();
		result.index = 0;
		result.distance = -Float.MAX_VALUE;
		for (int i = 0; i < polygon1.count; i++) {
			// polygon1's normal and vertex in polygon2's frame
			Rotation2.mulToOut(xf.rotation, polygon1.normals[i], n);
			Transform2D.transformPoint(xf, polygon1.vertices[i], v1);
			float s = Float.MAX_VALUE;
			for (int j = 0; j < polygon2.count; j++) {
				Vector2 v2 = polygon2.vertices[j];
				s = Math.min(s, n.x * (v2.x - v1.x) + n.y * (v2.y - v1.y));
			}
			if (s > result.distance) {
				result.distance = s;
				result.index = i;
			}
		}
	}

	/**
	 * Clips the segment in[0..1] to the side of the line dot(normal, p) = offset that the normal
	 * points away from; returns how many points are left in out.
	 */
	public static int clipEdge(Contact[] out, Contact[] in, Vector2 normal, float offset, int vertexIndexA) {
		int count = 0;
		float d0 = Vector2.dot(normal, in[0].point) - offset;
		float d1 = Vector2.dot(normal, in[1].point) - offset;
		if (d0 <= 0.0F) {
			out[count++].set(in[0]);
		}
		if (d1 <= 0.0F) {
			out[count++].set(in[1]);
		}
		if (d0 * d1 < 0.0F) {
			float t = d0 / (d0 - d1);
			Contact c = out[count++];
			c.point.set(in[0].point.x + t * (in[1].point.x - in[0].point.x), in[0].point.y + t * (in[1].point.y - in[0].point.y));
			c.id.alpha = (byte) vertexIndexA;
			c.id.red = in[0].id.red;
			c.id.green = 0;
			c.id.blue = 1;
		}
		return count;
	}
}
