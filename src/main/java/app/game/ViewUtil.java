/*
 * Reports a view's opacity by delegating to View.isOpaque.
 */
package app.game;

import android.view.View;

class ViewUtil {

	public static boolean isViewOpaque(View view) {
		return view.isOpaque();
	}

}
