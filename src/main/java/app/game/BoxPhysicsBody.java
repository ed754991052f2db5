/*
 * Contact between a kind-4 shape on fixture A and a kind-1 shape on fixture B. reset stores the
 * pair through the base class. solveConstraints copies the indexed child edge of fixture A's chain
 * into a reused BoxShape, then hands it with both transforms to the pool's solver.
 */
package app.game;

public class BoxPhysicsBody extends Constraint {

    public BoxPhysicsBody(BodyDef def) {
        super(def);
    }
    /**
     * Scratch edge that getChildEdge overwrites on every solve, so solving allocates no new shape.
     */
    private final BoxShape boxShape = new BoxShape();

    @Override
    public final void reset(FixtureRef fixtureA, int indexA, FixtureRef fixtureB, int indexB) {
        super.reset(fixtureA, indexA, fixtureB, indexB);
        // These checks run only with assertions enabled; solveConstraints casts both shapes
        // without checking.
        assert this.fixtureA.shape.kind == 4;

        assert this.fixtureB.shape.kind == 1;
    }

    @Override
    public final void solveConstraints(ContactData contact, Transform2D transformA, Transform2D transformB) {
        ((ChainShape)this.fixtureA.shape).getChildEdge(this.boxShape, this.indexA);
        BoxShape edge = this.boxShape;
        ContactSolver solver = this.pool.getSolver();
        BodyHolder body = (BodyHolder)this.fixtureB.shape;
        solver.solve(contact, edge, transformA, body, transformB);
    }
}
