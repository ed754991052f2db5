package app.game;

/**
 * Named by ContactState (Bounds.Range) and GameServices, neither of which anything uses.
 */
public final class Bounds {
	public static final class Range {
	}
}
