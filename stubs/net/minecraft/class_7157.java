// Stand-in for the game (not served here): CommandBuildContext, under the runtime name the mod is written against.
package net.minecraft;

public interface class_7157 {
}
