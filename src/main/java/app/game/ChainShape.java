/*
 * Holds a polyline of vertices, built open by createChain or closed by createLoop, and exposes
 * each segment as a child edge. getChildEdge fills a BoxShape with a segment's endpoints plus the
 * vertices on either side of it. draw computes a world-space axis-aligned box for one segment.
 * Each instance takes a single create call, since both creators assert the vertex array is still
 * empty. copy rebuilds its result through createChain.
 */
package app.game;

public class ChainShape extends Effect {
	public final Vector2 prevVertex;
	public final Vector2 nextVertex;
	public boolean hasPrevVertex;
	public boolean hasNextVertex;
	private final BoxShape m_pool0 = new BoxShape();
	public Vector2[] vertices;
	public int count;

	@Override
	public Object clone() {
		return copy();
	}

	public ChainShape() {
		super(4);
		prevVertex = new Vector2();
		nextVertex = new Vector2();
		hasPrevVertex = false;
		hasNextVertex = false;
		vertices = null;
		weight = 0.01F;
		count = 0;
	}

	/**
	 * Returns the segment count: n vertices form n - 1 edges, so 4 vertices give 3.
	 */
	@Override
	public final int getKind() {
		return count - 1;
	}

	/**
	 * cornerA and cornerB take the segment's endpoints. cornerC takes the vertex before it and
	 * cornerD the vertex after it, falling back to prevVertex and nextVertex at the ends, where
	 * isSensor and isEnabled record whether that neighbour exists. With count 4, index 0 gets
	 * prevVertex and vertices[2], and index 2 gets vertices[1] and nextVertex.
	 */
	public final void getChildEdge(BoxShape dst, int index) {
		assert index >= 0 && index < count - 1;
		dst.weight = weight;
		Vector2 v1 = vertices[index];
		Vector2 v2 = vertices[index + 1];
		dst.cornerA.x = v1.x;
		dst.cornerA.y = v1.y;
		dst.cornerB.x = v2.x;
		dst.cornerB.y = v2.y;

		Vector2 p;
		if (index > 0) {
			p = vertices[index - 1];
			dst.cornerC.x = p.x;
			dst.cornerC.y = p.y;
			dst.isSensor = true;
		} else {
			dst.cornerC.x = prevVertex.x;
			dst.cornerC.y = prevVertex.y;
			dst.isSensor = hasPrevVertex;
		}

		if (index < count - 2) {
			p = vertices[index + 2];
			dst.cornerD.x = p.x;
			dst.cornerD.y = p.y;
			dst.isEnabled = true;
		} else {
			dst.cornerD.x = nextVertex.x;
			dst.cornerD.y = nextVertex.y;
			dst.isEnabled = hasNextVertex;
		}
	}

	/**
	 * Rotates both endpoints of segment subIndex by xf1.rotation, adds xf1.position, and writes
	 * their min and max into bbox. The last index wraps to vertex 0.
	 */
	@Override
	public final void draw(BoundingBox bbox, Transform2D xf1, int subIndex) {
		assert subIndex < count;
		Vector2 lower = bbox.min;
		Vector2 upper = bbox.max;
		int next = subIndex + 1 == count ? 0 : subIndex + 1;
		Vector2 v1 = vertices[subIndex];
		Vector2 v2 = vertices[next];
		Rotation2 r = xf1.rotation;
		Vector2 pos1 = xf1.position;
		float v1x = pos1.x + ((r.cos * v1.x) - (r.sin * v1.y));
		float v1y = pos1.y + ((r.sin * v1.x) + (r.cos * v1.y));
		float v2x = pos1.x + ((r.cos * v2.x) - (r.sin * v2.y));
		float v2y = pos1.y + ((r.sin * v2.x) + (r.cos * v2.y));
		if (v1x < v2x)
			lower.x = v1x;
		else
			lower.x = v2x;
		if (v1y < v2y)
			lower.y = v1y;
		else
			lower.y = v2y;
		if (v1x > v2x)
			upper.x = v1x;
		else
			upper.x = v2x;
		if (v1y > v2y)
			upper.y = v1y;
		else
			upper.y = v2y;
	}

	/**
	 * Zeroes the given transform's cos, sin and position whatever weight is passed.
	 */
	@Override
	public final void applyTransform(Transform xf, float weight) {
		xf.cos = 0.0F;
		xf.position.x = 0.0F;
		xf.position.y = 0.0F;
		xf.sin = 0.0F;
	}

	/**
	 * createChain receives the stored count, so a loop's copy keeps its repeated closing vertex.
	 * The loop's neighbour vertices and flags are then copied over.
	 */
	@Override
	public final Effect copy() {
		ChainShape result = new ChainShape();
		result.createChain(vertices, count);
		result.prevVertex.x = prevVertex.x;
		result.prevVertex.y = prevVertex.y;
		result.nextVertex.x = nextVertex.x;
		result.nextVertex.y = nextVertex.y;
		result.hasPrevVertex = hasPrevVertex;
		result.hasNextVertex = hasNextVertex;
		return result;
	}

	/**
	 * Stores count + 1 vertices, the last a copy of the first, so 3 input points become 4 with
	 * vertices[3] equal to vertices[0]. prevVertex becomes the last input point and nextVertex the
	 * second, so both end edges see a neighbour. Consecutive inputs closer than 0.000025 throw.
	 */
	public final void createLoop(final Vector2[] vertices, int count) {
		assert this.vertices == null && this.count == 0;
		assert count >= 3;
		this.count = count + 1;
		this.vertices = new Vector2[this.count];
		for (int i = 1; i < count; ++i) {
			Vector2 s = vertices[i - 1];
			Vector2 v = vertices[i];
			if (VectorMath.distance(s, v) < 0.00005f * 0.5f) {
				throw new RuntimeException("Vertices of chain shape are too close together");
			}
		}

		for (int i = 0; i < count; ++i) {
			this.vertices[i] = new Vector2(vertices[i]);
		}

		this.vertices[count] = new Vector2(this.vertices[0]);
		prevVertex.x = this.vertices[this.count - 2].x;
		prevVertex.y = this.vertices[this.count - 2].y;
		nextVertex.x = this.vertices[1].x;
		nextVertex.y = this.vertices[1].y;
		hasPrevVertex = true;
		hasNextVertex = true;
	}

	/**
	 * Copies each input point into a new Vector2 and clears both neighbour flags, so the end edges
	 * report no outside neighbour.
	 */
	public final void createChain(final Vector2[] vertices, int count) {
		assert this.vertices == null && this.count == 0;
		assert count >= 2;
		this.count = count;
		this.vertices = new Vector2[count];
		for (int i = 1; i < count; ++i) {
			Vector2 v1 = vertices[i - 1];
			Vector2 v2 = vertices[i];
			if (VectorMath.distance(v1, v2) < 0.00005f * 0.5f) {
				throw new RuntimeException("Vertices of chain shape are too close together");
			}
		}

		for (int i = 0; i < count; ++i) {
			this.vertices[i] = new Vector2(vertices[i]);
		}

		hasPrevVertex = false;
		hasNextVertex = false;
	}
}
