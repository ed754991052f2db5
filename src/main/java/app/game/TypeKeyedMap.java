package app.game;

/**
 * Maps classes to values. Lookups through the cache also find values
 * registered for the supertypes of the queried class.
 */
public final class TypeKeyedMap<T> {

  final StableMapImpl map = new StableMapImpl.Builder<Class<?>, T>().build();

  final LoadingCache cache;

  /**
   * Returns the first non-null value registered for the queried class or one of its supertypes,
   * else null.
   */
  final class HierarchyResolver implements Converter {

    private TypeKeyedMap owner;

    @Override
    public Object convert(Object cls) {
      for (Class<?> c : TypeHierarchy.getAllSupertypes((Class<?>) cls)) {
        final T v = (T) owner.map.get(c);
        if (v != null) {
          return v;
        }
      }
      return null;
    }

    { // instance initialization block
      owner = TypeKeyedMap.this;
    }
  }

  /**
   * Associates the specified value with the {@code Class} instance as its key
   * and clears the cached lookups.
   *
   * @param type
   *          the input class instance
   * @param value
   *          the value
   *
   * @return the result of storing the value in the underlying map
   */
  public T put(Class<?> type, T value) {
    try {
      return (T) map.put(type, value);
    } finally {
      // Clearing in finally drops cached hierarchy lookups even when the put throws.
      cache.clear();
    }
  }

  { // instance initialization block
    cache = new LoadingCache(new StableMapImpl.Builder<Class<?>, Object>().build(),
        new TypeKeyedMap.HierarchyResolver());
  }

}
