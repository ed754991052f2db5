package app.game;

/**
 * The extra that OneShotLayoutListener hands to GameSettings.Util.show.
 */
public interface Extra {
}
