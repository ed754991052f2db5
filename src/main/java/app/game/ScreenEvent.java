package app.game;

/**
 * One touch: type 0 is down, 1 is up or cancel, 2 is move; x and y are screen pixels.
 */
public final class ScreenEvent {
	public int type;
	public int x;
	public int y;
}
