/*
 * A timer task that posts a backward banner step to the switcher's UI thread on each SwitchTimer
 * tick. run executes on the Timer's thread, so it hands the step to post instead of changing the
 * view directly.
 */
package app.game;

import java.util.TimerTask;

final class SwitchTask extends TimerTask {
    final BannerSwitcher.SwitchTimer timer;

    SwitchTask(BannerSwitcher.SwitchTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                timer.switcher.showPreviousBanner();
            }
        };
        timer.switcher.post(runnable);
    }
}
