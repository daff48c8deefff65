// Stand-in for the game (not served here): Stat, under the runtime name the mod is written against.
package net.minecraft;

public final class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public class_3448<T> type() {
        return type;
    }

    public T value() {
        return value;
    }
}
