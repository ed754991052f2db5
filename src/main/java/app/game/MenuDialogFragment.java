/*
 * Shows the main menu as a dialog fragment. onCreateView makes the dialog window transparent and
 * returns a new MainMenuView built on the hosting GameActivity, so only the view's own drawing is
 * visible. onDestroy schedules a task half a second later that recycles the view's four menu
 * bitmaps and clears their fields. The delayed task reads the view field, so it relies on
 * onCreateView having run first.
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

public class MenuDialogFragment extends BaseDialog implements View.OnTouchListener {
    private MainMenuView view;

    @Override
    public void onCreate(Bundle bundle) {
        setStyle(2, android.R.style.Theme_Dialog);
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // ColorDrawable(0) is fully transparent. This needs the dialog to exist already when the
        // view is created.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.view = new MainMenuView((GameActivity) getActivity());
        return this.view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false consumes nothing, so touch events continue to the view's own handling.
        return false;
    }

    @Override
    public final void show(FragmentManager manager, String str) {
        super.show(manager, str);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous Runnable captures this final reference to reach the view after onDestroy
        // returns.
        final MenuDialogFragment fragment = this;
        Handler h = new Handler();
        // Release the menu bitmaps shortly after the dialog is gone
        h.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Each bitmap is recycled before its field is set to null, so the view no longer
                // holds the released objects.
                MainMenuView v = fragment.view;
                MainMenuView.recycleBitmap(v.helpBitmap);
                MainMenuView.recycleBitmap(v.notificationOffBitmap);
                MainMenuView.recycleBitmap(v.notificationOnBitmap);
                MainMenuView.recycleBitmap(v.okBitmap);
                v.okBitmap = null;
                v.notificationOnBitmap = null;
                v.notificationOffBitmap = null;
                v.helpBitmap = null;
            }
        }, 500L);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
