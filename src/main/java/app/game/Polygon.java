/*
 * Holds a convex polygon in fixed arrays of eight vertices and eight normals, of which the first
 * count are used, plus a small skin radius. draw computes a world-space bounding box: it
 * transforms each vertex and then grows the box by the radius. applyTransform computes mass,
 * centroid and rotational inertia from a fan of triangles around vertex 0. copy duplicates the
 * used entries.
 */
package app.game;

/**
 * Convex polygon shape (kind 3) with up to eight vertices, counter-clockwise, and their outward
 * edge normals.
 */
public final class Polygon extends Shape {
	/**
	 * Every slot is created in the constructor so that set can write into it in place.
	 */
	public final Vector2[] vertices = new Vector2[8];
	public final Vector2[] normals = new Vector2[8];
	public int count;

	public Polygon() {
		super(3);
		radius = 0.01F;
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new Vector2();
			normals[i] = new Vector2();
		}
	}

	@Override
	public final int getKind() {
		return 1;
	}

	@Override
	public final void draw(BoundingBox box, Transform2D transform, int childIndex) {
		Vector2 v = new Vector2();
		// Starting min at the largest float and max at its negative lets the first vertex set both
		// corners.
		box.min.set(Float.MAX_VALUE, Float.MAX_VALUE);
		box.max.set(-Float.MAX_VALUE, -Float.MAX_VALUE);
		for (int i = 0; i < count; i++) {
			Transform2D.transformPoint(transform, vertices[i], v);
			box.min.set(Math.min(box.min.x, v.x), Math.min(box.min.y, v.y));
			box.max.set(Math.max(box.max.x, v.x), Math.max(box.max.y, v.y));
		}
		box.min.set(box.min.x - radius, box.min.y - radius);
		box.max.set(box.max.x + radius, box.max.y + radius);
	}

	/** Mass data summed over the triangles from vertex 0 (cos = mass, sin = inertia). */
	@Override
	public final void applyTransform(Transform massData, float density) {
		float area = 0.0F, cx = 0.0F, cy = 0.0F, inertia = 0.0F;
		Vector2 s = vertices[0];
		// Triangles are (v0, vi, vi+1), with offsets taken relative to v0. For the square
		// (0,0),(2,0),(2,2),(0,2) each of the two triangles has d = 4 and area 2, giving a total
		// area of 4; counter-clockwise order keeps d positive.
		for (int i = 1; i + 1 < count; i++) {
			float e1x = vertices[i].x - s.x, e1y = vertices[i].y - s.y;
			float e2x = vertices[i + 1].x - s.x, e2y = vertices[i + 1].y - s.y;
			float d = e1x * e2y - e1y * e2x;
			float triangle = 0.5F * d;
			area += triangle;
			cx += triangle * (e1x + e2x) / 3.0F;
			cy += triangle * (e1y + e2y) / 3.0F;
			inertia += 0.25F * d / 3.0F * (e1x * e1x + e2x * e1x + e2x * e2x + e1y * e1y + e2y * e1y + e2y * e2y);
		}
		massData.cos = density * area;
		// Dividing the weighted sums by the area gives the centroid relative to v0, which is (1,1)
		// for the square above; v0 is added back on the next line.
		cx /= area;
		cy /= area;
		massData.position.set(cx + s.x, cy + s.y);
		// Inertia is summed about v0. Adding mass times |centroid|^2 and subtracting mass times
		// |centroid relative to v0|^2 moves it to the body origin.
		massData.sin = density * inertia + massData.cos * (Vector2.dot(massData.position, massData.position) - (cx * cx + cy * cy));
	}

	@Override
	public final Effect copy() {
		// Only the first count entries are copied; the rest keep the zero vectors made by the
		// constructor.
		Polygon shape = new Polygon();
		shape.count = count;
		shape.radius = radius;
		for (int i = 0; i < count; i++) {
			shape.vertices[i].set(vertices[i]);
			shape.normals[i].set(normals[i]);
		}
		return shape;
	}
}
