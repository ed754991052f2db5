package app.game;

/**
 * Pool of circle contacts
 */
final class BodyDef$6 extends ObjectPool2 {
  private BodyDef body;

  BodyDef$6(BodyDef body) {
    // super() fills the pool before body is set; Constraint.reset supplies the pool later.
    super(10);
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new ForwardingRenderer(body);
  }
}
