package app.game;

/**
 * Pool of chain-polygon contacts
 */
final class BodyDef$11 extends ObjectPool2 {
  private BodyDef body;

  BodyDef$11(BodyDef body) {
    // super() fills the pool before body is set; Constraint.reset supplies the pool later.
    super(10);
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new ChainConstraint(body);
  }
}
