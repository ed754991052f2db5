/*
 * Builds a full-screen end page with a background image and two image buttons, which are told
 * apart by their view ids 1 and 2. The constructor loads three bitmaps through the activity's
 * shared BitmapRenderer. It sets the page image as the background, then creates and adds the two
 * buttons, with this view as their click listener. The button ids also drive placement in
 * onLayout. A click plays the click sound if the sound setting is on. Id 2 opens the store page,
 * and id 1 dismisses the dialog fragment tagged "finish_dialog".
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

@SuppressLint("ViewConstructor")
public final class EndPageView extends ViewGroup implements View.OnClickListener
{
  public EndPageView(GameActivity gameActivity)
  {
    super(gameActivity);
    activity = gameActivity;
    BitmapRenderer bitmaprenderer = GameActivity.getBitmapRenderer();
    // The fields are still null at this point, so each image is loaded fresh from its file, or
    // from its drawable resource if the file load returns null.
    lastPageImage = loadImage(bitmaprenderer, lastPageImage, "last_page.jpg",
        R.drawable.last_page);
    crossImage = loadImage(bitmaprenderer, crossImage, "cross_btn.png", R.drawable.cross_btn);
    moreGamesImage = loadImage(bitmaprenderer, moreGamesImage, "more_games_bttn.png", R.drawable.more_games_bttn);
    setBackgroundDrawable(new BitmapDrawable(lastPageImage.sourceBitmap));
    ImageButton crossButton = createButton(1, crossImage);
    ImageButton moreGamesButton = createButton(2, moreGamesImage);
    addView(crossButton);
    addView(moreGamesButton);
  }
  
  // Reuses the cached bitmap while it is still usable, otherwise loads the file and falls back to the resource
  private static CachedBitmap loadImage(BitmapRenderer bitmaprenderer, CachedBitmap cachedbitmap, String assetName, int resId)
  {
    // A cached bitmap is kept only if it exists and neither of its two bitmaps has been recycled.
    if (cachedbitmap == null || cachedbitmap.sourceBitmap.isRecycled() || cachedbitmap.displayBitmap.isRecycled())
    {
      cachedbitmap = bitmaprenderer.loadTexture(assetName, PixelFormat.RGB565);
      if (cachedbitmap == null)
        cachedbitmap = bitmaprenderer.loadTextureResource(resId, PixelFormat.RGB565);
    }
    return cachedbitmap;
  }
  
  /**
   * Does nothing for null, so callers can pass fields that were never loaded.
   */
  static void recycle(CachedBitmap cachedbitmap)
  {
    if (cachedbitmap != null)
      cachedbitmap.recycle();
  }

  @Override
  public final void onClick(View v)
  {
    // The sound setting defaults to true, so the click sound plays until the preference is stored
    // as false.
    if (activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true))
    {
      SoundHandle soundhandle = FragmentActivity$2.clickSound;
      // Plays at full volume on both channels, lowest priority, with no loop and at normal rate.
      soundhandle.soundPool.play(soundhandle.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }
    switch (v.getId())
    {
    default:
      return;
    case 2:
      // The store page opens only when a network is available and the app is not restricted;
      // otherwise the click only plays the sound.
      if (AndroidUtils.isNetworkAvailable(activity) && !AndroidUtils.isRestricted())
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
      return;
    case 1:
      ((ThemedDialog)activity.fragmentManager.findFragmentByTag("finish_dialog")).dismiss();
      return;
    }
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
	for (int i1 = 0; i1 < getChildCount(); ++i1)
	{
	  View view = getChildAt(i1);
	  switch (view.getId())
      {
	    case 1: {
	      // Button 1 sits at the scaled origin, so it takes the top-left corner whatever the
	      // screen size.
	      float x = ScreenSize.scaleWidth(0.0f);
	      float y = ScreenSize.scaleHeight(0.0f);
	      view.layout((int)x, (int)y, (int)(x + view.getMeasuredWidth()), (int)(y + view.getMeasuredHeight()));
	    } break;
	    case 2:
	      // Button 2 is placed at design coordinates (10, 800), scaled to the real screen through
	      // ScreenSize.
	      float x = ScreenSize.scaleWidth(10.0f);
	      float y = ScreenSize.scaleHeight(800.0f);
	      view.layout((int)x, (int)y, (int)(x + view.getMeasuredWidth()), (int)(y + view.getMeasuredHeight()));
	  }
	}
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
	// The incoming specs are ignored, and the view always claims the whole screen size.
	widthMeasureSpec = ScreenSize.getScreenWidth();
	heightMeasureSpec = ScreenSize.getScreenHeight();
	measureChildren(widthMeasureSpec, heightMeasureSpec);
	setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }
  
  /**
   * The id given here is the one that onClick and onLayout switch on, and the button's size comes
   * from the bitmap's width and height, cut down to ints.
   */
  private ImageButton createButton(int i, CachedBitmap cachedbitmap)
  {
	ImageButton imagebutton = new ImageButton(activity);
	imagebutton.setId(i);
	imagebutton.setBackgroundDrawable(new BitmapDrawable(cachedbitmap.sourceBitmap));
	imagebutton.setLayoutParams(new ViewGroup.LayoutParams((int)cachedbitmap.width, (int)cachedbitmap.height));
	imagebutton.setOnClickListener(this);
	return imagebutton;
  }
  
  CachedBitmap lastPageImage;
  CachedBitmap crossImage;
  CachedBitmap moreGamesImage;
  private GameActivity activity;
}
