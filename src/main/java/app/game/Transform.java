/*
 * Mutable sin and cos pair plus a position vector. The default constructor zeroes both scalars and
 * creates a fresh position. clone copies position into a new Vector2, so the copy and the original
 * share no vector.
 */
package app.game;

public final class Transform {
    public float sin;
    public float cos;
    public final Vector2 position;

    @Override
    public final Object clone() {
        return new Transform(this);
    }

    public Transform() {
        this.sin = 0.0F;
        this.cos = 0.0F;
        this.position = new Vector2();
    }

    /**
     * Copy constructor.
     */
    private Transform(Transform src) {
        this.cos = src.cos;
        this.sin = src.sin;
        Vector2 position = src.position;
        this.position = new Vector2(position.x, position.y);
    }
}
