/*
 * Holds a bounds box and two vectors as private per-instance values.
 */
package app.game;

final class PhysicsBodies {
    private final BoundsBox shapeBuffer = new BoundsBox();
    private final Vector2 position = new Vector2();
    private final Vector2 velocity = new Vector2();
}
