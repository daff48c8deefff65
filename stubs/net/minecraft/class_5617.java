// Stand-in for the game's client (not served here; a renderer is not rebuilt): EntityRendererProvider and its Context, under the runtime name the mod is written against.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
    }
}
