package app.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import java.util.List;

/**
 * Holds one slot's assets and view. Download callbacks are counted against expectedCount, and
 * completeListener or failListener is called once that count is reached.
 */
public abstract class AdSlot {
  // Callback interfaces

  public interface Callback {
    public void onFinished();
  }


  public Impression.OnShowListener overlayListener = null;
  public DeepLinkRouter linkHandler = null;
  public Impression.OnCompleteListener completeListener = null;
  public Impression.OnFailListener failListener = null;

  // Current slot view
  public AdView adView; // null when no view could be created or laid out

  // Assets and download info
  public JSONObject assets;
  public int expectedCount = 0; // number of callbacks I expect until full completion
  /**
   * Counts only downloads actually started. Asset keys missing from the source finish without
   * being requested.
   */
  public int requestedCount;
  public int loadedCount;
  private int finishedCount; // number of callbacks actually finished
  private Impression adInfo;

  /**
   * Constructor.
   *
   * @param adInfo ad model object
   */
  public AdSlot(Impression adInfo) {
    this.adInfo = adInfo;
    this.adView = null;
  }

  /**
   * Resets the download counters and reads the asset collection. Reports a failure
   * when the slot has no assets.
   *
   * @param slotInfo json object holding the "assets" entry
   */
  public void loadAssets(JSONObject slotInfo) {
    // Initialize download counters to zero
    finishedCount = 0;
    requestedCount = 0;
    loadedCount = 0;
    // Initialize the assets object
    assets = slotInfo.optJSONObject("assets");
    // A missing or non-object "assets" entry reports failure and leaves assets null. The counters
    // were reset first, so a reload starts from zero.
    if (assets == null) {
      if (failListener != null)
        failListener.onFail();
      return;
    }
  }

  /**
   * Fetches an asset from this slot's assets with memory caching allowed.
   *
   * @param assetKey
   * @param callback
   */
  public final void loadAsset(final String assetKey, DownloadCallback callback) {
    Bundle params = new Bundle();
    // false leaves memory caching allowed for this fetch.
    params.putBoolean("paramNoMemoryCache", false);
    fetchAsset(assets, assetKey, callback, params);
  }

  /**
   * Main download logic. Triggers a download from the server with the specified callback and
   * increments the request counter.
   *
   * @param source json source object
   * @param assetKey key of the asset to load
   * @param callback callback interface to implement
   * @param params options passed on to the downloader
   */
  public final void fetchAsset(JSONObject source, String assetKey, DownloadCallback callback,
      Bundle params) {
    // A missing key starts no request but still counts as finished, so expectedCount can still be
    // reached.
    JSONObject jAsset = source.optJSONObject(assetKey);
    if (jAsset != null) {
      requestedCount++;
      String remoteFile = jAsset.optString("url");
      String checksum = jAsset.optString("checksum");
      Downloader.getInstance().download(remoteFile, checksum, callback, null, params);
    } else {
      onAssetResult(null);
    }
  }

  /**
   * Handler for download results.
   *
   * @param source the loaded asset, or null if it could not be loaded.
   */
  public final void onAssetResult(AssetCallback source) {
    // Count the successful download (if non-null)
    if (source != null)
      loadedCount++;

    // Increase the callback counter.
    finishedCount++;

    // If all assets have been either loaded or failed, then we're ready to show
    if (finishedCount == expectedCount) {
      // Example: expectedCount 3, one key missing, two downloads succeed gives requested 2, loaded
      // 2, so complete. If one of those two returns null, loaded 1 differs from requested 2, so
      // fail. Only the callback that brings finishedCount to expectedCount reports; with
      // expectedCount 0 nothing is ever reported.
      boolean allDownloaded = loadedCount == requestedCount;
      if (allDownloaded) {
        if (completeListener != null)
          completeListener.onComplete();
      }
      // Complete and fail are exclusive, so at most one listener fires per slot load.
      if (allDownloaded)
        return;

      if (failListener != null)
        failListener.onFail();
    }
  }

  // pre-validating view

  /**
   * Creates and lays out the view for this slot when the impression is waiting for display.
   *
   * @return true if the view was pre-validated successfully and is ready to display.
   */
  public final boolean tryShow() {
    // Any other impression state returns false and leaves adView as it was.
    if (adInfo.state != Impression.ImpressionState.CBImpressionStateWaitingForDisplay)
      return false;
    // Set the global layout util's ad state
    LayoutUtil.get().state.impression = adInfo;
    // Acquire a valid activity context
    Activity activity = LayoutUtil.get().getActivity();
    // From here every false result clears adView, so a non-null adView means layout succeeded.
    if (activity == null) {
      adView = null;
      return false;
    }
    adView = createView(activity);
    if (!adView.measureAndLayout(activity)) {
      // If the view didn't layout correctly, stop now
      adView = null;
      return false;
    }
    return true;
  }

  /**
   * The recycle hook runs before the view reference is dropped. Listeners are cleared so later
   * download results reach none.
   */
  public void release() {
    if (adView != null) {
      adView.onRecycle();
    }
    adView = null;
    completeListener = null;
    failListener = null;
    linkHandler = null;
    overlayListener = null;
    assets = null;
  }

  /**
   * Called by tryShow with the current activity; the result is used right away.
   */
  public abstract AdView createView(Activity activity);

  /**
   * Simple sub-class of RelativeLayout which blocks touches and acts as a holder for view creation.
   */
  public abstract class AdView extends RelativeLayout implements Callback {
    private AdSlot owner;
    public boolean layoutDone = false;

    /**
     * Focus in touch mode is enabled first so requestFocus can take focus while the device is in
     * touch mode.
     */
    public AdView(Activity activity) {
      super(activity);
      this.owner = AdSlot.this;
      setFocusableInTouchMode(true);
      requestFocus();
      // Returning true consumes every touch that reaches this view. Children that handle a touch
      // still get it first.
      setOnTouchListener(new OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
          // Consume all touches (allow subviews, e.g. close buttons
          // to receive touch events, but everything else goes no further)
          return true;
        }
      });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Once layoutDone is set, size changes skip relayout. The result of tryLayout is ignored
      // here.
      if (layoutDone)
        return;
      LayoutUtil.get();
      Orientation.Angle rotation = Orientation.Angle.ANGLE_0;
      boolean landscape = rotation == Orientation.Angle.ANGLE_90 || rotation == Orientation.Angle.ANGLE_270;
      if (landscape) {
        tryLayout(h, w);
        return;
      }
      tryLayout(w, h);
    }

    /**
     * Any exception from layoutChild becomes false, which tryShow treats as a failed layout.
     */
    private boolean tryLayout(int w, int h) {
      // Layout errors are reported as a failed layout
      try {
        layoutChild(w, h);
      } catch (Exception e) {
        return false;
      }
      return true;
    }

    // Subclass responsibilities

    public abstract void layoutChild(int w, int h);

    public void onRecycle() {}

    // Callback Implementation

    @Override
    public final void onFinished() {
      // The context is the Activity passed to the constructor, so the cast holds.
      measureAndLayout((Activity) getContext());
    }

    // view size and layout helpers
    public final boolean measureAndLayout(Activity activity) {
      // Start with this view's size, then the window content
      int winWidth = 0;
      int winHeight = 0;
      try {
        winWidth = getWidth();
        winHeight = getHeight();
        // If either dimension is zero, both are taken from the content view, or from the decor
        // view when no content view is found.
        if (winWidth == 0 || winHeight == 0) {
          View contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
          if (contentView == null)
            contentView = activity.getWindow().getDecorView();
          winWidth = contentView.getWidth();
          winHeight = contentView.getHeight();
        }
      } catch (Exception e) {
        // A failure while reading sizes falls through to the display metrics.
        winHeight = 0;
        winWidth = 0;
      }

      // Fall back to the display size
      if (winWidth == 0 || winHeight == 0) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        winWidth = metrics.widthPixels;
        winHeight = metrics.heightPixels;
      }

      // Landscape orientations need to swap width and height
      LayoutUtil.get();
      Orientation.Angle rotation = Orientation.Angle.ANGLE_0;
      boolean landscape = rotation == Orientation.Angle.ANGLE_90 || rotation == Orientation.Angle.ANGLE_270;
      if (landscape) {
        int scrap = winWidth;
        winWidth = winHeight;
        winHeight = scrap;
      }
      return tryLayout(winWidth, winHeight);
    }
  }


  /**
   * Opens an impression's link, preferring its deep link when an activity can handle it.
   */
  public static final class DeepLinkRouter {
    private Impression linkInfo;
    private Impression deepLinkInfo;

    public DeepLinkRouter(Impression deepInfo, Impression linkInfo) {
      this.deepLinkInfo = deepInfo;
      this.linkInfo = linkInfo;
    }

    /**
     * A null link uses the impression's "link" entry; optString gives "" when it is absent.
     */
    public final void openLink(String link, JSONObject extras) {
      // If no link is provided, use the default for the impression
      if (link == null)
        link = linkInfo.json.optString("link");
      // Use the deep link instead when some activity resolves it
      String deepLink = linkInfo.json.optString("deep-link");
      // optString returns "" for a missing key, so the empty check is what means no deep link. A
      // resolvable deep link replaces any link, including one passed in.
      if (deepLink != null && !deepLink.equals("")) {
        // Any failure while resolving keeps the earlier link.
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
          PackageManager pm =
              LayoutUtil.get().context.getPackageManager();
          // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT.
          List<ResolveInfo> activities =
              pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
          if (activities.size() > 0)
            link = deepLink;
        } catch (Exception e) {
          // Only override if everything works!
        }
      }
      linkInfo.launcher.launch(linkInfo, link, extras);
    }
  }
}
