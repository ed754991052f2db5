/*
 * Static helper that calls startTracking on the given key event.
 */
package app.game;

import android.view.KeyEvent;

class KeyEventCompat {
	public static void startKeyTracking(KeyEvent keyEvent) {
		keyEvent.startTracking();
	}

}
