package app.game;

/**
 * Pool of BoundingBox Objects
 */
final class BodyDef$3 extends PreallocStack {
  private BodyDef body;

  BodyDef$3(BodyDef body) {
    // super() fills the stack before body is set, so create() cannot use body.
    super();  // call Stack obj's constructor
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new BoundingBox();
  }
}
