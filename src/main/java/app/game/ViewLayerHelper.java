package app.game;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

/**
 * Static forwards to the animation frame delay and the View layer methods.
 */
class ViewLayerHelper {
	public static long getFrameDelay() {
		return ValueAnimator.getFrameDelay();
	}

	public static void setLayerType(View view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}

	public static int getLayerType(View view) {
		return view.getLayerType();
	}
}
