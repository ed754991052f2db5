package app.game;

/**
 * Listener kept by GradientLayout.
 */
public interface ShelfListener {
}
