/*
 * Shows a dialog that cannot be cancelled and whose whole content is a LevelClearView, built with
 * the static star count on a transparent window. Callers must set stars before the view is
 * created. Half a second after the dialog is destroyed, the view's six bitmaps are recycled and
 * their fields cleared.
 */
package app.game;

import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

public class LevelClearBragDialog extends BaseDialog implements
		View.OnTouchListener {

	private LevelClearView bragView;
	public static int stars;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setStyle(2, android.R.style.Theme_Dialog);
		// Cancelling is turned off both in the field and on any dialog that already exists, and
		// this happens before super.onCreate runs.
		cancelable = false;
		if (dialog != null)
			dialog.setCancelable(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// dialog must already exist here. The transparent background means only the view's own
		// drawing is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// stars is static, so it must be set before the view is created. Whatever value it
		// holds at that moment is the number of stars shown.
		bragView = new LevelClearView((GameActivity) getActivity(),
				stars);
		return bragView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false never consumes the touch, so it passes on to other handlers.
		return false;
	}

	@Override
	public final void show(FragmentManager manager, String tag) {
		System.out.println("LevelClearBragDialog.show()");
		super.show(manager, tag);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The runnable reads bragView only when it runs, so it frees whatever view the dialog held
		// at that moment. A Handler made here posts to the calling thread's looper.
		final LevelClearBragDialog self = this;
		// Frees the view's images a little after the dialog is gone.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LevelClearView view = self.bragView;
				LevelClearView.recycle(view.popupBitmap);
				LevelClearView.recycle(view.newHomeBitmap);
				LevelClearView.recycle(view.replayBitmap);
				LevelClearView.recycle(view.nextBitmap);
				LevelClearView.recycle(view.bragBitmap);
				LevelClearView.recycle(view.bragBitmapAlt);
				// Clearing each field after recycling leaves the view holding no reference to the
				// freed bitmaps.
				view.popupBitmap = null;
				view.newHomeBitmap = null;
				view.replayBitmap = null;
				view.nextBitmap = null;
				view.bragBitmap = null;
				view.bragBitmapAlt = null;
			}
		}, 500);
	}
}
