package app.game;

/**
 * The callback that OneShotLayoutListener hands to GameSettings.Util.show.
 */
public interface Callback {
}
