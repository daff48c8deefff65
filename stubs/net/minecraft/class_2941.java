// Stand-in for the game (not served here): EntityDataSerializer, under the runtime name the mod is written against.
package net.minecraft;

@FunctionalInterface
public interface class_2941<T> {
    T copy(T value);
}
