// Stand-in for the game (not served here): MobCategory, under the runtime name the mod is written against.
package net.minecraft;

public enum class_1311 {
    field_17715
}
