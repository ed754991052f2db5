/*
 * Sizes a single child, either a new RelativeLayout or a supplied view, to match this layout, and
 * supports drawing it rotated by an orientation angle. onSizeChanged swaps the child's width and
 * height for 90 or 270 degrees. dispatchDraw clips, rotates around the centre and stores the
 * inverse of the canvas matrix. dispatchTouchEvent maps raw touch points through that stored
 * inverse, so it depends on a rotated draw having happened first. Each method sets its local angle
 * to ANGLE_0, so with the code as it stands, reversed is false and the plain unrotated paths run.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

// Hosts a single child and draws it rotated by the orientation angle, mapping touches back through the inverse matrix.
public final class ProgressIndicator extends AbsoluteLayout {
    /**
     * Set only by the one-argument constructor; the two-argument form leaves it null.
     */
    RelativeLayout content;
    /**
     * The single child that every size and layout step applies to, whichever constructor was used.
     */
    View contentView;
    private Matrix matrix = new Matrix();
    /**
     * Filled only by a rotated dispatchDraw; until then it is the identity, so touches pass
     * through unchanged.
     */
    private Matrix inverseMatrix = new Matrix();
    /**
     * Reused scratch pair for each touch point, so dispatching allocates nothing.
     */
    private float[] points = new float[2];

    public ProgressIndicator(Context context) {
        super(context);
        this.content = new RelativeLayout(context);
        // -1 is MATCH_PARENT for both width and height, placed at x = 0, y = 0.
        addView(this.content, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        this.contentView = this.content;
    }

    public ProgressIndicator(Context context, View view) {
        super(context);
        addView(view, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        this.contentView = view;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutUtil.getRotation();
        Orientation.Angle angle = Orientation.Angle.ANGLE_0;
        boolean reversed = angle == Orientation.Angle.ANGLE_90 || angle == Orientation.Angle.ANGLE_270;
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        // For 90 or 270 degrees the child gets this view's size swapped, e.g. 480 x 800 becomes
        // 800 x 480; otherwise it matches w x h.
        layoutParams.width = reversed ? h : w;
        layoutParams.height = reversed ? w : h;
        this.contentView.setLayoutParams(layoutParams);
        // MeasureSpec.EXACTLY forces the content to exactly this size, and it is
        // laid out at the origin.
        this.contentView.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY));
        this.contentView.layout(0, 0, layoutParams.width, layoutParams.height);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutUtil.getRotation();
        Orientation.Angle angle = Orientation.Angle.ANGLE_0;
        boolean reversed = angle == Orientation.Angle.ANGLE_90 || angle == Orientation.Angle.ANGLE_270;
        if (reversed) {
            // Measures with the specs swapped, then swaps the result back, so the parent sees this
            // view in its unrotated shape.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        int degrees;
        LayoutUtil.getRotation();
        Orientation.Angle angle = Orientation.Angle.ANGLE_0;
        switch (angle) {
            case ANGLE_90:
                degrees = 90;
                break;
            case ANGLE_180:
                degrees = 180;
                break;
            case ANGLE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (angle == Orientation.Angle.ANGLE_0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        // REPLACE resets the clip to this view's own bounds before the parent-based clip narrows
        // it.
        canvas.clipRect(0.0f, 0.0f, getWidth(), getHeight(), Region.Op.REPLACE);
        boolean reversed = angle == Orientation.Angle.ANGLE_90 || angle == Orientation.Angle.ANGLE_270;
        ViewGroup parent = null;
        try {
            // If the parent sits inside a ScrollView or HorizontalScrollView, that scroll view's
            // visible area is used instead; failures are swallowed, leaving only the own-bounds
            // clip.
            parent = (ViewGroup) getParent();
            try {
                ViewGroup grandParent = (ViewGroup) parent.getParent();
                if ((grandParent instanceof ScrollView) || (grandParent instanceof HorizontalScrollView)) {
                    parent = grandParent;
                }
            } catch (Exception e) {
            }
            // Converts the parent's visible rectangle into this view's coordinates by subtracting
            // this view's position and adding back the parent's scroll.
            int offsetX = getLeft() - parent.getScrollX();
            int offsetY = getTop() - parent.getScrollY();
            canvas.clipRect(0 - offsetX, 0 - offsetY, parent.getWidth() - offsetX, parent.getHeight() - offsetY, Region.Op.INTERSECT);
        } catch (Exception e2) {
        }
        // Rotates around the centre: move the origin to the middle, rotate, then shift back by
        // half the child's size, which is swapped for 90 or 270 degrees, so the child's top-left
        // lands at the rotated frame's corner.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.rotate(degrees);
        if (reversed) {
            canvas.translate((-getHeight()) / 2.0f, (-getWidth()) / 2.0f);
        } else {
            canvas.translate((-getWidth()) / 2.0f, (-getHeight()) / 2.0f);
        }
        // Captured after all transforms so the inverse maps screen points into the child's
        // unrotated space.
        this.matrix = canvas.getMatrix();
        this.matrix.invert(this.inverseMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutUtil.getRotation();
        Orientation.Angle angle = Orientation.Angle.ANGLE_0;
        if (Orientation.Angle.ANGLE_0 == angle) {
            return super.dispatchTouchEvent(ev);
        }
        float[] f = this.points;
        // Raw screen coordinates are mapped through the stored inverse, and the event is changed
        // in place before normal dispatch.
        f[0] = ev.getRawX();
        f[1] = ev.getRawY();
        this.inverseMatrix.mapPoints(f);
        ev.setLocation(f[0], f[1]);
        return super.dispatchTouchEvent(ev);
    }
}
