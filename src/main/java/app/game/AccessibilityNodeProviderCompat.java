/*
 * Wraps a platform accessibility node provider object, or builds one that forwards platform
 * callbacks to overridable Java methods. A static initializer picks one strategy per process from
 * the SDK level. The no-arg constructor asks that strategy for a framework object, and it passes
 * this instance into a bridge. Later platform calls then run the subclass's
 * createAccessibilityNodeInfo, findAccessibilityNodeInfosByText and performAction. Their
 * NodeInfoWrapper results are unwrapped before they are returned. Below SDK 16 no framework object
 * is built, so getFrameworkObject returns null.
 */
package app.game;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a framework object; the no-arg constructor builds one through a version-specific bridge
 * that calls back into createAccessibilityNodeInfo, findAccessibilityNodeInfosByText and
 * performAction.
 */
public class AccessibilityNodeProviderCompat {

  /**
   * Strategy that turns a compat instance into a platform-level provider object, or null when the
   * platform has none.
   */
  interface ProviderImpl {

    Object createFrameworkObject(AccessibilityNodeProviderCompat compat);

  }

  /**
   * Used from SDK 19 up and bridges through KitKatProviderHelper, so the platform's calls are
   * routed back into the given compat instance.
   */
  static class Api19ProviderImpl extends BaseProviderImpl {

    @Override
    public Object createFrameworkObject(final AccessibilityNodeProviderCompat provider) {
      return KitKatProviderHelper.wrap(new KitKatProviderHelper.Bridge() {
        @Override
        public Object createAccessibilityNodeInfo(int virtualViewId) {
          NodeInfoWrapper item = provider.createAccessibilityNodeInfo(virtualViewId);
          // A null node from the compat method is passed on as null rather than unwrapped.
          if (item == null) {
            return null;
          }
          return item.unwrap();
        }

        @Override
        public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
          List<NodeInfoWrapper> nodes = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
          // Each wrapper is unwrapped in list order, so the platform sees the same nodes in the
          // same order.
          List<Object> frameworkNodes = new ArrayList<Object>();
          // Needs findAccessibilityNodeInfosByText overridden; the default null list throws here.
          for (int i = 0, count = nodes.size(); i < count; ++i) {
            frameworkNodes.add(nodes.get(i).unwrap());
          }
          return frameworkNodes;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
          return provider.performAction(virtualViewId, action, arguments);
        }
      });
    }

  }

  /**
   * Used on SDK 16 to 18; it behaves like the SDK 19 bridge but goes through
   * AccessibilityProviderHelper's method names.
   */
  static class Api16ProviderImpl extends BaseProviderImpl {
    @Override
    public Object createFrameworkObject(final AccessibilityNodeProviderCompat provider) {
      return AccessibilityProviderHelper.wrapProvider(new AccessibilityProviderHelper.ProviderBridge() {
        @Override
        public Object createNodeInfo(int virtualViewId) {
          NodeInfoWrapper item = provider.createAccessibilityNodeInfo(virtualViewId);
          if (item == null) {
            return null;
          }
          return item.unwrap();
        }

        @Override
        public List<Object> findNodesByText(String text, int virtualViewId) {
          // No null check here either: the loop below needs a non-null list from the compat
          // method.
          List<NodeInfoWrapper> nodes = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
          List<Object> frameworkNodes = new ArrayList<Object>();
          for (int i = 0, count = nodes.size(); i < count; ++i) {
            frameworkNodes.add(nodes.get(i).unwrap());
          }
          return frameworkNodes;
        }

        @Override
        public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
          return provider.performAction(virtualViewId, action, arguments);
        }
      });
    }
  }

  /**
   * Fallback for SDK levels below 16, where no provider object is created and the compat instance
   * only holds null.
   */
  static class BaseProviderImpl implements ProviderImpl {

    @Override
    public Object createFrameworkObject(AccessibilityNodeProviderCompat compat) {
      return null;
    }

  }

  /**
   * Set once when the class loads and shared by every instance; the checks run from the highest
   * threshold down, so SDK 19 and above take the first branch.
   */
  private static ProviderImpl impl;
  static {
    final int version = Build.VERSION.SDK_INT;
    if (version >= 19) {
      impl = new Api19ProviderImpl();
    } else if (version >= 16) {
      impl = new Api16ProviderImpl();
    } else {
      impl = new BaseProviderImpl();
    }
  }

  private final Object frameworkObject;

  /**
   * Passes this before any subclass constructor body has run; this is safe only because the bridge
   * calls back into the instance later, not during creation.
   */
  public AccessibilityNodeProviderCompat() {
    frameworkObject = impl.createFrameworkObject(this);
  }

  /**
   * Wraps an existing platform object as is, with no bridge, so the overridable methods are not
   * called for it.
   */
  public AccessibilityNodeProviderCompat(Object provider) {
    frameworkObject = provider;
  }

  public Object getFrameworkObject() {
    return frameworkObject;
  }

  // default implementation
  public NodeInfoWrapper createAccessibilityNodeInfo(int virtualViewId) {
    // With no override, both bridges report that no node exists for any id.
    return null;
  }

  // default implementation
  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    // With no override, every action reports false, and the bridges pass that result on unchanged.
    return false;
  }

  // default implementation
  public List<NodeInfoWrapper> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
    // Returning null here means both bridges fail in their size() loop, so subclasses used with a
    // bridge must override this.
    return null;
  }

}
