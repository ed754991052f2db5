/*
 * Registered on a view's tree observer, it waits for a global layout pass, removes itself, and
 * hands the type and impression to ImpressionHelpers.helper.animate with no third argument and
 * true.
 */
package app.game;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts an impression's appear animation once its content is laid out, then unregisters.
 */
final class AppearAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final View view;
  private final AnimationType type;
  private final Impression impression;

  AppearAnimationListener(View view, AnimationType type, Impression impression, Boolean useParentDimensions) {
    this.view = view;
    this.type = type;
    this.impression = impression;
  }

  @Override
  public void onGlobalLayout() {
    // Global layout fires on every layout pass, so the listener removes itself first; otherwise
    // the animation would start again on each later layout.
    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    ImpressionHelpers.helper.animate(type, impression, null, true);
  }
}
