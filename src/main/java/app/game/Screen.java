package app.game;

/**
 * A level as the world host runs it: its world (levelWorld), the screen-to-world mapping
 * (levelMapper) and the setup that joins a new board to the world (levelSetup).
 */
public abstract class Screen {
	/** Joins a board to its world: the board hears the world's contacts. */
	public static final class Setup {
		public final void apply(GameBoardController board) {
			board.world.setListener(board);
		}
	}

	public World levelWorld;
	public final CoordinateMapper levelMapper = new CoordinateMapper();
	public final Setup levelSetup = new Setup();

	/** One tick of the level's game logic. */
	protected abstract void update();

	/** True once the lost board's pieces have all gone. */
	public abstract boolean isAnimating();

	/** True once the board is cleared down to its centre. */
	public abstract boolean isFinished();
}
