/*
 * Builds a centred image toast for one of three toast kinds, then removes it once its scale
 * animation ends. The constructor loads the bitmap, centres the image in a container added to the
 * activity, hides it and prepares popAnimation with this object as its listener. When the
 * animation ends, the views are detached and the bitmap is recycled half a second later.
 */
package app.game;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

@SuppressLint("NewApi")
public final class ToastPresenter implements Animation.AnimationListener {

  public ImageView image;

  CachedBitmap toastImage = null;
  public ScaleAnimation popAnimation;

  RelativeLayout container;


  public ToastPresenter(GameActivity mainActivity, GameConstants.ToastKind kind) {
    image = new ImageView(mainActivity);
    // Load the bitmap for this toast kind
    BitmapRenderer loader = GameActivity.getBitmapRenderer();
    switch (kind) {
      case PERFECT_TOAST:
        // toastImage is still null here, so a fresh bitmap is always loaded.
        toastImage = loadToastBitmap(loader, toastImage, "prefect_toast.png", R.drawable.prefect_toast);
        break;

      case SUPERB_TOAST:
        toastImage = loadToastBitmap(loader, toastImage, "superb_toast.png", R.drawable.superb_toast);
        break;

      case EXCELLENT_TOAST:
        toastImage = loadToastBitmap(loader, toastImage, "excellent_toast.png", R.drawable.excellent_toast);
        break;

      default:
        break;
    }

    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams((int) toastImage.width, (int) toastImage.height);
    // The shift halves the leftover space. For example, a screen height of 800 and an image height
    // of 200 give a top margin of (800 - 200) >> 1 = 300.
    int top = ((int) (ScreenSize.getScreenHeight() - toastImage.height)) >> 1;
    int left = ((int) (ScreenSize.getScreenWidth() - toastImage.width)) >> 1;
    params.setMargins(left, top, 0, 0);

    container = new RelativeLayout(mainActivity);
    container.addView(image, params);

    // Show the loaded bitmap in the image view
    image.setImageDrawable(new BitmapDrawable(toastImage.sourceBitmap));

    mainActivity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    image.setVisibility(View.GONE);

    // Grows from zero to full size around the image centre over 1000 ms. For example, a 200x100
    // image pivots at (100, 50).
    popAnimation =
        new ScaleAnimation(0F, 1F, 0F, 1F, toastImage.width / 2F, toastImage.height / 2F);
    popAnimation.setDuration(1000l);
    popAnimation.setAnimationListener(this);

  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // new Handler() binds to the calling thread's Looper, so the removal runs on the thread that
    // delivered this callback.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {

      @Override
      public void run() {
        ((ViewGroup) image.getParent()).removeView(image);
        ((ViewGroup) container.getParent()).removeView(container);
        // The bitmap is recycled only after both views have been detached.
        if (toastImage != null) {
          toastImage.recycle();
          toastImage = null;
        }
      }
    }, 500l);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  /**
   * Returns the cached bitmap unless it is null or either of its bitmaps is recycled. Otherwise it
   * loads the named texture as RGB565 and falls back to the bundled resource when that load
   * returns null.
   */
  private static CachedBitmap loadToastBitmap(BitmapRenderer loader, CachedBitmap toastImage, String id, int defaultId) {
    // Drop a cached bitmap that has been recycled
    if (toastImage != null && (toastImage.sourceBitmap.isRecycled() || toastImage.displayBitmap.isRecycled())) {
      toastImage = null;
    }
    // Load the image, falling back to the bundled resource
    if (toastImage == null) {
      toastImage = loader.loadTexture(id, PixelFormat.RGB565);
      if (toastImage == null) {
        toastImage = loader.loadTextureResource(defaultId, PixelFormat.RGB565);
      }
    }
    return toastImage;
  }
}
