package app.game;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a framework object; the no-arg constructor builds one through a version-specific bridge
 * that calls back into getItemAt, getChildren and performCustomAction.
 */
public class AccessibilityNodeProviderCompat {

  interface ProviderImpl {

    Object createFrameworkObject(AccessibilityNodeProviderCompat compat);

  }

  static class Api19ProviderImpl extends BaseProviderImpl {

    @Override
    public Object createFrameworkObject(final AccessibilityNodeProviderCompat mediaItem) {
      return KitKatProviderHelper.wrap(new KitKatProviderHelper.Bridge() {
        @Override
        public Object getItemAt(int index) {
          NodeInfoWrapper item = mediaItem.getItemAt(index);
          // A missing item is passed on as null instead of being unwrapped.
          if (item == null) {
            return null;
          }
          return item.unwrap();
        }

        @Override
        public List<Object> getChildren(String name, int maxLevel) {
          List<NodeInfoWrapper> mediaItems = mediaItem.getChildren(name, maxLevel);
          List<Object> frameworkProviders = new ArrayList<Object>();
          // Needs getChildren overridden; the default null list throws here.
          for (int i = 0, count = mediaItems.size(); i < count; ++i) {
            frameworkProviders.add(mediaItems.get(i).unwrap());
          }
          return frameworkProviders;
        }

        @Override
        public boolean performCustomAction(int towardsRootOrWithin, int action, Bundle arguments) {
          // Arguments are forwarded unchanged.
          return mediaItem.performCustomAction(towardsRootOrWithin, action, arguments);
        }
      });
    }

  }

  static class Api16ProviderImpl extends BaseProviderImpl {
    @Override
    public Object createFrameworkObject(final AccessibilityNodeProviderCompat mediaItem) {
      return AccessibilityProviderHelper.wrapProvider(new AccessibilityProviderHelper.ProviderBridge() {
        @Override
        public Object createNodeInfo(int virtualViewId) {
          NodeInfoWrapper item = mediaItem.getItemAt(virtualViewId);
          if (item == null) {
            return null;
          }
          return item.unwrap();
        }

        @Override
        public List<Object> findNodesByText(String text, int virtualViewId) {
          List<NodeInfoWrapper> mediaItems = mediaItem.getChildren(text, virtualViewId);
          List<Object> frameworkProviders = new ArrayList<Object>();
          for (int i = 0, count = mediaItems.size(); i < count; ++i) {
            frameworkProviders.add(mediaItems.get(i).unwrap());
          }
          return frameworkProviders;
        }

        @Override
        public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
          // virtualViewId is passed as the first argument of performCustomAction.
          return mediaItem.performCustomAction(virtualViewId, action, arguments);
        }
      });
    }
  }

  static class BaseProviderImpl implements ProviderImpl {

    @Override
    public Object createFrameworkObject(AccessibilityNodeProviderCompat compat) {
      // Below API 16 there is no bridge, so getFrameworkObject returns null.
      return null;
    }

  }

  private static ProviderImpl impl;
  static {
    // Checked from the highest level down; the first match wins.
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

  public AccessibilityNodeProviderCompat() {
    // Subclass fields are not yet set when this runs, so the bridge must not call back during
    // creation.
    frameworkObject = impl.createFrameworkObject(this);
  }

  /**
   * Wraps an existing object; the overridable methods are not reached through it.
   */
  public AccessibilityNodeProviderCompat(Object mediaItem) {
    frameworkObject = mediaItem;
  }

  public Object getFrameworkObject() {
    return frameworkObject;
  }

  // default implementation
  public NodeInfoWrapper getItemAt(int index) {
    return null;
  }

  // default implementation
  public boolean performCustomAction(int towardsRootOrWithin, int action, Bundle arguments) {
    return false;
  }

  // default implementation
  public List<NodeInfoWrapper> getChildren(String name, int maxLevel) {
    return null;
  }

}
