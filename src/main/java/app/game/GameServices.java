/*
 * Contract for a provider of shared game objects: input session, renderer, camera, bounds, world
 * matrix, rotation, timer, indexed vector arrays and contact pools, plus reset, update and integer
 * setters for state, layer and mode.
 */
package app.game;

/**
 * Defines all services
 */
public interface GameServices {
  void reset();

  Input getSession();

  Renderer getRenderer();

  BodyDef.PolygonContactPool getPool();

  BodyDef.EdgePolygonContactPool getArrays();

  Vector2[] getVectors(int i);

  BodyDef.CircleContactPool getCache();

  BodyDef.PolygonCircleContactPool getBatch();

  Events getTimer();

  Bounds getBounds();

  Vector2 getVector();

  Matrix3 getWorld();

  Rotation2 getRotation();

  BodyDef.ChainCircleContactPool getRenderPool();

  BodyDef.EdgeCircleContactPool getEvents();

  BodyDef.ChainPolygonContactPool getStatePool();

  Collision getCamera();

  void setState(int i);

  void setLayer(int i);

  void setMode(int i);

  void update();
}
