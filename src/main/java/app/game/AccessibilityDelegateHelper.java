package app.game;

import android.view.View;

class AccessibilityDelegateHelper {

	/**
	 * delegate must be a View.AccessibilityDelegate (or null), or the cast throws ClassCastException.
	 */
	public static void setAccessibilityDelegate(View view, Object delegate) {
		view.setAccessibilityDelegate((View.AccessibilityDelegate) delegate);
	}
}
