/*
 * Collides an edge fixture A with a polygon fixture B through the pool's solver.
 */
package app.game;

public final class EdgePolygonContact extends Constraint {
	public EdgePolygonContact(BodyDef pool) {
		super(pool);
	}

	@Override
	public final void solveConstraints(ContactData manifold, Transform2D xfA, Transform2D xfB) {
		// The casts require fixture A to hold a BoxShape and fixture B a Polygon.
		pool.getSolver().solve(manifold, (BoxShape) fixtureA.shape, xfA, (Polygon) fixtureB.shape, xfB);
	}
}
