package app.game;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Helper for accessing features in {@link View}.
 */
public class ViewCompat {
    /**
     * Fallback implementation used on the oldest platforms.
     */
    static class BaseViewCompatImpl implements ViewCompatImpl {

      public int getImportantForAccessibility(View view) {
        return 0;
      }

      /**
       * Without frame callbacks, redraws are delayed by getFrameDelay, which is 10 ms here.
       */
      public void postInvalidateOnAnimation(View view) {
        view.postInvalidateDelayed(getFrameDelay());
      }

      public void postInvalidateOnAnimationRect(View view, int l, int t, int r, int b) {
        view.postInvalidateDelayed(getFrameDelay(), l, t, r, b);
      }

      public void postOnAnimation(View view, Runnable action) {
        view.postDelayed(action, getFrameDelay());
      }

      /**
       * No-op: these platforms have no accessibility delegates.
       */
      public void setAccessibilityDelegate(View v, AccessibilityDelegateWrapper delegate) {
      }

      public void setImportantForAccessibility(View view, int mode) {
      }

      /**
       * Fixed 10 ms; Api11ViewCompatImpl replaces it with ViewLayerHelper's value.
       */
      long getFrameDelay() {
        return 10L;
      }

      /**
       * Layers are not supported here, so this is a no-op and getLayerType reports 0.
       */
      public void setLayerType(View v, int layerType, Paint paint) {
      }

      public int getLayerType(View v) {
        return 0;
      }

      public void setLayerPaint(View v, Paint paint) {
      }

      public int getMinimumHeight(View v) {
        return 0;
      }

      @Override
      public ViewParent getParentForAccessibility(View v) {
        return v.getParent();
      }

      /**
       * A view counts as overlapping only when it has a background and that background is opaque.
       */
      @Override
      public boolean hasOverlappingRendering(View v) {
        Drawable bg = v.getBackground();
        if (bg != null) {
          return bg.getOpacity() == PixelFormat.OPAQUE;
        }

        return false;
      }
    }

    /**
     * Operations implemented differently per platform version.
     */
    interface ViewCompatImpl {
      public int getImportantForAccessibility(View view);
      public void postInvalidateOnAnimation(View view);
      public void postInvalidateOnAnimationRect(View view, int l, int t, int r, int b);
      public void postOnAnimation(View view, Runnable action);
      public void setAccessibilityDelegate(View v, AccessibilityDelegateWrapper delegate);
      public void setImportantForAccessibility(View view, int mode);
      public void setLayerType(View v, int layerType, Paint paint);
      public int getLayerType(View v);
      public void setLayerPaint(View v, Paint paint);
      public int getMinimumHeight(View v);
      public ViewParent getParentForAccessibility(View v);
      public boolean hasOverlappingRendering(View v);
    }

    /**
     * Select the correct implementation to use for the current platform.
     */
    static ViewCompatImpl impl;
    static {
      // Checked from the highest level down, and the first match wins, so a new level must go
      // above the lower ones.
      final int version = Build.VERSION.SDK_INT;
      if (version >= 19) {
        impl = new Api19ViewCompatImpl();
      } else if (version >= 17) {
        impl = new Api17ViewCompatImpl();
      } else if (version >= 16) {
        impl = new Api16ViewCompatImpl();
      } else if (version >= 14) {
          impl = new Api14ViewCompatImpl();
      } else if (version >= 11) {
        impl = new Api11ViewCompatImpl();
      } else if (version >= 9) {
          // Api9ViewCompatImpl inherits its opacity check from Api12ViewCompatImpl.
          impl = new Api9ViewCompatImpl();
      } else {
        impl = new BaseViewCompatImpl();
      }
    }

    /**
     * Set the {@link AccessibilityDelegateWrapper} on an arbitrary View.
     *
     * @param delegate The delegate to interpose.
     */
    public static void setAccessibilityDelegate(View v, AccessibilityDelegateWrapper delegate) {
      impl.setAccessibilityDelegate(v, delegate);
    }

  /**
   * @return The accessibility type for the view.
   */
  public static int getImportantForAccessibility(View view) {
    return impl.getImportantForAccessibility(view);
  }

  public static void setImportantForAccessibility(View view, int mode) {
    impl.setImportantForAccessibility(view, mode);
  }

  /**
   * Posts an {@link Runnable} to be invoked on the next animation cycle.
   *
   * @param view Target for the post operation.
   * @param action The Runnable that will be executed.
   */
  public static void postOnAnimation(View view, Runnable action) {
    impl.postOnAnimation(view, action);
  }

  /**
   * Invalidates the entirety of the view and ask for it to be drawn in the
   * next animation cycle.
   *
   * @see #postInvalidateOnAnimation(android.view.View, int, int, int, int)
   */
  public static void postInvalidateOnAnimation(View view) {
    impl.postInvalidateOnAnimation(view);
  }

  /**
   * Invalidates the specified area of the view and ask for it to be drawn in the
   * next animation cycle.
   *
   * @param view The view to invalidate.
   * @param left The left coordinate of the rectangle to invalidate.
   * @param top The top coordinate of the rectangle to invalidate.
   * @param right The right coordinate of the rectangle to invalidate.
   * @param bottom The bottom coordinate of the rectangle to invalidate.
   */
  public static void postInvalidateOnAnimation(View view, int left, int top,
                                               int right, int bottom) {
    impl.postInvalidateOnAnimationRect(view, left, top, right, bottom);
  }

  /**
   * Ignored below API 11, where the base implementation is used.
   */
  public static void setLayerType(View view, int layerType, Paint paint) {
    impl.setLayerType(view, layerType, paint);
  }

  public static int getLayerType(View view) {
    return impl.getLayerType(view);
  }

  public static void setLayerPaint(View view, Paint paint) {
    impl.setLayerPaint(view, paint);
  }

  public static int getMinimumHeight(View view) {
      return impl.getMinimumHeight(view);
  }

  public static ViewParent getParentForAccessibility(View view) {
    return impl.getParentForAccessibility(view);
  }

  public static boolean hasOverlappingRendering(View view) {
    return impl.hasOverlappingRendering(view);
  }
  
  /**
   * Interface implementation for devices with at least v9 APIs.
   */
  static class Api9ViewCompatImpl extends Api12ViewCompatImpl {
  }

  /**
   * Interface implementation for devices with at least v9 APIs.
   */
  static class Api12ViewCompatImpl extends BaseViewCompatImpl {
    @Override
    public boolean hasOverlappingRendering(View v) {
      // Replaces the background check with ViewUtil.
      return ViewUtil.isViewOpaque(v);
    }
  }

  /**
   * Interface implementation for devices with at least v11 APIs.
   */
  static class Api11ViewCompatImpl extends Api9ViewCompatImpl {
    @Override
    long getFrameDelay() {
      // Uses the frame delay from ViewLayerHelper instead of the fixed 10 ms.
      return ViewLayerHelper.getFrameDelay();
    }

    @Override
    public void setLayerType(View v, int layerType, Paint paint) {
      ViewLayerHelper.setLayerType(v, layerType, paint);
    }

    @Override
    public int getLayerType(View v) {
      return ViewLayerHelper.getLayerType(v);
    }

    @Override
    public void setLayerPaint(View v, Paint p) {
      // Reset the Paint used for the View's layer
      setLayerType(v, getLayerType(v), p);
      // Redraw so that the new paint shows.
      v.invalidate();
    }
  }

  /**
   * Interface implementation for devices with at least v14 APIs.
   */
  static class Api14ViewCompatImpl extends Api11ViewCompatImpl {
    @Override
    public void setAccessibilityDelegate(View v, AccessibilityDelegateWrapper delegate) {
      // The wrapper is unwrapped here, so delegate must not be null.
      AccessibilityDelegateHelper.setAccessibilityDelegate(v, delegate.getDelegate());
    }

  }

  /**
   * Interface implementation for devices with at least v16 APIs.
   */
  static class Api16ViewCompatImpl extends Api14ViewCompatImpl {

    /**
     * From API 16 on, work is posted to the real animation cycle instead of after a fixed delay.
     */
    @Override
    public void postInvalidateOnAnimation(View view) {
      ViewCompatHelper.postInvalidateOnAnimation(view);
    }

    @Override
    public void postInvalidateOnAnimationRect(View view, int l, int t, int r, int b) {
      ViewCompatHelper.postInvalidateRect(view, l, t, r, b);
    }

    @Override
    public void postOnAnimation(View view, Runnable action) {
      ViewCompatHelper.postOnAnimation(view, action);
    }

    public int getImportantForAccessibility(View view) {
      return ViewCompatHelper.getImportantForAccessibility(view);
    }

    public void setImportantForAccessibility(View view, int mode) {
      ViewCompatHelper.setImportantForAccessibility(view, mode);
    }

    @Override
    public ViewParent getParentForAccessibility(View view) {
      return ViewCompatHelper.getParentForAccessibility(view);
    }
  }

  /**
    * Interface implementation for devices with at least v17 APIs.
   */
  static class Api17ViewCompatImpl extends Api16ViewCompatImpl {
    @Override
    public void setLayerPaint(View v, Paint paint) {
      // Sets the paint directly instead of resetting the layer type.
      Api17ViewHelper.setLayerPaint(v, paint);
    }

    @Override
    public int getMinimumHeight(View view) {
      return view.getMinimumHeight();
    }

  }

  /**
   * Interface implementation for devices with at least v19 APIs.
   */
  static class Api19ViewCompatImpl extends Api17ViewCompatImpl {
  }
}
