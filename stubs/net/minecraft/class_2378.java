// Stand-in for the game (not served here): Registry, under the runtime name the mod is written against.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    /** An id registered twice is refused, as in a frozen registry. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    /** Null when nothing is registered under the id. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public class_2960 getKey(T value) {
        return idOf.get(value);
    }
}
