/*
 * Shows a PauseMenuView in a non-cancelable dialog whose window background is transparent. The
 * game is paused each time the dialog resumes. When the dialog is destroyed, the view's four
 * button bitmaps are recycled half a second later through a Handler.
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
 * Hosts PauseMenuView. Only its buttons close it, and the game stands still while it shows.
 */
public class PauseDialog extends BaseDialog {
    PauseMenuView view;

    @Override
    public void onCreate(Bundle bundle) {
        setStyle(2, android.R.style.Theme_Dialog);
        this.cancelable = false;
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Color 0 is fully transparent, so only the panel's own drawing shows over the game.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.view = new PauseMenuView((GameActivity) getActivity());
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the game is paused again when the app comes back to the
        // foreground with the dialog still up.
        GameActivity.pauseGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Held in a final local so the delayed runnable keeps the view that existed at destroy
        // time.
        final PauseMenuView v = this.view;
        // Release the button images shortly after the dialog is gone
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PauseMenuView.recycleBitmap(v.pauseImage);
                PauseMenuView.recycleBitmap(v.quitImage);
                PauseMenuView.recycleBitmap(v.resumeImage);
                PauseMenuView.recycleBitmap(v.retryImage);
            }
        }, 500L);
    }
}
