// Stand-in for the game (not served here): ChatFormatting (the colours the mod uses), under the runtime name the mod is written against.
package net.minecraft;

public enum class_124 {
    field_1065(0xFFAA00),
    field_1080(0xAAAAAA),
    field_1063(0x555555);

    private final int color;

    class_124(int color) {
        this.color = color;
    }

    public int color() {
        return color;
    }
}
