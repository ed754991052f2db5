/*
 * Holds one mutable ball colour and has no behaviour of its own.
 */
package app.game;

public final class ScreenHolder {
	public GameConstants.BallColor color;
}
