/*
 * Shows a help overlay in a dialog with a transparent window background, so only the overlay's own
 * drawing is visible. The overlay is created in onCreateView, and its two bitmaps are recycled and
 * cleared shortly after the dialog is destroyed.
 */
package app.game;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

public class HelpDialog extends BaseDialog implements View.OnTouchListener {
	
	private HelpOverlay helpView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(2, android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The host activity must be a GameActivity, or this cast throws.
		helpView = new HelpOverlay((GameActivity) getActivity());
		System.out.println("HelpScreenDialog.onCreateView()");
		return helpView;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent evt) {
		// Returning false never consumes the event, so it passes on to the view's own handling.
		return false;
	}
	
	@Override
	public final void show(FragmentManager manager, String stringId) {
		super.show(manager, stringId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		final HelpDialog dialog = HelpDialog.this;
		// new Handler() binds to the calling thread's looper; the 500 ms delay runs the bitmap
		// cleanup after destruction instead of inside onDestroy.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				HelpOverlay overlay = dialog.helpView;
				HelpOverlay.recycleBitmap(overlay.crossImage);
				HelpOverlay.recycleBitmap(overlay.helpImage);
				overlay.crossImage = null;
				overlay.helpImage = null;
			}}, 500l);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	

}
