/*
 * Runs on its own thread and ticks once per second, five times. Each tick posts a button update to
 * the UI thread through the button, and a final post hands the Later button to LaterButtonUpdater.
 */
package app.game;

import android.widget.Button;

/**
 * Updates the button for the first 5 seconds that the update prompt
 * is displayed.
 */
final class CountdownRunnable implements Runnable {
    private UpdateNoticeRunnable owner;
    private final Button button;
    int elapsedSeconds;

    CountdownRunnable(UpdateNoticeRunnable runnable, Button laterButton) {
        owner = runnable;
        button = laterButton;
    }

    @Override
    public final void run() {
        while (elapsedSeconds < 5) {
            try {
                // An interrupt only cuts this tick short; the tick still counts toward five.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {}
            ++elapsedSeconds;
            button.post(new CountdownButtonUpdater(this, button));
        }
        button.post(new LaterButtonUpdater(this, button));
    }
}
