/*
 * Contact between a polygon fixture A and a circle fixture B. solveConstraints casts both shapes
 * and lets Collision.solve fill the manifold.
 */
package app.game;

public final class PolygonCircleContact extends Constraint {
	public PolygonCircleContact(BodyDef pool) {
		super(pool);
	}

	@Override
	public final void solveConstraints(ContactData manifold, Transform2D xfA, Transform2D xfB) {
		Collision.solve(manifold, (Polygon) fixtureA.shape, xfA, (BodyHolder) fixtureB.shape, xfB);
	}
}
