package app.game;

/**
 * How an interstitial appears and leaves. An impression's config may pick one by its "animation"
 * value, counted from 1; 0, the value of a missing key, picks none.
 */
public enum AnimationType {
  CBAnimationTypePerspectiveRotate, CBAnimationTypePerspectiveZoom, CBAnimationTypeNone;

  public static AnimationType fromValue(int value) {
    return value >= 1 && value <= values().length ? values()[value - 1] : null;
  }
}
