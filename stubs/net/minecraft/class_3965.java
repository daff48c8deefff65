// Stand-in for the game (not served here): BlockHitResult, under the runtime name the mod is written against.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 pos;

    public class_3965(class_243 location, class_2350 side, class_2338 pos) {
        super(location);
        this.side = side;
        this.pos = pos;
    }

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return side;
    }
}
