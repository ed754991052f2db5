package app.game;

/**
 * Pool of Rotation2 Objects
 */
final class BodyDef$4 extends PreallocStack {
  private BodyDef body;

  BodyDef$4(BodyDef body) {
    // super() fills the stack before body is set, so create() cannot use body.
    super();  // call Stack obj's constructor
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new Rotation2();
  }
}
