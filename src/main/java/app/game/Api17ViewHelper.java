/*
 * Static pass-throughs that call a view's setLayerPaint and getLayoutDirection directly.
 */
package app.game;

import android.graphics.Paint;
import android.view.View;

class Api17ViewHelper {

	public static void setLayerPaint(View view, Paint paint) {
		view.setLayerPaint(paint);
	}

	public static int getLayoutDirection(View view) {
		return view.getLayoutDirection();
	}

}
