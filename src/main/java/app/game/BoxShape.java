/*
 * A kind-1 shape built from corner vectors. draw computes a padded axis-aligned bound of cornerA
 * and cornerB under a rotation and translation. applyTransform writes their midpoint into a
 * Transform. copy and clone make a field-by-field duplicate. The weight field, which defaults to
 * 0.01, is the padding added on every side of the bound.
 */
package app.game;

public final class BoxShape extends Effect {

    public final Vector2 cornerA = new Vector2();
    public final Vector2 cornerB = new Vector2();
    public final Vector2 cornerC = new Vector2();
    public final Vector2 cornerD = new Vector2();
    public boolean isSensor = false;
    public boolean isEnabled = false;
    private final Vector2 centroid = new Vector2();
    @Override
    public final Object clone() {
        return this.copy();
    }

    public BoxShape() {
        super(2);
        // Default padding that draw adds around the bound.
        this.weight = 0.01F;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    /**
     * Gets the bounding box for a specified transform.
     */
    @Override
    public final void draw(BoundingBox box, Transform2D transform, int childIndex) {
        Vector2 lower = box.min;
        Vector2 upper = box.max;
        Rotation2 rotation = transform.rotation;
        // Each corner is rotated by the cos/sin matrix and then translated by the transform
        // position.
        float x1 = rotation.cos * this.cornerA.x - rotation.sin * this.cornerA.y + transform.position.x;
        float y1 = rotation.sin * this.cornerA.x + rotation.cos * this.cornerA.y + transform.position.y;
        float x2 = rotation.cos * this.cornerB.x - rotation.sin * this.cornerB.y + transform.position.x;
        float y2 = rotation.sin * this.cornerB.x + rotation.cos * this.cornerB.y + transform.position.y;
        // Example: cornerA (1,0) and cornerB (0,2) with no rotation and position (0,0) give lower
        // (0,0) and upper (1,2) at this step.
        lower.x = x1 < x2 ? x1 : x2;
        lower.y = y1 < y2 ? y1 : y2;
        upper.x = x1 > x2 ? x1 : x2;
        upper.y = y1 > y2 ? y1 : y2;
        // With the default weight of 0.01, that example widens to (-0.01,-0.01) and (1.01,2.01).
        lower.x -= this.weight;
        lower.y -= this.weight;
        upper.x += this.weight;
        upper.y += this.weight;
    }

    /**
     * Sets the target position to the midpoint of cornerA and cornerB;
     * the other values are zero.
     */
    @Override
    public final void applyTransform(Transform target, float density) {
        target.cos = 0.0F;
        Vector2 center = target.position;
        center.x = this.cornerA.x;
        center.y = this.cornerA.y;
        center.x += this.cornerB.x;
        center.y += this.cornerB.y;
        // Example: cornerA (2,4) and cornerB (6,0) sum to (8,4), which halves to (4,2).
        center.x *= 0.5F;
        center.y *= 0.5F;
        target.sin = 0.0F;
    }

    /**
     * Creates a clone of the shape.
     */
    @Override
    public final Effect copy() {
        // Each corner is copied component by component into the new shape's own vectors, so the
        // copy shares no Vector2 with this one; clone returns this same kind of copy.
        BoxShape shape = new BoxShape();
        shape.weight = this.weight;
        shape.isSensor = this.isSensor;
        shape.isEnabled = this.isEnabled;
        shape.cornerC.x = this.cornerC.x;
        shape.cornerC.y = this.cornerC.y;
        shape.cornerA.x = this.cornerA.x;
        shape.cornerA.y = this.cornerA.y;
        shape.cornerB.x = this.cornerB.x;
        shape.cornerB.y = this.cornerB.y;
        shape.cornerD.x = this.cornerD.x;
        shape.cornerD.y = this.cornerD.y;
        return shape;
    }
}
