package app.game;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Static helpers that operate on an AccessibilityNodeInfo passed as an Object.
 */
class AccessibilityNodeHelper {

    /**
     * Returns whether this node is visible to the user.
     *
     * @return Whether the node is visible to the user.
     */
    public static boolean isVisibleToUser2(Object info) {
        // The argument must be an AccessibilityNodeInfo. Any other type throws ClassCastException
        // on the cast, as in every helper here.
        return ((AccessibilityNodeInfo) info).isVisibleToUser();
    }

    /**
     * Sets whether this node is visible to the user.
     *
     * @param visibleToUser Whether the node is visible to the user.
     */
    public static void setVisibleToUser2(Object info, boolean visibleToUser) {
        ((AccessibilityNodeInfo) info).setVisibleToUser(visibleToUser);
    }

    /**
     * Sets the movement granularities for this node.
     *
     * @param granularities The bit mask of movement granularities for the node.
     */
    public static void setMovementGranularities2(Object node, int granularities) {
        ((AccessibilityNodeInfo) node).setMovementGranularities(granularities);
    }

    /**
     * Returns The bit mask of movement granularities for this node.
     *
     * @return The bit mask of movement granularities for this node.
     */
    public static int getMovementGranularities2(Object node) {
        // Returns the mask exactly as stored on the node; no bits are added or removed here.
        return ((AccessibilityNodeInfo) node).getMovementGranularities();
    }

    /**
     * Gets whether this node is accessibility focused.
     *
     * @return Whether this node is accessibility focused.
     */
    public static boolean isAccessibilityFocused2(Object node) {
        // This is accessibility focus, which is separate from input focus.
        return ((AccessibilityNodeInfo) node).isAccessibilityFocused();
    }

    /**
     * Sets whether this node is accessibility focused.
     *
     * @param focused Whether this node is accessibility focused.
     */
    public static void setAccessibilityFocused2(Object node, boolean focused) {
        ((AccessibilityNodeInfo) node).setAccessibilityFocused(focused);
    }
}
