// Stand-in for the game (not served here): DataFixTypes, under the runtime name the mod is written against.
package net.minecraft;

public enum class_4284 {
    field_19212
}
