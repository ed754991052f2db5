package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obralin.bubblespinner.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads textures from the assets or the drawables, scaled from the 720x1280 design space to the
 * screen, and draws them into the frame buffer that the game surface shows.
 */
public final class BitmapRenderer {
	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	final Bitmap frameBuffer;
	private final Canvas canvas;
	private final Context context;
	private final Rect source = new Rect();

	public BitmapRenderer(Context context) {
		this.context = context;
		frameBuffer = Bitmap.createBitmap(ScreenSize.getScreenWidth(), ScreenSize.getScreenHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frameBuffer);
	}

	/** Loads an asset file; null when there is no such file. */
	public CachedBitmap loadTexture(String fileName, PixelFormat format) {
		Bitmap bitmap;
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options(format));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return frame(bitmap, bitmap, format);
	}

	/** Loads a drawable; null when it can't be decoded. */
	public CachedBitmap loadTextureResource(int resourceId, PixelFormat format) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options(format));
		return frame(bitmap, bitmap, format);
	}

	public CachedBitmap loadTextureRgb565(String fileName) {
		return loadTexture(fileName, PixelFormat.RGB565);
	}

	public CachedBitmap loadTextureResourceRgb565(int resourceId) {
		return loadTextureResource(resourceId, PixelFormat.RGB565);
	}

	/** A button with its pressed image as the source and its normal image on display. */
	public CachedBitmap loadTexturePair(String pressedFile, String normalFile, PixelFormat format) {
		CachedBitmap pressed = loadTexture(pressedFile, format);
		CachedBitmap normal = loadTexture(normalFile, format);
		return pressed == null || normal == null ? null : frame(pressed.sourceBitmap, normal.sourceBitmap, format);
	}

	/** The swap button's pair from the drawables. */
	public CachedBitmap loadButtonPair(PixelFormat format) {
		CachedBitmap pressed = loadTextureResource(R.drawable.pressed_swap_btn, format);
		CachedBitmap normal = loadTextureResource(R.drawable.swap_btn, format);
		return pressed == null || normal == null ? null : frame(pressed.sourceBitmap, normal.sourceBitmap, format);
	}

	public void clearCanvas() {
		canvas.drawColor(Color.BLACK);
	}

	public void drawScaled(CachedBitmap bitmap, int width, int height) {
		source.set(0, 0, bitmap.currentBitmap.getWidth(), bitmap.currentBitmap.getHeight());
		canvas.drawBitmap(bitmap.currentBitmap, source, new Rect(0, 0, width, height), paint);
	}

	public void drawInRect(CachedBitmap bitmap, RectF bounds, Paint paint) {
		canvas.drawBitmap(bitmap.currentBitmap, null, bounds, paint);
	}

	/** Draws the bitmap at x, at the top of its bounds. */
	public void drawAt(CachedBitmap bitmap, int x, Paint paint) {
		canvas.drawBitmap(bitmap.currentBitmap, x, bitmap.bounds.top, paint);
	}

	public void drawText(String text, float x, float y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	private static BitmapFactory.Options options(PixelFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = format == PixelFormat.RGB565 ? Bitmap.Config.RGB_565
				: format == PixelFormat.ARGB4444 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
		return options;
	}

	private static CachedBitmap frame(Bitmap source, Bitmap display, PixelFormat format) {
		if (source == null || display == null) {
			return null;
		}
		Bitmap shown = scale(display);
		return new CachedBitmap(scale(source), shown, format, new RectF(0, 0, shown.getWidth(), shown.getHeight()));
	}

	private static Bitmap scale(Bitmap bitmap) {
		int width = Math.round(ScreenSize.scaleWidth(bitmap.getWidth()));
		int height = Math.round(ScreenSize.scaleHeight(bitmap.getHeight()));
		return width == bitmap.getWidth() && height == bitmap.getHeight() ? bitmap
				: Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
