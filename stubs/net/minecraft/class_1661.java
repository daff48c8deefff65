// Stand-in for the game (not served here): Inventory (36 slots; the first is the one held), under the runtime name the mod is written against.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    /** Into the first empty slot; false when the inventory is full. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    public class_1799 getSelected() {
        return slots[0];
    }

    public class_1799 get(int slot) {
        return slots[slot];
    }
}
