package app.game;

/**
 * Circle shape (kind 1): a centre in body coordinates and a radius.
 */
public final class BodyHolder extends Shape {
	public final Vector2 position = new Vector2();

	public BodyHolder() {
		super(1);
	}

	@Override
	public final int getKind() {
		return 1;
	}

	@Override
	public final void draw(BoundingBox box, Transform2D transform, int childIndex) {
		Rotation2 q = transform.rotation;
		float x = q.cos * position.x - q.sin * position.y + transform.position.x;
		float y = q.sin * position.x + q.cos * position.y + transform.position.y;
		box.min.set(x - radius, y - radius);
		box.max.set(x + radius, y + radius);
	}

	/** Mass data: cos = mass, position = centre, sin = rotational inertia about the body origin. */
	@Override
	public final void applyTransform(Transform massData, float density) {
		massData.cos = density * (float) Math.PI * radius * radius;
		massData.position.set(position);
		massData.sin = massData.cos * (0.5F * radius * radius + Vector2.dot(position, position));
	}

	@Override
	public final Effect copy() {
		BodyHolder shape = new BodyHolder();
		shape.position.set(position);
		shape.radius = radius;
		return shape;
	}
}
