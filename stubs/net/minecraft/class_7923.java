// Stand-in for the game (not served here): BuiltInRegistries, under the runtime name the mod is written against.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    private class_7923() {}
}
