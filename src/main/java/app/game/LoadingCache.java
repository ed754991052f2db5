package app.game;

/**
 * Computes a value with the converter on the first lookup of its key and keeps it until clear().
 */
final class LoadingCache<K, V> {
    private final StableMapImpl<K, V> map;
    private final Converter<K, V> converter;

    LoadingCache(StableMapImpl<K, V> map, Converter<K, V> converter) {
        this.map = map;
        this.converter = converter;
    }

    /** A null result is not kept, so it is computed again on the next lookup. */
    public V get(K key) {
        V value = map.get(key);
        if (value == null && (value = converter.convert(key)) != null) {
            V old = map.putIfAbsent(key, value);
            if (old != null) {
                value = old;
            }
        }
        return value;
    }

    public void clear() {
        map.clear();
    }
}
