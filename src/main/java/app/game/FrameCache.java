/*
 * Holds one private, initially empty map from integer keys to Vector2 arrays.
 */
package app.game;

import java.util.HashMap;

public final class FrameCache {
	private final HashMap<Integer, Vector2[]> frames = new HashMap<Integer, Vector2[]>();
}
