/*
 * Stores the System.nanoTime() reading taken at construction in a public, writable field.
 */
package app.game;

public final class FrameTimer {
  public long startTime;

  public FrameTimer() {
    startTime = System.nanoTime();
  }
}
