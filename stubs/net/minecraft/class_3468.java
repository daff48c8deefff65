// Stand-in for the game (not served here): Stats, under the runtime name the mod is written against.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>(class_2960.method_60655("minecraft", "custom"));

    private class_3468() {}
}
