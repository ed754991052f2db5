package app.game;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The full-screen overlay of the loading view or an impression: a backdrop under the content,
 * which takes the touches meant for the game below.
 */
public final class InterstitialView extends FrameLayout {
  public final ViewHelper helper;
  public final View contentView;
  public OrientationEventListener orientationListener;

  public InterstitialView(Activity activity, View content) {
    super(activity);
    setClickable(true);
    helper = new ViewHelper(activity);
    addView(helper.animator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    contentView = content;
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
