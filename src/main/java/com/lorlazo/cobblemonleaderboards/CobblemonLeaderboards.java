package com.lorlazo.cobblemonleaderboards;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared start of the mod. Each platform's initializer calls init() before it registers anything.
 */
public final class CobblemonLeaderboards {
    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_leaderboards");

    private CobblemonLeaderboards() {}

    public static void init() {
        LOGGER.info("Cobblemon Leaderboards initializing.");
    }
}
