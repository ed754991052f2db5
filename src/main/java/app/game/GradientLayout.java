/*
 * A LinearLayout that paints its own background in onDraw. It fills a vertical gradient across the
 * full width and down to contentHeight(), then draws one-pixel lines along the top and bottom
 * edges of that area. Both paints are created on first draw and reused afterwards.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.LinearLayout;

public abstract class GradientLayout extends LinearLayout implements Shelf.Host {
    private RectF bounds = new RectF();
    private Paint borderPaint = null;
    private Paint fillPaint = null;
    private RectF spareBounds = null;
    protected ShelfListener listener = null;

    public GradientLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height comes from contentHeight() rather than getHeight(), and the one RectF is
        // reused on every draw.
        this.bounds.set(0.0f, 0.0f, getWidth(), contentHeight());
        RectF b = this.bounds;
        if (this.fillPaint == null) {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setAntiAlias(true);
        }
        // A new gradient is built on each draw because the bounds may change. It runs top to
        // bottom between the two ARGB values, and CLAMP extends the end colors past the ends.
        this.fillPaint.setShader(new LinearGradient(0.0f, b.top, 0.0f, b.bottom, -1447447, -2302756, Shader.TileMode.CLAMP));
        canvas.drawRect(b, this.fillPaint);
        RectF b2 = this.bounds;
        if (this.borderPaint == null) {
            this.borderPaint = new Paint();
            this.borderPaint.setStyle(Paint.Style.FILL);
            this.borderPaint.setAntiAlias(true);
        }
        this.borderPaint.setColor(-723724);
        // One paint draws both strips with its color changed between them: first a one-pixel strip
        // at the top, then one at the bottom.
        canvas.drawRect(b2.left, b2.top, b2.right, b2.top + 1.0f, this.borderPaint);
        this.borderPaint.setColor(-3355444);
        canvas.drawRect(b2.left, b2.bottom - 1.0f, b2.right, b2.bottom, this.borderPaint);
    }
}
