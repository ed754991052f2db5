package app.game;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Base for renderers that draw a Scene onto a Canvas, holding a bitmap loader, canvas and render
 * target, plus private scratch vector, filtering paint and matrix.
 */
public abstract class CanvasRenderer {

    protected BitmapLoader loader;
    protected Canvas canvas;
    private Vector2 tmpVector = new Vector2();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Matrix matrix = new Matrix();
    public RenderTarget renderTarget;
    
    public abstract void draw(Scene scene);
}
