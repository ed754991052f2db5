/*
 * Receives a download's outcome for AdScheduler. Both paths attach the context, stop if config is
 * null, clear the record's downloading flag, store the record's JSON in FeatureFlags under
 * AdScheduler.key and save state. On data it also stamps lastTime, applies the response and sorts
 * promos. It then requests an image for each promo whose enabled flag is false and notifies
 * listeners.
 */
package app.game;

import android.content.Context;

import java.util.Vector;

import org.json.JSONException;

final class NetworkCallback implements DownloadCallback
{
  private final Context context;
  
  NetworkCallback(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void onFailure()
  {
    AdScheduler.attachContext(this.context);
    if (AdScheduler.config == null) {
      return;
    }
    AdScheduler.record.downloading = false;
    try
    {
      // A JSONException only skips storing the record; state is still saved.
      GameSettings.FeatureFlags.put(AdScheduler.key, AdScheduler.record.toJson().toString());
    }
    catch (JSONException exception) {}
    AdScheduler.saveState();
  }
  
  @Override
  public final void onData(byte[] data)
  {
    AdScheduler.attachContext(this.context);
    if (AdScheduler.config == null) {
      return;
    }
    AdScheduler.record.downloading = false;
    // Only success moves lastTime, so a failure does not count as a refresh.
    AdScheduler.record.lastTime = System.currentTimeMillis();
    try
    {
      GameSettings.FeatureFlags.put(AdScheduler.key, AdScheduler.record.toJson().toString());
    }
    catch (JSONException exception) {}
    try
    {
      // beginUpdate runs before the response is applied. A JSONException here skips sorting and
      // image requests, but listeners are still notified and state saved.
      AdScheduler.beginUpdate();
      // The bytes are decoded with the platform's default charset.
      AdScheduler.applyResponse(this.context, new String(data));
      AdScheduler.sortPromos();
      for (AppPromo promo : (Vector<AppPromo>) AdScheduler.promos)
      {
        if (!promo.enabled)
        {
          // Creates the shared loader on first use.
          if (BitmapLoader.instance == null) {
            BitmapLoader.instance = new BitmapLoader();
          }
          BitmapLoader.instance.loadBitmap(null, AdScheduler.imageBaseUrl + promo.imageName);
        }
      }
    }
    catch (JSONException exception) {}
    AdScheduler.notifyListeners(AdScheduler.pending);
    AdScheduler.saveState();
  }
}
