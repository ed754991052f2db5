package app.game;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache that drops its least recently used entries once the sizes of its values, as
 * sizeOf counts them, add up to more than the budget.
 */
abstract class SizedCache {
  private final LinkedHashMap<Object, Object> map = new LinkedHashMap<>(16, 0.75f, true);
  private final int maxSize;
  private int size;

  SizedCache(int maxSize) {
    this.maxSize = maxSize;
  }

  protected abstract int sizeOf(Object value);

  synchronized Object get(Object key) {
    return map.get(key);
  }

  synchronized void put(Object key, Object value) {
    Object old = map.put(key, value);
    size += sizeOf(value) - (old == null ? 0 : sizeOf(old));
    Iterator<Map.Entry<Object, Object>> eldest = map.entrySet().iterator();
    while (size > maxSize && eldest.hasNext()) {
      size -= sizeOf(eldest.next().getValue());
      eldest.remove();
    }
  }
}
