package app.game;

/**
 * Pool of edge-polygon contacts
 */
final class BodyDef$9 extends ObjectPool2 {
  private BodyDef body;

  BodyDef$9(BodyDef body) {
    // super() fills the pool before body is set; Constraint.reset supplies the pool later.
    super(10);
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new EdgePolygonContact(body);
  }
}
