// Stand-in for the game (not served here): EntityDataAccessor, under the runtime name the mod is written against.
package net.minecraft;

public final class class_2940<T> {
    private final class_2941<T> serializer;

    class_2940(class_2941<T> serializer) {
        this.serializer = serializer;
    }

    public class_2941<T> serializer() {
        return serializer;
    }
}
