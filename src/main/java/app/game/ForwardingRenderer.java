package app.game;

public final class ForwardingRenderer extends Constraint {
    public ForwardingRenderer(BodyDef definition) {
        super(definition);
    }

    @Override
    public final void solveConstraints(ContactData contactBuffer, Transform2D startBuffer, Transform2D endBuffer) {
        final BodyHolder first = (BodyHolder) this.fixtureA.shape;
        final BodyHolder last = (BodyHolder) this.fixtureB.shape;
        // Both shapes are cast to BodyHolder, so any other shape type throws
        // ClassCastException.
        Collision.solve(contactBuffer, first, startBuffer, last, endBuffer);
    }
}
