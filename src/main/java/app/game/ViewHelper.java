package app.game;

import android.content.Context;
import android.view.View;

/**
 * The backdrop of an interstitial overlay, which dims the game once enabled and started.
 */
public final class ViewHelper {
  public boolean enabled;
  public final Backdrop animator;

  ViewHelper(Context context) {
    animator = new Backdrop(context);
  }

  /** The overlay's 3D turns draw with the camera transform of a software layer. */
  public static void prepare(View view) {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  public final class Backdrop extends View {
    Backdrop(Context context) {
      super(context);
    }

    public void start() {
      if (enabled) {
        setBackgroundColor(0xB0000000);
        setAlpha(0f);
        animate().alpha(1f).setDuration(300);
      }
    }
  }
}
