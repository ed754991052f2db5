package app.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

/**
 * Shown when a classic level is lost: the pause panel without its resume button, so the player
 * retries the level or quits to the menu.
 */
public class LevelFailDialog extends PauseDialog {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View panel = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.view.removeView(this.view.findViewById(779));
        return panel;
    }
}
