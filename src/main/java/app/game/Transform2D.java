/*
 * Holds a 2D transform: a position plus a rotation stored as sine and cosine. transformPoint maps
 * a local point to R·p + position, inverseTransformPoint undoes it, and multiply combines two
 * transforms through a shared static scratch vector. The Checked variants also assert that input
 * and output differ.
 */
package app.game;

import java.io.Serializable;

/**
 * Represents the translation and rotation of an entity
 */
public class Transform2D implements Serializable {
    /* position and rotation of an entity */
    public final Vector2 position = new Vector2();
    public final Rotation2 rotation = new Rotation2();

    /**
     * Copies xf's values into this object's own position and rotation and returns this for
     * chaining.
     */
    public final Transform2D set(Transform2D xf) {
        Vector2 p = this.position;
        Vector2 p2 = xf.position;
        p.x = p2.x;
        p.y = p2.y;
        Rotation2 rotation = this.rotation;
        Rotation2 r2 = xf.rotation;
        rotation.sin = r2.sin;
        rotation.cos = r2.cos;
        return this;
    }


    /**
     * The result angle is xf2's minus xf1's: xf1 at 90 degrees (sin 1, cos 0) and xf2 at 0 give
     * sin -1, cos 0, or -90. xf3 must differ from both inputs, because its rotation is written
     * before xf1's rotation and xf2's position are read.
     */
    public static final void multiply(Transform2D xf1, Transform2D xf2, Transform2D xf3) {
        assert (xf3 != xf1);
        assert (xf3 != xf2);

        Rotation2 r1 = xf1.rotation;
        Rotation2 r2 = xf2.rotation;
        Rotation2 r = xf3.rotation;

        r.sin = r1.cos * r2.sin - r1.sin * r2.cos;
        r.cos = r1.cos * r2.cos + r1.sin * r2.sin;

        scratch.x = xf2.position.x;
        scratch.y = xf2.position.y;
        scratch.x -= xf1.position.x;
        scratch.y -= xf1.position.y;

        Rotation2.mulTranspose(xf1.rotation, scratch, xf3.position);
    }


    /**
     * Locals hold the result until both inputs are read, so p and out may be one vector. With cos
     * 0, sin 1 and position (1, 0), p (1, 0) becomes (1, 1).
     */
    public static final void transformPoint(Transform2D xf, Vector2 p, Vector2 out) {
        final float x = (xf.rotation.cos * p.x - xf.rotation.sin * p.y) + xf.position.x;
        final float y = (xf.rotation.sin * p.x + xf.rotation.cos * p.y) + xf.position.y;

        out.x = x;
        out.y = y;
    }


    public static final void transformPointChecked(Transform2D xf, Vector2 p, Vector2 out) {
        assert (p != out);

        out.x = (xf.rotation.cos * p.x - xf.rotation.sin * p.y) + xf.position.x;
        out.y = (xf.rotation.sin * p.x + xf.rotation.cos * p.y) + xf.position.y;
    }


    /**
     * Subtracts the position, then rotates by the transpose, so the example above maps (1, 1) back
     * to (1, 0).
     */
    public static final void inverseTransformPoint(Transform2D xf, Vector2 p, Vector2 out) {
        final float x = p.x - xf.position.x;
        final float y = p.y - xf.position.y;
        final float x2 = (xf.rotation.cos * x + xf.rotation.sin * y);
        final float y2 = (-xf.rotation.sin * x + xf.rotation.cos * y);

        out.x = x2;
        out.y = y2;
    }


    public static final void inverseTransformPointChecked(Transform2D xf, Vector2 p, Vector2 out) {
        assert (p != out);

        final float x = p.x - xf.position.x;
        final float y = p.y - xf.position.y;

        out.x = (xf.rotation.cos * x + xf.rotation.sin * y);
        out.y = (-xf.rotation.sin * x + xf.rotation.cos * y);
    }


    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        String NEW_LINE = "\n";

        result.append("XForm:" + NEW_LINE);
        result.append("Position: ");
        result.append(this.position);
        result.append(NEW_LINE);
        result.append("R: " + NEW_LINE);
        result.append(this.rotation);
        result.append(NEW_LINE);

        return result.toString();
    }

    /**
     * Scratch is a temporary variable for matrix multiplication
     */
    private static Vector2 scratch = new Vector2();
}
