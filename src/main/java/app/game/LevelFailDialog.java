package app.game;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

/**
 * Shown when a classic level is lost: the pause panel without its resume button, so the player
 * retries the level or quits to the menu. The loss has already cost its life, so Retry and Quit
 * give back the one that the pause panel takes before they do the rest of their work.
 */
public class LevelFailDialog extends PauseDialog {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View panel = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.view.removeView(this.view.findViewById(779));
        View.OnClickListener noSecondLife = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                SharedPreferences settings = getActivity().getSharedPreferences("GameSetting", 0);
                if (!settings.getBoolean("paidStatus", false)) {
                    GameSettings.instance.setLives(getActivity(), settings.getInt("no_of_lifes_avilable23", 3) + 1);
                }
                view.onClick(button);
            }
        };
        this.view.findViewById(777).setOnClickListener(noSecondLife);
        this.view.findViewById(778).setOnClickListener(noSecondLife);
        return panel;
    }
}
