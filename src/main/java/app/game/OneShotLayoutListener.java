package app.game;

import android.view.View;
import android.view.ViewTreeObserver;

// One-shot OnGlobalLayoutListener: on the first layout pass it unregisters
// itself and then hands owner, callback and flag to GameSettings.Util.show.
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final Extra extra;
    private final Owner owner;
    private final Callback callback;
    private final Boolean flag;

    public OneShotLayoutListener(View view, Owner owner, Callback callback, Boolean flag) {
        this.view = view;
        // This constructor never sets extra, so show always receives null for it.
        this.extra = null;
        this.owner = owner;
        this.callback = callback;
        this.flag = flag;
    }

    @Override public final void onGlobalLayout() {
        // remove yourself
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        GameSettings.Util.show(owner, callback, extra, flag);
    }
}
