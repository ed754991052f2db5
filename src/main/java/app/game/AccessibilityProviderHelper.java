/*
 * Adapts a ProviderBridge into an Android AccessibilityNodeProvider: each of the three provider
 * callbacks passes its arguments unchanged to the bridge and casts the result back to framework
 * types.
 */
package app.game;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

class AccessibilityProviderHelper {
	
	public static Object wrapProvider(final ProviderBridge bridge) {
		return new AccessibilityNodeProvider() {
			@Override
			public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
				// The bridge must return an AccessibilityNodeInfo or null here; any other object
				// throws ClassCastException at this cast.
				return (AccessibilityNodeInfo) bridge.createNodeInfo(virtualViewId);
			}
	
			@Override
			@SuppressWarnings("unchecked")
			public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
				// The raw-list cast checks no elements, so a wrong element type only fails when
				// the framework reads it.
				return (List<AccessibilityNodeInfo>) (List) bridge.findNodesByText(searched, virtualViewId);
			}
	
			@Override
			public boolean performAction(int virtualViewId, int action, Bundle arguments) {
				return bridge.performNodeAction(virtualViewId, action, arguments);
			}
		};
	}
	
	interface ProviderBridge {
	
		public Object createNodeInfo(int virtualViewId);
	
		public List<Object> findNodesByText(String text, int virtualViewId);
		
		public boolean performNodeAction(int virtualViewId, int action, Bundle arguments);
	
	}
	
}
