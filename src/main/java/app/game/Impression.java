package app.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * One interstitial from the ad network: its JSON (location, link, "animation"), its creative (an
 * AdSlot) and its state while InterstitialPresenter shows it over the game.
 */
public final class Impression {
  public interface OnShowListener {
  }

  public interface OnCompleteListener {
    void onComplete();
  }

  public interface OnFailListener {
    void onFail();
  }

  public enum ImpressionState {
    CBImpressionStateWaitingForDisplay, CBImpressionStateDisplayedByDefaultController,
    CBImpressionStateWaitingForDismissal, CBImpressionStateOther
  }

  public enum ImpressionType {
    CBImpressionTypeInterstitial, CBImpressionTypeMoreApps
  }

  public ImpressionState state = ImpressionState.CBImpressionStateOther;
  public final ImpressionType type;
  public JSONObject json;
  public JSONObject config;
  public JSONObject requestData;
  public Object delegate;
  public boolean useDefaultController;
  public InterstitialView controller;
  public AdUnit adUnit;
  public final Launcher launcher = new Launcher();

  public Impression(ImpressionType type, JSONObject json) {
    this.type = type;
    this.json = this.config = json;
  }

  /** The player closes it. */
  public void close() {
    LayoutUtil.get().presenter.dismissImpression(this, false);
  }

  /** It is over: the session no longer shows it. */
  public void finish() {
    if (LayoutUtil.get().state.impression == this) {
      LayoutUtil.get().state.impression = null;
    }
  }

  /** The creative: ready once its AdSlot has laid out a view for the current activity. */
  public static final class AdUnit {
    private final AdSlot slot;
    public View content;
    public OnCompleteListener callback;

    public AdUnit(AdSlot slot) {
      this.slot = slot;
    }

    public boolean isReady() {
      boolean ready = slot.tryShow();
      content = slot.adView;
      return ready;
    }

    public void destroy() {
      slot.release();
    }
  }

  /** Opens a link of the impression and closes it. */
  public static final class Launcher {
    public void launch(Impression impression, String link, JSONObject extras) {
      if (link != null && !link.equals("")) {
        LayoutUtil.get().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
      }
      impression.close();
    }
  }
}
