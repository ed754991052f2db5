/*
 * Turns a ViewGroup's splitting of touch events across its children on or off.
 */
package app.game;

import android.view.ViewGroup;

class ViewGroupHelper {

    public static void setSplittingEnabled(ViewGroup view, boolean enabled) {
        view.setMotionEventSplittingEnabled(enabled);
    }
}
