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
				return bridge.getItemAt(virtualViewId);
			}

			@Override
			public List<Object> findNodesByText(String text, int virtualViewId) {
				return bridge.getChildren(text, virtualViewId);
			}

			@Override
			public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
				return bridge.performCustomAction(virtualViewId, action, arguments);
			}
		});
	}

	interface Bridge {

		public Object getItemAt(int index);

		public List<Object> getChildren(String name, int maxLevel);

		public boolean performCustomAction(int towardsRootOrWithin, int action, Bundle arguments);
	}
}
