/*
 * Runnable that resets the later button, setting its text to "Later" and enabling it.
 */
package app.game;

import android.widget.Button;

final class LaterButtonUpdater implements Runnable {
   LaterButtonUpdater(CountdownRunnable state, Button laterButton) {
      this.state = state;
      this.laterButton = laterButton;
   }

   @Override
   public final void run() {
      this.laterButton.setText("Later");
      this.laterButton.setEnabled(true);
   }

   private CountdownRunnable state;
   private final Button laterButton;
}
