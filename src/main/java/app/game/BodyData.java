package app.game;

/**
 * The game's data on a body: what it is, how often a launched ball met the wall, and whether it has
 * stuck to the board, been launched (consumed) or popped (persistent).
 */
public final class BodyData {
	public GameConstants.PieceKind kind;
	public int bounces;
	public boolean stuck;
	public boolean consumed;
	public boolean persistent;
}
