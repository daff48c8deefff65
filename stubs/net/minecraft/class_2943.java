// Stand-in for the game (not served here): EntityDataSerializers (the compound one), under the runtime name the mod is written against.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<class_2487> field_13318 = class_2487::method_10553;

    private class_2943() {}
}
