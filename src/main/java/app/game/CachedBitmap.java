/*
 * Wraps an Android bitmap with a placement rectangle, holding a source and a display bitmap and
 * switching which one is current. Width and height are read once from the display bitmap at
 * construction. setLeft and setTop move the bounds without changing their size.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class CachedBitmap {

    protected Bitmap currentBitmap;
    public Bitmap displayBitmap;
    public Bitmap sourceBitmap;
    private PixelFormat format;
    public float width;
    public float height;
    public RectF bounds;
    private float leftOffset;
    private float topOffset;

    
    protected CachedBitmap(Bitmap bitmap, PixelFormat format, RectF bounds) {
        // The same bitmap serves as both source and display.
        this(bitmap, bitmap, format, bounds);
    }
    

    protected CachedBitmap(Bitmap sourceBitmap, Bitmap displayBitmap,
            PixelFormat format, RectF bounds) {
        this.currentBitmap = displayBitmap;
        this.displayBitmap = displayBitmap;
        this.sourceBitmap = sourceBitmap;
        this.format = format;
        this.bounds = bounds;
        this.width = currentBitmap.getWidth();
        this.height = currentBitmap.getHeight();
    }
    
    public final float getWidth() {
    	return this.width;
    }
    
    public final float getHeight() {
    	return this.height;
    }
    
    /**
     * Only the current bitmap is recycled; the other one is left as it is.
     */
    public final void recycle() {
    	if (!this.currentBitmap.isRecycled()) {
            this.currentBitmap.recycle();
        }
    }

    public final void setLeft(float f) {
    	this.leftOffset = f;
    	// Right is moved before left is overwritten, so the width is kept: left 10 and right 60
    	// with setLeft(30) give right 80.
    	this.bounds.right = this.bounds.right - this.bounds.left + f;
        this.bounds.left = f;
    }
    
    public final void setTop(float f) {
    	this.topOffset = f;
        this.bounds.bottom = this.bounds.bottom - this.bounds.top + f;
        this.bounds.top = f;
    }

    protected final void showSourceBitmap() {
        this.currentBitmap = this.sourceBitmap;
    }

    protected final void showDisplayBitmap() {
        this.currentBitmap = this.displayBitmap;
    }
}
