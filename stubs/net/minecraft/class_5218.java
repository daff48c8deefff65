// Stand-in for the game (not served here): LevelResource (world sub-folders), under the runtime name the mod is written against.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24181 = new class_5218("stats");
    public static final class_5218 field_24182 = new class_5218("playerdata");

    private final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    public String relativePath() {
        return relativePath;
    }
}
