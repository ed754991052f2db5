package app.game;

/**
 * Pool of Matrix3 Objects
 */
final class BodyDef$5 extends PreallocStack {
  private BodyDef body;

  BodyDef$5(BodyDef body) {
    // super() fills the stack before body is set, so create() cannot use body.
    super();  // call Stack obj's constructor
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new Matrix3();
  }
}
