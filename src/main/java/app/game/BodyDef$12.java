package app.game;

/**
 * Pool of Vector2 Objects
 */
final class BodyDef$12 extends PreallocStack {
  private BodyDef body;

  BodyDef$12(BodyDef body) {
    // super() fills the stack before body is set, so create() cannot use body.
    super();  // call Stack obj's constructor
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new Vector2();
  }
}
