/*
 * Shows the rate-us prompt as a dialog that cannot be cancelled. onCreate marks it non-cancelable,
 * onCreateView gives it a transparent window holding a new RateUsView, and onResume pauses the
 * game. The view's buttons dismiss this dialog and resume the game.
 */
package app.game;

import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

public class RateUsDialogFragment extends BaseDialog {
    @Override
    public void onCreate(Bundle bundle) {
        setStyle(2, android.R.style.Theme_Dialog);
        // Set on the field for when the dialog is built, and also on the dialog itself if it
        // already exists, all before super.onCreate runs.
        this.cancelable = false;
        if (this.dialog != null) {
            this.dialog.setCancelable(false);
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return new RateUsView((GameActivity) getActivity());
    }

    @Override
    public final void show(FragmentManager manager, String str) {
        super.show(manager, str);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        // Tells the activity a dialog is now showing; the view's buttons call resumeGame to
        // pair with it.
        GameActivity.pauseGame();
    }
}
