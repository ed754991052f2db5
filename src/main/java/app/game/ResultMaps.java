/*
 * Holds two raw hash maps, a cache map and a pending map, both created empty.
 */
package app.game;

import java.util.HashMap;

public final class ResultMaps {

    public ResultMaps() {
	}

	public HashMap cacheMap = new HashMap();
	HashMap pendingMap = new HashMap();
}
