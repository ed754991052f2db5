package app.game;

/**
 * What a CanvasRenderer draws; no renderer subclass exists.
 */
public interface Scene {
}
