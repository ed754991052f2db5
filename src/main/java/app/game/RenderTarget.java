package app.game;

/**
 * Where a CanvasRenderer draws; no renderer subclass exists.
 */
public interface RenderTarget {
}
