/*
 * Shows a bold white-text button whose background is an anonymous stateful Drawable: a rounded
 * rectangle filled with a vertical three-stop gradient, an outline, and a white highlight traced
 * half a density unit lower that is skipped while pressed. The constructor creates the paths,
 * paints and rectangle once, and the drawable reuses them on every draw. The pressed gradient uses
 * the same colors in reverse order. Both gradients are rebuilt only when the button height differs
 * from the height cached in gradientHeight.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button with a gradient background and a pressed state.
 */
public final class GradientButton extends Button
{
	public GradientButton(Context context)
	{
		super(context);
		// s is the display density, so the shadow is one density unit in radius and offset, and
		// the padding of 12 by 5 units becomes 24 by 10 pixels at density 2.
		final float s = context.getResources().getDisplayMetrics().density;
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		setShadowLayer(s, s, s, 0xff004b73);
		setTypeface(null, Typeface.BOLD);
		setTextColor(0xffffffff);
		setClickable(true);
		setGravity(Gravity.CENTER);
		setPadding(Math.round(12 * s), Math.round(5 * s), Math.round(12 * s),
				Math.round(5 * s));
		
		fillPath = new Path();
		strokePath = new Path();
		highlightPath = new Path();
		bounds = new RectF();
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xffbb6400);
		strokePaint.setAntiAlias(true);
		// Starts at -1, which no view height can equal, so the first draw always builds both
		// gradients.
		gradientHeight = -1;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		// The drawable reports itself as stateful, so the view passes press changes to
		// onStateChange, which redraws only when the pressed flag flips.
		setBackgroundDrawable(new Drawable()
		{
			private boolean isPressed = false;

			public void draw(Canvas canvas)
			{
				final float S = getContext().getResources().getDisplayMetrics().density;
				// The pressed state used for painting is read from getState on each draw, not from
				// the field kept by onStateChange.
				boolean isPressed = false;
				int[] states = getState();
				for (int i = 0; i < states.length; i++)
				{
					if (states[i] == android.R.attr.state_pressed)
					{
						isPressed = true;
					}
				}
				final float radius = 6 * S;
				fillPath.reset();
				bounds.set(getBounds());
				fillPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
				// Gradients are cached by height: a resize rebuilds them, and repeated draws at
				// the same height reuse them.
				final int height = getHeight();
				if (height != gradientHeight)
				{
					gradientHeight = height;
					int[] colors = { 0xfffec22a, 0xfffea200, 0xfffe8400 };
					// A null position array spreads the three colors evenly from y 0 to the
					// bottom, and CLAMP repeats the end colors outside that span.
					normalGradient = new LinearGradient(0, 0, 0, getHeight(),
							colors, null, Shader.TileMode.CLAMP);
					colors = new int[] { 0xfffe8400, 0xfffea200, 0xfffec22a };
					pressedGradient = new LinearGradient(0, 0, 0, getHeight(),
							colors, null, Shader.TileMode.CLAMP);
				}
				fillPaint
						.setShader(isPressed ? pressedGradient : normalGradient);
				canvas.drawPath(fillPath, fillPaint);

				strokePath.reset();
				// bounds was just set to the full drawable bounds, so this inset moves the outline
				// half a density unit inside the filled edge.
				bounds.inset(S / 2, S / 2);
				strokePath.addRoundRect(bounds, radius, radius,
						Path.Direction.CW);
				highlightPath.reset();
				// The highlight is the outline shape shifted down. It is drawn before the outline,
				// so the outline covers most of it.
				bounds.offset(0, S / 2);
				highlightPath.addRoundRect(bounds, radius, radius,
						Path.Direction.CW);
				if (!isPressed)
				{
					strokePaint.setColor(0xffffffff);
					canvas.drawPath(highlightPath, strokePaint);
				}
				// strokePaint is shared with the highlight, so its color is set back after the
				// white pass.
				strokePaint.setColor(0xffbb6400);
				canvas.drawPath(strokePath, strokePaint);
			}

			// Alpha goes to both paints so the fill and the outline fade together.
			public void setAlpha(int alpha)
			{
				strokePaint.setAlpha(alpha);
				fillPaint.setAlpha(alpha);
			}

			public void setColorFilter(ColorFilter cf)
			{
				strokePaint.setColorFilter(cf);
				fillPaint.setColorFilter(cf);
			}

			public int getOpacity()
			{
				// TRANSLUCENT because the rounded corners leave transparent pixels.
				return android.graphics.PixelFormat.TRANSLUCENT;
			}

			// Returning true tells the framework the appearance changed, and invalidateSelf
			// schedules the redraw.
			protected boolean onStateChange(int[] states)
			{
				boolean newState = false;
				for (int i = 0; i < states.length; i++)
				{
					if (states[i] == android.R.attr.state_pressed)
					{
						newState = true;
					}
				}
				if (isPressed != newState)
				{
					isPressed = newState;
					invalidateSelf();
					return true;
				}
				return false;
			}

			public boolean isStateful()
			{
				return true;
			}
		});
	}

	/**
	 * Style for the press state
	 */
	private LinearGradient pressedGradient;
	/**
	 * Style for the unpressed state
	 */
	private LinearGradient normalGradient;
	/**
	 * Paints for the fill and the outline
	 */
	private Paint fillPaint, strokePaint;
	/**
	 * Shapes and bounds for the different parts of the background
	 */
	private Path fillPath, strokePath, highlightPath;
	/**
	 * Scratch rectangle that draw resets from getBounds before its inset and offset.
	 */
	private RectF bounds;

	/**
	 * Height the current gradients were built for.
	 */
	private int gradientHeight;
}
