// Stand-in for the game (not served here): StatType, under the runtime name the mod is written against.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3448<T> {
    private final class_2960 id;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    class_3448(class_2960 id) {
        this.id = id;
    }

    public class_2960 id() {
        return id;
    }

    public synchronized class_3445<T> method_14956(T value) {
        return stats.computeIfAbsent(value, v -> new class_3445<>(this, v));
    }
}
