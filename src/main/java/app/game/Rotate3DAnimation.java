package app.game;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis around a pivot point,
 * from angle 0 over the given angle range.
 */
public final class Rotate3DAnimation extends Animation
{

    /** The start angle. */
    private final float baseOffset;

    /** The angle swept over the animation. */
    private final float angleRange;

    /**
     * The center X position.
     */
    private final float pivotX;

    /**
     * The center Y position.
     */
    private final float pivotY;

    /**
     * Camera used for the 3D rotation.
     */
    private Camera camera;

    /**
     * Constructor to use when building an Rotate3dAnimation from code
     */
    public Rotate3DAnimation(final float offsetAngle,
    		final float pivotX, final float pivotY)
    {
    	// The start angle is always 0, and offsetAngle only sets the sweep. With 90, the angle is
    	// 0 at t=0, 45 at t=0.5 and 90 at the end.
    	baseOffset = 0;
        this.angleRange = offsetAngle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Creates the camera.
     */
    @Override
    public void initialize(final int width, final int height,
            final int parentWidth, final int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // camera is created only here, so applyTransformation depends on initialize having run
        // first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(final float t,
            final Transformation tr) {
        // Applying & Calculating the Y-Axis Rotation.
        float angleY = baseOffset + (angleRange* t);
        // Rotate around the given point.
        float centerX = this.pivotX;
        float centerY = this.pivotY;

        // Getting the Matrix and saving the Camera value.
        final Camera camera = this.camera;
        Matrix matrix = tr.getMatrix();
        // save and restore keep rotations from piling up across frames, so each frame rotates from
        // the camera's saved state.
        camera.save();

        camera.rotateY(angleY);

        // This overwrites the transformation's matrix with the camera rotation.
        camera.getMatrix(matrix);

        // pivotX and pivotY are pixels, not fractions. Translating to the origin and back makes
        // the rotation turn about that point.
        camera.restore();

        // Moves the pivot point to the origin before the rotation.
        matrix.preTranslate(-centerX, -centerY);

        // Moves the pivot point back after the rotation.
        matrix.postTranslate(centerX, centerY);
    }

}
