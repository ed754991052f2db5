package app.game;

import android.view.View;

import java.util.ArrayList;

/**
 * Collects the touches of a view for the game loop.
 */
public abstract class TouchListenerBase implements View.OnTouchListener {
	public abstract ArrayList<ScreenEvent> drainEvents();
}
