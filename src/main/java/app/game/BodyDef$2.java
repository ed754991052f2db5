package app.game;

/**
 * Pool of Input Object
 */
final class BodyDef$2 extends PreallocStack {
  private BodyDef body;

  BodyDef$2(BodyDef body) {
    // super() fills the stack before body is set, so create() cannot use body.
    super();  // call Stack obj's constructor
    this.body = body;
  }

  @Override
  protected final Object create() {
    return new Input();
  }
}
