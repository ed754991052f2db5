package app.game;

/**
 * Named by PhysicsBodies, which nothing uses.
 */
public final class BoundsBox {
}
