/*
 * Builds a clickable ImageButton whose background and pixel size come from a CachedBitmap and
 * whose position is a design coordinate scaled to the screen.
 */
package core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.game.CachedBitmap;
import app.game.ScreenSize;

/**
 * Image buttons for a RelativeLayout, placed at a point of the 720x1280 design space.
 */
public final class ButtonFactory {
	public static final ButtonFactory instance = new ButtonFactory();

	public ImageButton createButton(Context context, int id, int x, int y, CachedBitmap bitmap, View.OnClickListener listener) {
		ImageButton button = new ImageButton(context);
		button.setId(id);
		button.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap.sourceBitmap));
		// Width and height are the bitmap's own, truncated to int; only the margins are scaled, so
		// position follows the screen while size does not.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) bitmap.width, (int) bitmap.height);
		params.leftMargin = (int) ScreenSize.scaleWidth(x);
		params.topMargin = (int) ScreenSize.scaleHeight(y);
		button.setLayoutParams(params);
		button.setOnClickListener(listener);
		return button;
	}
}
