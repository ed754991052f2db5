package app.game;

/**
 * The type GameServices names for its renderer; nothing implements either.
 */
public interface Renderer {
}
