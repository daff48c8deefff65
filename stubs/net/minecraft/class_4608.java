// Stand-in for the game's client (not served here; a renderer is not rebuilt): OverlayTexture, under the runtime name the mod is written against.
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 655360;

    private class_4608() {}
}
