package app.game;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Copy-on-write map: each write replaces the current map with an altered copy, so reads take no
 * lock and views are snapshots (STABLE).
 */
abstract class AbstractStableMap<K, V> extends AbstractMap<K, V> {
    private volatile Map<K, V> current;

    AbstractStableMap(Map<K, V> map, Config.Strategy strategy) {
        current = map;
    }

    abstract Map<K, V> copy(Map<K, V> map);

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(current).entrySet();
    }

    @Override
    public V get(Object key) {
        return current.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        Map<K, V> next = copy(current);
        V old = next.put(key, value);
        current = next;
        return old;
    }

    @Override
    public synchronized V putIfAbsent(K key, V value) {
        V old = current.get(key);
        return old != null ? old : put(key, value);
    }

    @Override
    public synchronized void clear() {
        current = copy(Collections.<K, V>emptyMap());
    }
}
