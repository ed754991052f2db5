/*
 * Shows a full-screen help picture with a close button in the top-left corner, and dismisses the
 * help dialog fragment when that button is pressed. The constructor loads both bitmaps through the
 * shared bitmap renderer, sets the picture as the view's background and turns the cross image into
 * an ImageButton with id 1. Measuring always takes the screen size, and layout places the button
 * by its id.
 */
package app.game;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

@SuppressLint({"ViewConstructor"})
public final class HelpOverlay extends ViewGroup implements View.OnClickListener {
   private GameActivity activity;
   CachedBitmap helpImage;
   CachedBitmap crossImage;

   public HelpOverlay(GameActivity activity) {
      super(activity);
      this.activity = activity;
      BitmapRenderer bmpLoader = GameActivity.getBitmapRenderer();
      this.helpImage = loadBitmap(bmpLoader, this.helpImage, "new_help.jpg", R.drawable.new_help);
      this.crossImage = loadBitmap(bmpLoader, this.crossImage, "cross_btn.png", R.drawable.cross_btn);
      this.setBackgroundDrawable(new BitmapDrawable(this.helpImage.sourceBitmap));
      CachedBitmap images = this.crossImage;
      ImageButton button = new ImageButton(this.activity);
      button.setId(1);
      button.setBackgroundDrawable(new BitmapDrawable(images.sourceBitmap));
      // The button takes the cross bitmap's own width and height.
      button.setLayoutParams(new ViewGroup.LayoutParams((int)images.width, (int)images.height));
      button.setOnClickListener(this);
      this.addView(button);
   }

   private static CachedBitmap loadBitmap(BitmapRenderer loader, CachedBitmap frame, String assetName, int resource) {
      // Reuses the given bitmap while neither of its bitmaps is recycled; otherwise it loads the
      // named asset in RGB565, falling back to the packaged resource when that gives null.
      return frame != null && !frame.sourceBitmap.isRecycled() && !frame.displayBitmap.isRecycled()?frame:(frame = loader.loadTexture(assetName, PixelFormat.RGB565)) != null?frame:loader.loadTextureResource(resource, PixelFormat.RGB565);
   }

   static void recycleBitmap(CachedBitmap frame) {
      if(frame != null) {
         frame.recycle();
      }

   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The measure specs passed in are ignored; the overlay always takes the screen size and
      // measures its children against those values.
      int width = ScreenSize.getScreenWidth();
      int height = ScreenSize.getScreenHeight();
      this.measureChildren(width, height);
      this.setMeasuredDimension(width, height);
   }

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      for(int i = 0; i < this.getChildCount(); ++i) {
         View v = this.getChildAt(i);
         switch (v.getId()) {
            case 1:
               v.layout((int)ScreenSize.scaleWidth(0.0F), (int)ScreenSize.scaleHeight(0.0F), (int)(ScreenSize.scaleWidth(0.0F) + (float)v.getMeasuredWidth()), (int)(ScreenSize.scaleHeight(0.0F) + (float)v.getMeasuredHeight()));
            default:
         }
      }

   }

   @Override
   public final void onClick(View view) {
      // The click sound plays only when the GameSetting preference isSoundOn is set, which counts
      // as on when absent.
      if(activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)) {
         SoundHandle sound = FragmentActivity$2.clickSound;
         sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
      }

      // Id 1 is the close button; it dismisses the fragment found under the "help_dialog" tag,
      // cast to HelpDialog.
      switch (view.getId()) {
         case 1:
            ((HelpDialog) activity.fragmentManager.findFragmentByTag("help_dialog")).dismiss();
         default:
      }
   }
}
