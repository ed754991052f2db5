package app.game;

import android.view.VelocityTracker;

/**
 * Gives access to the per-pointer {@link VelocityTracker} velocity methods.
 */
class VelocityCompat {

    /**
     * Returns the horizontal velocity of a pointer.
     *
     * @param velocityTracker the VelocityTracker instance
     * @param pointerId       Which pointer's velocity to return.
     * @return the horizontal velocity of a pointer
     */
    public static float getXVelocityAt(VelocityTracker velocityTracker, int pointerId) {
        // Valid only after computeCurrentVelocity has been called on the tracker. The value is in
        // the units chosen there, for example pixels per second for 1000.
        return velocityTracker.getXVelocity(pointerId);
    }

    /**
     * Returns the vertical velocity of a pointer.
     *
     * @param velocityTracker the VelocityTracker instance
     * @param pointerId       Which pointer's velocity to return.
     * @return the vertical velocity of a pointer
     */
    public static float getYVelocityAt(VelocityTracker velocityTracker, int pointerId) {
        // Same precondition and units as the horizontal velocity.
        return velocityTracker.getYVelocity(pointerId);
    }
}
