package app.game;

/**
 * Collision filter: two fixtures collide when each one's mask has the other's category bit.
 */
public final class Filter {
	public int categoryBits = 1;
	public int maskBits = 0xFFFF;

	final boolean collides(Filter other) {
		return (maskBits & other.categoryBits) != 0 && (categoryBits & other.maskBits) != 0;
	}
}
