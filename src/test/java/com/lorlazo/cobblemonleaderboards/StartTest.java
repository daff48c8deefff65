/*
 * Starts the mod on an empty temp folder and checks what a first start leaves behind. A default
 * config with a 5-minute interval is written, and the board entity type and the wand are
 * registered under the mod's ids. A board renderer is registered, and the command tree answers
 * /leaderboard list.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;
import com.lorlazo.cobblemonleaderboards.state.ModState;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Job 1 and 2: the server and client entrypoints on a first start, with no config yet. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void firstStartWritesTheDefaultConfigAndRegistersEverything() throws Exception {
        TestWorld world = TestWorld.start(dir);

        // The config is written under the run folder that startMod passes as the game folder.
        Path config = dir.resolve("config/cobblemon_leaderboards-server.properties");
        assertTrue(Files.readString(config).contains("refresh_interval_minutes=5"));
        assertEquals(5, LeaderboardsConfig.refreshIntervalMinutes());
        assertNotNull(ModState.boardEntityType());
        // The registered id "cobblemon_leaderboards:board" must resolve to the same type ModState
        // holds.
        assertEquals(ModState.boardEntityType(), class_7923.field_41177.method_10223(class_2960.method_60655("cobblemon_leaderboards", "board")));
        assertNotNull(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon_leaderboards", "wand")));
        // The renderer is only there if the client entrypoint ran as well.
        assertNotNull(EntityRendererRegistry.get(ModState.boardEntityType()));
        // The command tree is registered with the server.
        assertEquals("No leaderboards.", world.last(world.op("Ash"), "/leaderboard list"));
    }
}
