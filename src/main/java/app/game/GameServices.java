package app.game;

/**
 * Defines all services
 */
public interface GameServices {
  void reset();

  Input getSession();

  Renderer getRenderer();

  BodyDef$1 getPool();

  BodyDef$9 getArrays();

  /**
   * The only getter taking an argument; implementations define what the int selects.
   */
  Vector2[] getVectors(int i);

  BodyDef$6 getCache();

  BodyDef$7 getBatch();

  Events getTimer();

  Bounds getBounds();

  Vector2 getVector();

  Matrix3 getWorld();

  Rotation2 getRotation();

  BodyDef$10 getRenderPool();

  BodyDef$8 getEvents();

  BodyDef$11 getStatePool();

  Camera2 getCamera();

  void setState(int i);

  void setLayer(int i);

  void setMode(int i);

  void update();
}
