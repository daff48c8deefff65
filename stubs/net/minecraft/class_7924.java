// Stand-in for the game (not served here): Registries (registry keys), under the runtime name the mod is written against.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.root(class_2960.method_60655("minecraft", "dimension"));

    private class_7924() {}
}
