// Stand-in for the game (not served here): HitResult; a plain one is a miss, under the runtime name the mod is written against.
package net.minecraft;

public class class_239 {
    private final class_243 location;

    public class_239(class_243 location) {
        this.location = location;
    }

    public class_243 location() {
        return location;
    }
}
