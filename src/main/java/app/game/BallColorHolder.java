package app.game;

/**
 * Holds one BallColor, null until assigned.
 */
public final class BallColorHolder {
	public GameConstants.BallColor color;
}
