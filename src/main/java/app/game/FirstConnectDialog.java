/*
 * Shows FirstConnectView as a dialog over a fully transparent window, and frees that view's three
 * bitmaps half a second after the fragment is destroyed.
 */
package app.game;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

/**
 * Hosts FirstConnectView, the first-run invitation to connect to Facebook.
 */
public class FirstConnectDialog extends BaseDialog {
    private FirstConnectView view;

    @Override
    public void onCreate(Bundle bundle) {
        setStyle(2, android.R.style.Theme_Dialog);
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A ColorDrawable of 0 is fully transparent, so only the view's own drawing shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.view = new FirstConnectView((GameActivity) getActivity());
        return this.view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is copied to a final local so that the delayed task can still reach its bitmaps
        // after onDestroy returns.
        final FirstConnectView v = this.view;
        // Release the popup images shortly after the dialog is gone
        new Handler().postDelayed(new Runnable() {
            // The no-argument Handler posts to the current thread's looper, so this runs there 500
            // ms later.
            @Override
            public void run() {
                FirstConnectView.recycleBitmap(v.imageBitmap);
                FirstConnectView.recycleBitmap(v.connectButtonBitmap);
                FirstConnectView.recycleBitmap(v.noThanksBitmap);
            }
        }, 500L);
    }
}
