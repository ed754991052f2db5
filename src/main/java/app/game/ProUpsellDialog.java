/*
 * Shows an upsell dialog whose LifeTimerView is redrawn from a background thread while the
 * volatile animating flag is true. onResume starts that thread, and onPause, onDestroy,
 * stopAnimating and the two button hits clear the flag to end it. A touch on the buy button starts
 * InAppActivity for a result, and the view's bitmaps are recycled 500 ms after destruction.
 */
package app.game;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity$2;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.obralin.bubblespinner.InAppActivity;
import com.obralin.bubblespinner.MainActivity;

public class ProUpsellDialog extends BaseDialog implements View.OnTouchListener {
	
	LifeTimerView animView;
	/**
	 * volatile because the main thread writes it and the redraw thread reads it in its loop
	 * condition.
	 */
	volatile boolean animating;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(2, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout superView = new RelativeLayout(getActivity());
		animView = new LifeTimerView(getActivity());
		animView.setOnTouchListener(this);
		superView.addView(animView);
		return superView;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent evt) {
		int act = evt.getAction();
		switch(act) { 
		case MotionEvent.ACTION_DOWN:
			// The buy bounds are tested first, so a touch inside both rectangles counts as a
			// purchase.
			if (FragmentActivity$2.buyProButton.bounds.contains(evt.getX(), evt.getY())) {
				FlurryAgent.logEvent("GO FOR buy pro");
				animating = false;
				super.stopAnimating();
				// The host must be a MainActivity or this cast throws; the result for request code
				// 1 goes to that activity's onActivityResult.
				MainActivity activity = (MainActivity) getActivity();
				Intent buyIntent = new Intent(activity, InAppActivity.class);
	            getActivity().startActivityForResult(buyIntent, 1);
			} else if (FragmentActivity$2.okButton.bounds.contains(evt.getX(), evt.getY())) {
				animating = false;
				super.stopAnimating();
			}
		break;
		}
		
		return false;
	}
	
	@Override 
	public void onDestroy() {
		// Cleared first so the redraw loop ends at its next check, well inside the 500 ms delay
		// before the bitmaps are recycled.
		animating = false;
		super.onDestroy();
		final ProUpsellDialog dialog = ProUpsellDialog.this;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				LifeTimerView view = dialog.animView;
				LifeTimerView.recycleBitmap(view.popupImage);
				LifeTimerView.recycleBitmap(view.timeLeftImage);
				view.popupImage = null;
				view.timeLeftImage = null;
			}}, 500l);
	}
	
	@Override
	public void onResume() {
		final ProUpsellDialog dialog = ProUpsellDialog.this;
		// The redraw thread starts 100 ms after resume, unless the dialog has paused since or one
		// is running, and loops, calling postInvalidate, until the animating flag is false.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (dialog.animating || !dialog.isResumed()) {
					return;
				}
				// Set on the main thread before the thread starts, so the loop's first check
				// passes and any later posted runnable returns early.
				dialog.animating = true;
				new Thread(new Runnable() {
					public void run() {
						while(dialog.animating) {
							dialog.animView.postInvalidate();
							// One redraw a frame, so the main queue is not flooded.
							try {
								Thread.sleep(16);
							} catch (InterruptedException e) {
								return;
							}
						}
					}
					
				}).start();
			}
		}, 100l);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		animating = false;
		super.onPause();
	}
	
	@Override
	public final void stopAnimating() {
		animating = false;
		super.stopAnimating();
	}
	
}
