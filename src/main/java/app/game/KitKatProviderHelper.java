/*
 * Adapts a Bridge to the ProviderBridge callbacks of AccessibilityProviderHelper, which wraps them
 * into a provider object. Each of the three callbacks passes its arguments unchanged to the
 * matching Bridge method and returns that method's result.
 */
package app.game;

import android.os.Bundle;

import java.util.List;

/**
 * Turns a Bridge into a platform AccessibilityNodeProvider through AccessibilityProviderHelper.
 */
class KitKatProviderHelper {

	public static Object wrap(final Bridge bridge) {
		return AccessibilityProviderHelper.wrapProvider(new AccessibilityProviderHelper.ProviderBridge() {
			@Override
			public Object createNodeInfo(int virtualViewId) {
				return bridge.createAccessibilityNodeInfo(virtualViewId);
			}

			@Override
			public List<Object> findNodesByText(String text, int virtualViewId) {
				return bridge.findAccessibilityNodeInfosByText(text, virtualViewId);
			}

			@Override
			public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
				return bridge.performAction(virtualViewId, action, arguments);
			}
		});
	}

	/**
	 * Node infos are passed as Object here. Each method answers one of the forwarded callbacks.
	 */
	interface Bridge {

		public Object createAccessibilityNodeInfo(int virtualViewId);

		public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

		public boolean performAction(int virtualViewId, int action, Bundle arguments);
	}
}
