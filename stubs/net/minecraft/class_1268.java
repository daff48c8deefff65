// Stand-in for the game (not served here): InteractionHand, under the runtime name the mod is written against.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
