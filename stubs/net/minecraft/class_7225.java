// Stand-in for the game (not served here): HolderLookup and its Provider, under the runtime name the mod is written against.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
