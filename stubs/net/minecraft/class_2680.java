// Stand-in for the game (not served here): BlockState (air, stone, and oak_fence whose faces are not sturdy), under the runtime name the mod is written against.
package net.minecraft;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680("air", true, EnumSet.noneOf(class_2350.class));
    public static final class_2680 STONE = new class_2680("stone", false, EnumSet.allOf(class_2350.class));
    public static final class_2680 OAK_FENCE = new class_2680("oak_fence", false, EnumSet.noneOf(class_2350.class));
    private static final List<class_2680> ALL = List.of(AIR, STONE, OAK_FENCE);

    private final String name;
    private final boolean air;
    private final Set<class_2350> sturdyFaces;

    private class_2680(String name, boolean air, Set<class_2350> sturdyFaces) {
        this.name = name;
        this.air = air;
        this.sturdyFaces = sturdyFaces;
    }

    /** Null for a block the stand-in does not have. */
    public static class_2680 byName(String name) {
        return ALL.stream().filter(b -> b.name.equals(name)).findFirst().orElse(null);
    }

    public boolean method_26215() {
        return air;
    }

    public boolean method_26206(class_1937 level, class_2338 pos, class_2350 face) {
        return sturdyFaces.contains(face);
    }

    @Override
    public String toString() {
        return name;
    }
}
