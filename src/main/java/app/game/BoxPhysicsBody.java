package app.game;

public class BoxPhysicsBody extends Constraint {

    public BoxPhysicsBody(BodyDef def) {
        super(def);
    }
    private final BoxShape boxShape = new BoxShape();

    @Override
    public final void reset(FixtureRef fixtureA, int indexA, FixtureRef fixtureB, int indexB) {
        super.reset(fixtureA, indexA, fixtureB, indexB);
        // These checks run only with assertions enabled; solveConstraints casts both start nodes
        // without checking.
        assert this.startLayer.shape.kind == 4;

        assert this.endLayer.shape.kind == 1;
    }

    @Override
    public final void solveConstraints(ContactData contact, Transform2D transformA, Transform2D transformB) {
        ((ChainShape)this.startLayer.shape).getChildEdge(this.boxShape, this.startIndex);
        BoxShape edge = this.boxShape;
        ContactSolver solver = this.engine.getSolver();
        BodyHolder body = (BodyHolder)this.endLayer.shape;
        solver.solve(contact, edge, transformA, body, transformB);
    }
}
