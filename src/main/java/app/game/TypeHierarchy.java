/*
 * Builds and caches, per class, the ordered list of that class, its superclasses and its
 * interfaces, ending with Object.
 */
package app.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TypeHierarchy {
    private final static StableMapImpl<Class<?>, List<Class<?>>> cache;

    static {
        StableMapImpl.Builder<Class<?>, List<Class<?>>> builder = new StableMapImpl.Builder<>();
        cache = builder.build();
    }

    /**
     * @return immutable list with Object, the given class and all of its supertypes
     */
    public static <T> List<Class<?>> getAllSupertypes(Class<T> type) {
        // After storing, the loop reads the cache again, so a caller racing another gets whichever
        // list was stored first.
        while (true) {
            List<Class<?>> classes = cache.get(type);
            if (classes == null) {
                classes = new ArrayList<Class<?>>();
                classes.add(Object.class);
                // E.g. for C extends B implements I, collection yields [Object, I, B, C], which is
                // reversed to [C, B, I, Object].
                collectSupertypes(type, classes);
                Collections.reverse(classes);
                classes = Collections.unmodifiableList(new ArrayList<Class<?>>(classes));
                cache.putIfAbsent(type, classes);
            } else {
                // Found it in the Cache
                return classes;
            }
        }
    }

    private static <T> void collectSupertypes(Class<T> type, List<Class<?>> classes) {
        if (type == null || type == Object.class) {
            return;
        }

        // DFS
        final Class<?>[] interfaces = type.getInterfaces();
        for (int i = interfaces.length - 1; i >= 0; i--) {
            final Class<?> anInterface = interfaces[i];
            collectSupertypes(anInterface, classes);
        }
        collectSupertypes(type.getSuperclass(), classes);
        // Types are added after their supertypes, so supertypes land before the type, and a type
        // reached twice keeps its first position.
        if (!classes.contains(type)) {
            classes.add(type);
        }
    }


}
