// Stand-in for the game (not served here): ArmorStand, under the runtime name the mod is written against.
package net.minecraft;

public class class_1531 extends class_1297 {
    public class_1531(class_1299<? extends class_1531> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }

    @Override
    public boolean method_5863() {
        return true;
    }
}
