package app.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adnetwork.PlaceholderNetwork;

/**
 * The interstitial session (GameScreenLauncher.sharedState): the activity it shows over, the
 * impression being shown, and the presenter that puts the loading view and then the impression
 * over the game. Its impressions come from the ad network (a stand-in here).
 */
public final class LayoutUtil {
  private static final LayoutUtil session = new LayoutUtil();
  public final State state = new State();
  public Context context;
  /** Told of shown impressions; the game sets none. */
  Object listener;
  /** The overlay is on the game's own activity, which stays when it closes. */
  boolean finishOnDismiss;
  boolean hasPendingResult;
  InterstitialPresenter.ImpressionResult pendingResult;
  InterstitialPresenter presenter;

  public static LayoutUtil get() {
    return session;
  }

  /** The game runs in portrait. */
  static Orientation.Angle getRotation() {
    return Orientation.Angle.ANGLE_0;
  }

  public Activity getActivity() {
    return context instanceof Activity ? (Activity) context : null;
  }

  public boolean isShowing(String location) {
    return presenter != null && presenter.isDisplayed && state.impression != null
        && location.equals(state.impression.json.optString("location"));
  }

  public void dismiss() {
    presenter.dismissImpression(state.impression, true);
  }

  /** Shows the loading view, then the network's impression for the "Default" location. */
  public void show() {
    final InterstitialPresenter shown = presenter = new InterstitialPresenter(this, getActivity());
    shown.handleShowResult(new InterstitialPresenter.ImpressionResult((byte) 0));
    final Impression impression = PlaceholderNetwork.fetch("Default");
    impression.adUnit.callback = impression::finish;
    state.impression = impression;
    new Handler(Looper.getMainLooper()).post(() -> {
      shown.onDismissed(true);
      shown.handleShowResult(new InterstitialPresenter.ImpressionResult(impression));
    });
  }

  public static final class State {
    public Impression impression;
  }
}
