/*
 * Writes a non-numeric refresh interval into the config file of a temporary run folder and checks
 * that starting the world resets the interval to 5 minutes instead of failing.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: an unusable refresh interval in the config falls back to 5 minutes. */
class BadConfigTest {
    @TempDir
    Path dir;

    @Test
    void aNonNumericIntervalFallsBackToFive() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cobblemon_leaderboards-server.properties"), "refresh_interval_minutes=often\n");
        // The interval is set to 9 first, so that reading 5 afterwards can only come from the
        // start resetting it.
        LeaderboardsConfig.setRefreshIntervalMinutes(9);

        TestWorld.start(dir);

        assertEquals(5, LeaderboardsConfig.refreshIntervalMinutes());
    }
}
