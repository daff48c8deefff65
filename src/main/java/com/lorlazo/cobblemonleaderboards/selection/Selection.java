package com.lorlazo.cobblemonleaderboards.selection;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * Holds one player's two corners plus the plane locked by corner 1. The level is fixed when the
 * selection is created, and it counts as complete only once both corners are non-null.
 */
public final class Selection {
    private final class_1937 level;
    private class_2338 first;
    private class_2338 second;

    // Locked plane (so the selection can't "escape" along the clicked face)
    // Will be null until the player clicks at least one corner
    public class_2350 lockedFace = null;
    public class_2338 lockedPos1 = null; // corner 1 on that face

    public Selection(class_1937 level) {
        this.level = level;
    }

    public class_1937 level() { return level; }
    public class_2338 first() { return first; }
    public class_2338 second() { return second; }

    public void setFirst(class_2338 pos) { this.first = pos; }
    public void setSecond(class_2338 pos) { this.second = pos; }

    public boolean isComplete() {
        return first != null && second != null;
    }
}
