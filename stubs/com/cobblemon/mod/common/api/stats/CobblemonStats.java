// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common.api.stats;

import net.minecraft.class_2960;

public enum CobblemonStats {
    CAPTURED("captured"),
    SHINIES_CAPTURED("shinies_captured"),
    BATTLES_WON("battles_won"),
    EGGS_HATCHED("eggs_hatched");

    private final class_2960 resourceLocation;

    CobblemonStats(String path) {
        this.resourceLocation = class_2960.method_60655("cobblemon", path);
    }

    public class_2960 getResourceLocation() {
        return resourceLocation;
    }
}
