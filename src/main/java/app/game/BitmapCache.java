/*
 * Sizes bitmaps for a memory cache given 3 MB, counting four bytes per pixel of each bitmap.
 */
package app.game;

import android.graphics.Bitmap;

final class BitmapCache extends SizedCache
{
	private BitmapLoader owner;
	BitmapCache(BitmapLoader owner)
	{
		super(3 * 1024 * 1024);//3 MB cache
		this.owner = owner;
	}
	@Override
	protected final int sizeOf(Object value)
	{
		Bitmap bmp = (Bitmap) value;
		return 4 * bmp.getWidth() * bmp.getHeight();
	}
}
