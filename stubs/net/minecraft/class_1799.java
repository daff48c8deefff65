// Stand-in for the game (not served here): ItemStack, under the runtime name the mod is written against.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 getItem() {
        return item;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getKey(item);
        return "1 " + (id == null ? "item" : id);
    }
}
