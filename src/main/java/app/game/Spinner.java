/*
 * Draws a white outlined pill with slanted white stripes that slide along it, driven by a
 * self-rescheduling frame runnable. Each tick of frameRunnable moves offset by one density unit
 * and invalidates, and each onDraw posts the next tick about 16 ms after the previous frame.
 * Attach and window-visibility callbacks start or stop that loop. On hardware-accelerated canvases
 * the frame is drawn into a cached bitmap first and then copied to the real canvas.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import app.game.Orientation.Angle;

import java.lang.reflect.Method;

public final class Spinner extends View {

  /**
   * Pixel shift of the stripe pattern along the bar, wrapped by frameRunnable into roughly
   * [-length, length].
   */
  private float offset;

  private Paint strokePaint;
  private Paint fillPaint;

  private Path roundRectPath;
  private Path stripePath;

  private RectF outerBounds;
  private RectF innerBounds;

  /**
   * This bitmap and canvas are used only on accelerated canvases, recreated when the size changes
   * and recycled on detach.
   */
  private Bitmap cacheBitmap = null;
  private Canvas cacheCanvas = null;

  private Handler handler;
  private Runnable frameRunnable;

  /**
   * Millisecond time of the previous onDraw, used to pace frames near 16 ms apart.
   */
  private long lastFrameTime;

  public Spinner(Context context) {
    super(context);
    final Spinner spinner = this;
    final float density = context.getResources().getDisplayMetrics().density;

    offset = 0;

    frameRunnable = new Runnable() {
      @Override
      public void run() {
        LayoutUtil.getRotation();
        Orientation.Angle screenAngle = Orientation.Angle.ANGLE_0;
        float move = 1 * density;
        boolean rotated = screenAngle == Orientation.Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270;
        float stripeWidth = 9 * density;
        // At density 2 on a 40 px tall view, stripeWidth is 18 and length is 22, so an offset that
        // reaches 24 wraps to 24 - 44 = -20.
        float length = (rotated ? spinner.getWidth() : spinner.getHeight()) - stripeWidth;

        spinner.offset = spinner.offset + move;
        if (spinner.offset > length) {
          spinner.offset -= 2 * length;
        }
        // The next tick is scheduled only from onDraw, so when the window is hidden and nothing is
        // invalidated, the loop waits until a visibility or attach callback posts it again.
        if (spinner.getWindowVisibility() == View.VISIBLE) {
          spinner.invalidate();
        }
      }
    };

    handler = new Handler();
    lastFrameTime = (long) (System.nanoTime() / 1000000.0d);

    strokePaint = new Paint();
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(3 * density);
    strokePaint.setAntiAlias(true);

    fillPaint = new Paint();
    fillPaint.setColor(Color.WHITE);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);

    roundRectPath = new Path();
    stripePath = new Path();

    innerBounds = new RectF();
    outerBounds = new RectF();

    // Switch to a software layer through reflection, as the API may be missing on older platforms
    try {
      // Any reflection failure is swallowed, and the view then keeps its default layer type.
      Method setLayerType = getClass().getMethod("setLayerType", Integer.TYPE, Paint.class);
      setLayerType.invoke(this, new Object[] { View.LAYER_TYPE_SOFTWARE, null });
    } catch (Exception e) {
    }
  }

  /**
   * Returns false when the method cannot be found or invoked, so onDraw then draws straight onto
   * the given canvas.
   */
  private static boolean isCanvasHardwareAccelerated(Canvas canvas) {
    boolean result = false;
    try {
      Method isHardwareAccelerated =
          Canvas.class.getMethod("isHardwareAccelerated");
      result =
          ((Boolean) isHardwareAccelerated.invoke(canvas)).booleanValue();
    } catch (Exception e) {
    }
    return result;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final Spinner spinner = this;

    float density = spinner.getContext().getResources().getDisplayMetrics().density;
    float radius;
    float stripeWidth;

    Canvas canv = canvas;

    boolean usingLayers = isCanvasHardwareAccelerated(canvas);
    if (usingLayers) {
      // Draw into an offscreen bitmap, since clipping to a path is not supported on accelerated canvases
      Canvas outerCanvas = canvas;
      canvas = cacheCanvas;

      try {
        // A new bitmap is allocated only when there is none yet or its size differs from the outer
        // canvas.
        if (cacheBitmap == null ||
            cacheBitmap.getWidth() != outerCanvas.getWidth() ||
            cacheBitmap.getHeight() != outerCanvas.getHeight()) {

          if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
          }
          cacheBitmap = Bitmap.createBitmap(outerCanvas.getWidth(), outerCanvas.getHeight(),
              Bitmap.Config.ARGB_8888);
          canvas = cacheCanvas = new Canvas(cacheBitmap);
        }
      } catch (Throwable t) {
        // A failed allocation skips the whole frame, including the rescheduling of frameRunnable
        // at the end.
        return;
      }

      // The bitmap is cleared to transparent so stripes from the previous frame do not remain.
      cacheBitmap.eraseColor(0);
    }

    LayoutUtil.getRotation();
    final Orientation.Angle screenAngle = Orientation.Angle.ANGLE_0;
    canvas.save();
    if ((screenAngle == Angle.ANGLE_180 || screenAngle == Angle.ANGLE_270)) {
      canvas.rotate(180, spinner.getWidth() / 2f, spinner.getHeight() / 2f);
    }

    outerBounds.set(0, 0, spinner.getWidth(), spinner.getHeight());
    // The 1.5 dp inset is half of the 3 dp stroke, which keeps the outline inside the view.
    outerBounds.inset(1.5f * density, 1.5f * density);

    // A radius of half the height rounds the ends into semicircles.
    radius = ((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270) ?
        spinner.getWidth() : spinner.getHeight()) / 2f;
    canvas.drawRoundRect(outerBounds, radius, radius, spinner.strokePaint);
    innerBounds.set(outerBounds);
    // The stripes are confined to a shape inset a further 3 dp, so they sit inside the stroke.
    innerBounds.inset(3 * density, 3 * density);

    radius = ((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270) ?
        innerBounds.width() : innerBounds.height()) / 2f;
    roundRectPath.reset();
    roundRectPath.addRoundRect(innerBounds, radius, radius, Path.Direction.CW);

    // The stripe is a parallelogram whose width and height both equal the inner height h, with
    // corners at (0,h), (h,h), (2h,0) and (h,0).
    stripeWidth = (screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270) ?
        innerBounds.width() : innerBounds.height();
    stripePath.reset();
    if ((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270)) {
      stripePath.moveTo(stripeWidth, 0);
      stripePath.lineTo(stripeWidth, stripeWidth);
      stripePath.lineTo(0, 2 * stripeWidth);
      stripePath.lineTo(0, stripeWidth);
    } else {
      stripePath.moveTo(0, stripeWidth);
      stripePath.lineTo(stripeWidth, stripeWidth);
      stripePath.lineTo(2 * stripeWidth, 0);
      stripePath.lineTo(stripeWidth, 0);
    }
    stripePath.close();

    canvas.save();

    boolean success = true;
    try {
      // Some canvases throw on clipPath, and then only the outline is drawn.
      canvas.clipPath(roundRectPath);
    } catch (UnsupportedOperationException e) {
      success = false;
    }

    if (success) {
      // Stripes repeat every 2*stripeWidth, from one stripe before the start to one past the end,
      // so the clip trims partial stripes at both ends. With an inner width of 200, a stripeWidth
      // of 24 and an offset of 0, pos takes the values -24, 24, 72, 120, 168 and 216.
      for (float pos = -stripeWidth + spinner.offset; pos <
          ((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270) ?
              innerBounds.height() : innerBounds.width()) + stripeWidth; pos += 2 * stripeWidth) {
        float p = pos + (((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270) ?
            innerBounds.top : innerBounds.left));
        canvas.save();
        if ((screenAngle == Angle.ANGLE_90 || screenAngle == Angle.ANGLE_270)) {
          canvas.translate(innerBounds.left, p);
        } else {
          canvas.translate(p, innerBounds.top);
        }
        canvas.drawPath(stripePath, spinner.fillPaint);
        canvas.restore();
      }
    }

    // These two restores pair with the save for rotation and the save for clipping.
    canvas.restore();
    canvas.restore();

    if (usingLayers) {
      canv.drawBitmap(cacheBitmap, 0, 0, null);
    }

    long now = (long) (System.nanoTime() / 1000000.0d);
    // With 10 ms since the last frame the delay is 6 ms, and with 20 ms it is clamped to 0.
    long delay = Math.max(0, 16 - (now - lastFrameTime));
    lastFrameTime = now;
    // Removing before posting keeps at most one pending tick.
    handler.removeCallbacks(spinner.frameRunnable);
    handler.postDelayed(spinner.frameRunnable, delay);
  }

  @Override
  protected void onWindowVisibilityChanged(final int visibility) {
    final Spinner spinner = this;
    super.onWindowVisibilityChanged(visibility);
    // Pending ticks are always cancelled, and the loop restarts only when the window becomes
    // visible.
    spinner.handler.removeCallbacks(spinner.frameRunnable);
    if (visibility == View.VISIBLE) {
      spinner.handler.post(spinner.frameRunnable);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    final Spinner spinner = this;
    spinner.handler.removeCallbacks(spinner.frameRunnable);
    spinner.handler.post(spinner.frameRunnable);
  }

  @Override
  protected void onDetachedFromWindow() {
    final Spinner spinner = this;
    spinner.handler.removeCallbacks(spinner.frameRunnable);
    // The bitmap is recycled and set to null so the next accelerated draw allocates a new one.
    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
      cacheBitmap.recycle();
    }
    spinner.cacheBitmap = null;
  }
}
