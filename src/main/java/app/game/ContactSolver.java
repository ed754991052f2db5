package app.game;

/**
 * The edge collisions. An edge meets a circle in its face or at one of its two vertices; the
 * neighbouring vertices of a chain (cornerC/cornerD) let a vertex owned by the next edge be left to
 * that edge. An edge meets a polygon as a two-sided polygon of its own.
 */
public final class ContactSolver extends Collision {
	private final EdgeContactSolver polygons;
	private final Polygon edgePolygon = new Polygon();
	private final Vector2 q = new Vector2();

	public ContactSolver(BodyDef pool) {
		polygons = new EdgeContactSolver(pool);
		polygons.fixtureA = new FixtureRef();
		polygons.fixtureB = new FixtureRef();
		polygons.fixtureA.shape = edgePolygon;
	}

	public final void solve(ContactData m, BoxShape edge, Transform2D xfA, BodyHolder circle, Transform2D xfB) {
		m.count = 0;
		// the circle's centre in the edge's frame
		Transform2D.transformPoint(xfB, circle.position, q);
		Transform2D.inverseTransformPoint(xfA, q, q);
		Vector2 a = edge.cornerA, b = edge.cornerB;
		float ex = b.x - a.x, ey = b.y - a.y;
		float u = ex * (b.x - q.x) + ey * (b.y - q.y);
		float v = ex * (q.x - a.x) + ey * (q.y - a.y);
		float radius = edge.weight + circle.radius;
		Vector2 point;
		int vertex;
		if (v <= 0.0F) {
			point = a;
			vertex = 0;
			// the previous edge owns this vertex when the centre is on its far side
			if (edge.isSensor && (a.x - edge.cornerC.x) * (a.x - q.x) + (a.y - edge.cornerC.y) * (a.y - q.y) > 0.0F) {
				return;
			}
		} else if (u <= 0.0F) {
			point = b;
			vertex = 1;
			if (edge.isEnabled && (edge.cornerD.x - b.x) * (q.x - b.x) + (edge.cornerD.y - b.y) * (q.y - b.y) > 0.0F) {
				return;
			}
		} else {
			float length = ex * ex + ey * ey;
			float px = (u * a.x + v * b.x) / length, py = (u * a.y + v * b.y) / length;
			if ((q.x - px) * (q.x - px) + (q.y - py) * (q.y - py) > radius * radius) {
				return;
			}
			m.normal.set(-ey, ex);
			if (m.normal.x * (q.x - a.x) + m.normal.y * (q.y - a.y) < 0.0F) {
				m.normal.set(ey, -ex);
			}
			m.normal.normalize();
			m.type = 2;
			m.midpoint.set(a);
			setPoint(m, circle, 0, 1);
			return;
		}
		if (VectorMath.distance(q, point) > radius * radius) {
			return;
		}
		m.type = 1;
		m.normal.set(0.0F, 0.0F);
		m.midpoint.set(point);
		setPoint(m, circle, vertex, 0);
	}

	public final void solve(ContactData m, BoxShape edge, Transform2D xfA, Polygon polygon, Transform2D xfB) {
		Polygon p = edgePolygon;
		p.count = 2;
		p.radius = edge.weight;
		p.vertices[0].set(edge.cornerA);
		p.vertices[1].set(edge.cornerB);
		p.normals[0].set(edge.cornerB.y - edge.cornerA.y, edge.cornerA.x - edge.cornerB.x);
		p.normals[0].normalize();
		p.normals[1].set(-p.normals[0].x, -p.normals[0].y);
		polygons.fixtureB.shape = polygon;
		polygons.solveConstraints(m, xfA, xfB);
	}

	private static void setPoint(ContactData m, BodyHolder circle, int index, int type) {
		m.count = 1;
		ContactSample sample = m.points[0];
		sample.point.set(circle.position);
		sample.id.alpha = (byte) index;
		sample.id.red = 0;
		sample.id.green = (byte) type;
		sample.id.blue = 0;
	}
}
