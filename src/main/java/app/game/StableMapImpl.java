/*
 * An AbstractStableMap backed by HashMap. Builder collects entries and a strategy that defaults to
 * STABLE. copy returns a new HashMap holding the given map's entries.
 */
package app.game;

import java.util.HashMap;
import java.util.Map;

final class StableMapImpl<K, V> extends AbstractStableMap<K, V> {
    private StableMapImpl(HashMap map, Config.Strategy strategy) {
        super(map, strategy);
    }

    @Override
    public final HashMap copy(Map map) {
        return new HashMap(map);
    }

    public static final class Builder<K, V> {
        Config.Strategy mode = Config.Strategy.STABLE;
        final HashMap entries = new HashMap();

        Builder() {
        }

        StableMapImpl<K, V> build() {
            // build passes the builder's own entries map, not a copy made here.
            return new StableMapImpl<K, V>(entries, mode);
        }
    }
}
