/*
 * Draws an ImageView's bitmap clipped to a rounded rectangle, then strokes a translucent border
 * around the whole view. Drawables that are not bitmaps are drawn unclipped but still get the
 * border.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class RoundedImageView extends ImageView {

	private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private RectF bounds = new RectF();
	private Paint borderPaint = new Paint();

    public RoundedImageView(Context context) {
        super(context);

		float density = getContext().getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xA6000000);
		// One density unit, but never under one pixel, so density 0.75 gives 1.
		borderPaint.setStrokeWidth(Math.max(1, density));
		borderPaint.setAntiAlias(true);
    }
	
	@Override
	protected final void onDraw(Canvas canvas) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Ten density units, so 20 pixels at density 2.
		float radius = density * 10.0f;
		Drawable drawable = this.getDrawable();

		if (drawable instanceof BitmapDrawable) {

			final BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			Paint paint = bmpDrawable.getPaint();
			Rect bounds = drawable.getBounds();
			this.bounds.set(bounds);
			if (getImageMatrix() != null) {
				// This gives the rectangle where the bitmap actually lands in the view.
				getImageMatrix().mapRect(this.bounds);
			}
			int saveCount = canvas.saveLayer(this.bounds, null, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF000000);
			// The opaque rounded rectangle is the mask; with SRC_IN the bitmap keeps only the
			// pixels where the mask has alpha.
			canvas.drawRoundRect(this.bounds, radius, radius, paint);
			Xfermode oldMode = paint.getXfermode();
			paint.setXfermode(xfermode);
			super.onDraw(canvas);
			// The paint belongs to the drawable, so its old mode is restored before the layer is
			// composited.
			paint.setXfermode(oldMode);
			canvas.restoreToCount(saveCount);
		} else {
			super.onDraw(canvas);
		}

		this.bounds.set(0, 0, getWidth(), getHeight());
		// Half a density unit of inset keeps the stroke, which straddles the path, inside the view
		// edges.
		this.bounds.inset(density / 2, density / 2);
		canvas.drawRoundRect(this.bounds, radius, radius, borderPaint);
	}

}
