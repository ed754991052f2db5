/*
 * Holds two joint references, both starting null, and sets its priority to 7.
 */
package app.game;

public final class FixturePair extends ViewSlot {
	private Joint first;
	private Joint second;

	public FixturePair() {
		priority = 7;
		first = null;
		second = null;
	}
}
