package app.game;

/**
 * Screen rotations of the interstitial overlay; the game runs in portrait, at ANGLE_0.
 */
public final class Orientation {
  public enum Angle {
    ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270
  }
}
