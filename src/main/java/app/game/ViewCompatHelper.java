/*
 * Thin static pass-throughs to View methods: scheduling an invalidation or a Runnable for the next
 * animation frame, posting a rectangle invalidation, and reading or setting accessibility
 * importance and the accessibility parent. The animation and accessibility calls need API level 16
 * or later.
 */
package app.game;

import android.view.View;
import android.view.ViewParent;

class ViewCompatHelper {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void postInvalidateRect(View view, int l, int t, int r, int b) {
        // postInvalidate with bounds can be called off the UI thread and redraws only the
        // rectangle from (l, t) to (r, b).
        view.postInvalidate(l, t, r, b);
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static int getImportantForAccessibility(View view) {
        return view.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }
}
