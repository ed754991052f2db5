package app.game;

import android.view.View;

/**
 * Holds the platform accessibility delegate that ViewCompat sets on a view.
 */
public class AccessibilityDelegateWrapper {
	private final View.AccessibilityDelegate delegate;

	public AccessibilityDelegateWrapper(View.AccessibilityDelegate delegate) {
		this.delegate = delegate;
	}

	public Object getDelegate() {
		return delegate;
	}
}
