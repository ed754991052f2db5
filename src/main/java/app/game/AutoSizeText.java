/*
 * Draws one line of text, centered horizontally, each frame. Its size steps up until it passes
 * maxSize, then steps down until it drops below minSize, and then it stops.
 */
package app.game;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity$2;

public final class AutoSizeText {
	private BitmapRenderer renderer;
	public String text;
	public Paint paint;
	public float maxSize;
	public float minSize;
	public boolean growing;
	public float[] charWidths;
	private float textWidth;
	private float step;
	public boolean active;
	public AutoSizeText(BitmapRenderer renderer) {
		this.renderer = renderer;
		step = ScreenSize.scaleFit(1);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setTypeface(FragmentActivity$2.font);
	}
	public final void fitTextSize() {
		if (!active) return;
		// charWidths must be allocated by the caller with a slot for every character of text.
		// Summing it gives the width that centers the text.
		paint.getTextWidths(text, charWidths);
		textWidth = 0;
		for(int i = 0; i < charWidths.length; i++)
		{
			textWidth += charWidths[i];
		}
	    renderer.drawText(text, (ScreenSize.getScreenWidth()>>1) - textWidth/2,  ScreenSize.scaleHeight(1100), paint);
	    // The limits are checked after drawing, so one frame past maxSize or minSize is still
	    // drawn before the direction flips or drawing stops.
	    if (paint.getTextSize() > maxSize) growing = false;
	    if (paint.getTextSize() < minSize) active = false;
	    if (growing) paint.setTextSize(paint.getTextSize() + step);
	    else  paint.setTextSize(paint.getTextSize() - step);
	}
}
