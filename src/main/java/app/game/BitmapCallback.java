package app.game;

import android.graphics.Bitmap;

public interface BitmapCallback
{
  /**
   * Receives the bitmap once it is available.
   */
  public abstract void onBitmapReady(Bitmap bitmap);
}
