/*
 * Runnable that shows the remaining seconds on a button as 5 minus the countdown's elapsed
 * seconds, so 2 elapsed seconds shows "3".
 */
package app.game;

import android.widget.Button;

final class CountdownButtonUpdater implements Runnable {
   private final Button button;
   private CountdownRunnable countdown;

   CountdownButtonUpdater(CountdownRunnable countdown, Button button) {
      this.countdown = countdown;
      this.button = button;
   }

   @Override
   public final void run() {
      this.button.setText(String.valueOf(5 - this.countdown.elapsedSeconds));
   }
}
