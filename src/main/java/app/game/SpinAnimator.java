/*
 * Starts a 500 ms accelerating 3D rotation about a view's centre that keeps its final frame. It
 * hands a ScreenTransitionListener to the animation, so the screen change runs when the spin ends.
 * The three methods differ only in the angle and in which extra arguments reach the listener.
 */
package app.game;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;

import com.obralin.gameframework.impl.GameActivity;

public final class SpinAnimator {
	private GameActivity activity;

	public SpinAnimator(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * One full 360-degree turn over 500 ms, speeding up. The listener receives id, g and level when
	 * the animation ends.
	 */
	public final void spinView(View v, GameConstants.ScreenId id, GridView g, int level) {
		// The pivot comes from the view's current size, so before layout both values are 0 and the
		// spin pivots on the corner.
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;

		Rotate3DAnimation rotation = new Rotate3DAnimation(360f, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new ScreenTransitionListener(activity, id, g, level));

		v.startAnimation(rotation);
	}

	/**
	 * Rotates by k degrees instead of a full turn, and passes the listener a second screen id in
	 * place of a level.
	 */
	public final void spinViewBy(GridView v, float k, GameConstants.ScreenId id, GridView g, GameConstants.ScreenId id2) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;

		Rotate3DAnimation rotation = new Rotate3DAnimation(k, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new ScreenTransitionListener(activity, id, g, id2));

		v.startAnimation(rotation);
	}

	/**
	 * Full turn whose listener carries the game mode instead of a level.
	 */
	public final void spinViewToSide(View v, GameConstants.ScreenId id, GridView g, GameConstants.GameMode side) {
		final float centerX = v.getWidth() / 2.0f;
		final float centerY = v.getHeight() / 2.0f;

		Rotate3DAnimation rotation = new Rotate3DAnimation(360f, centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		// The game mode goes to the listener ahead of id and g here.
		rotation.setAnimationListener(new ScreenTransitionListener(activity, side, id, g));

		v.startAnimation(rotation);
	}

}
