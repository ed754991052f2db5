/*
 * Marker type that keeps a reference to the game activity it was built with, or none.
 */
package app.game;

import com.obralin.gameframework.impl.GameActivity;

public final class GameActivityHolder implements Marker {

    private GameActivity activity;

    public GameActivityHolder(GameActivity activityIn) {
        this();
        activity = activityIn;
    }

    public GameActivityHolder() {
    }
}
