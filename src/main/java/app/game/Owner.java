package app.game;

/**
 * The owner that OneShotLayoutListener hands to GameSettings.Util.show.
 */
public interface Owner {
}
