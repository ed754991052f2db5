/*
 * Single-method callback through which a loaded Bitmap is delivered.
 */
package app.game;

import android.graphics.Bitmap;

public interface BitmapListener
{
  public abstract void onBitmapLoaded(Bitmap bitmap);
}
