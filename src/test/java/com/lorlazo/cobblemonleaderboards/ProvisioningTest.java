/*
 * Tests the static LeaderboardProvisioning API. Definitions are registered before the server
 * starts, then leaderboards are created, skipped, imported, updated and removed on a running
 * server. Imports come from objects, JSON text or a file. Each call returns a status or count
 * record that the tests compare. Bad input must throw IllegalArgumentException with an exact
 * message, which refused checks. Helpers build battles-won holograms at y 70, z 100 or boards on
 * the z 5 plane, and world.fill lays the stone a board needs before it is placed.
 */
package com.lorlazo.cobblemonleaderboards;

import static com.lorlazo.cobblemonleaderboards.api.LeaderboardProvisioning.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorlazo.cobblemonleaderboards.api.LeaderboardProvisionDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.server.MinecraftServer;

/**
 * Job 20: the provisioning API for other mods. Registrations and listeners are static for the
 * JVM, so everything registered here is a hologram (no blocks needed) in the nether or far away.
 */
class ProvisioningTest {
    static final String OW = "minecraft:overworld";
    /**
     * With N a board must lie in a single Z plane, as the 'bent' refusal shows.
     */
    static final class_2350 N = class_2350.field_11043;

    @TempDir
    Path dir;

    static LeaderboardProvisionDefinition holo(String id, String dim, int x) {
        // A battles-won hologram based at (x, 70, 100) in the given dimension.
        return LeaderboardProvisionDefinition.hologram(id, dim, LeaderboardType.BATTLES_WON, new class_2338(x, 70, 100), 5, class_2350.field_11035).build();
    }

    static LeaderboardProvisionDefinition board(String id, int x1, int x2, int y2, class_2350 face) {
        // A battles-won overworld board from (x1, 64, 5) to (x2, y2, 5). Its width is x2 - x1 + 1
        // and its height is y2 - 63, so y2 = 65 gives 2.
        return LeaderboardProvisionDefinition.board(id, OW, LeaderboardType.BATTLES_WON, new class_2338(x1, 64, 5), new class_2338(x2, y2, 5), face).build();
    }

    static List<LeaderboardBoardEntity> boards(TestWorld w, String key) {
        // Board entities whose payload key equals the given key exactly, case included.
        return w.boards().stream().filter(b -> key.equals(b.getPayload().method_10558("key"))).toList();
    }

    static long netherStands(MinecraftServer s) {
        // Counts class_1531 entities in the level that s.method_3847 returns for
        // class_1937.field_25180. The first test expects 24 there.
        return s.method_3847(class_1937.field_25180).entities().stream().filter(e -> e instanceof class_1531).count();
    }

    @Test
    void registeredDefinitionsAreAppliedAtStartBeforeTheListenersRun() {
        // startMod loads the mod without a world, so the registrations below happen before any
        // server exists.
        TestWorld.startMod(dir);
        LeaderboardProvisionDefinition first = holo("Nether_A", "minecraft:the_nether", 100);
        LeaderboardProvisionDefinition b = holo("nether_b", "minecraft:the_nether", 110);
        LeaderboardProvisionDefinition again = holo("NETHER_a", "minecraft:the_nether", 120);
        // The ids differ only in case. 'NETHER_a' replaces 'Nether_A' in the registry and takes
        // its place ahead of 'nether_b'.
        registerLeaderboard(first);
        registerLeaderboards(List.of(b, again));
        List<String> seen = new ArrayList<>();
        // The listener records what already exists when it runs, which shows that registrations
        // are applied first.
        onServerWorldReady(s -> seen.add(exists(s, "nether_a") + " " + exists(s, "nether_b") + " " + netherStands(s)));

        List<LeaderboardProvisionDefinition> registered = getRegisteredLeaderboards();
        assertFalse(registered.contains(first));
        assertTrue(registered.indexOf(again) >= 0 && registered.indexOf(again) < registered.indexOf(b));

        // Starting the world applies the registrations and then calls the listener once.
        TestWorld world = TestWorld.start(dir);
        // 2 holograms of 10 lines: header, 10 rows and footer each.
        assertEquals(List.of("true true 24"), seen);
        // Lookups ignore case. The later registration at x 120 wins, and its key keeps its own
        // casing.
        assertEquals(new class_2338(120, 70, 100), world.definition("nether_a").min);
        assertEquals("NETHER_a", world.definition("nether_a").key);
    }

    @Test
    void createSkipImportUpdateAndRemove() throws Exception {
        TestWorld world = TestWorld.start(dir);
        MinecraftServer s = world.server;
        // Four stone walls on z 5: 3x2 at x 0, 4x3 at x 10, 3x2 at x 20 and 5x2 at x 30.
        world.fill(0, 64, 5, 2, 65, 5, class_2680.STONE);
        world.fill(10, 64, 5, 13, 66, 5, class_2680.STONE);
        world.fill(20, 64, 5, 22, 65, 5, class_2680.STONE);
        world.fill(30, 64, 5, 34, 65, 5, class_2680.STONE);

        CreationResult created = ensureLeaderboardExists(s, board("wall", 0, 2, 65, N));
        assertEquals(OperationStatus.CREATED, created.status());
        assertSame(created.definition(), world.definition("wall"));
        // The same id at another place is neither moved nor duplicated, and the existing
        // definition comes back.
        CreationResult skipped = ensureLeaderboardExists(s, board("wall", 20, 22, 65, N));
        assertEquals(OperationStatus.SKIPPED_EXISTING, skipped.status());
        assertSame(created.definition(), skipped.definition());
        assertEquals(1, boards(world, "wall").size());

        LeaderboardProvisionDefinition far = LeaderboardProvisionDefinition.hologram("api_holo", OW, LeaderboardType.EGGS_HATCHED, new class_2338(-100, 64, -100), 3, N).build();
        // Creates the hologram and also adds it to the registered list.
        assertEquals(OperationStatus.CREATED, registerOrCreateLeaderboard(s, far).status());
        assertTrue(getRegisteredLeaderboards().contains(far));
        List<UUID> holoIds = List.copyOf(world.definition("api_holo").displayEntityIds);
        // Twelve display entities. The ids are copied so the test can check after removal that
        // they are gone.
        assertEquals(12, holoIds.size());

        // 'wall' already exists and 'list' is new, which gives (1, 1, 0, 2).
        assertEquals(new ImportResult(1, 1, 0, 2), importLeaderboards(s, List.of(board("wall", 0, 2, 65, N), board("list", 30, 34, 65, N))));
        // The object form wraps definitions in 'leaderboards'. Origin (10, 64, 5) with width 4 and
        // height 3 gives max (13, 66, 5), and 'eggs' resolves to EGGS_HATCHED.
        assertEquals(new ImportResult(1, 0, 0, 1), importLeaderboardJson(s, "{\"leaderboards\":[{\"id\":\"json\",\"dimension\":\"minecraft:overworld\",\"type\":\"eggs\","
                + "\"origin\":{\"x\":10,\"y\":64,\"z\":5},\"width\":4,\"height\":3,\"mountedFacing\":\"north\"}]}"));
        LeaderboardDefinition json = world.definition("json");
        assertEquals(new class_2338(13, 66, 5), json.max);
        assertEquals(LeaderboardType.EGGS_HATCHED, json.type);
        Path file = dir.resolve("boards.json");
        // A bare array mixes 'key' with min/max and 'id' with a hologram base. The dimension may
        // omit its namespace, and lower-case mode names are accepted.
        Files.writeString(file, "[{\"key\":\"file\",\"dimension\":\"overworld\",\"type\":\"shiny\",\"min\":{\"x\":0,\"y\":60,\"z\":9},\"max\":{\"x\":1,\"y\":61,\"z\":9},\"mode\":\"hologram\"},"
                + "{\"id\":\"file_holo\",\"dimension\":\"minecraft:overworld\",\"type\":\"dex\",\"mode\":\"hologram\",\"base\":{\"x\":-50,\"y\":64,\"z\":0},\"height\":3}]");
        assertEquals(new ImportResult(2, 0, 0, 2), importLeaderboardFile(s, file));
        // Base y 64 with height 3 puts the top at y 66.
        assertEquals(new class_2338(-50, 66, 0), world.definition("file_holo").max);
        assertEquals(LeaderboardDefinition.DisplayMode.HOLOGRAM, world.definition("file").mode);
        // exists ignores case.
        assertTrue(exists(s, "JSON"));
        assertFalse(exists(s, "nothing"));

        double oldX = boards(world, "wall").getFirst().method_19538().field_1352;
        // Updating to the x 20 wall moves the existing board entity by exactly 20 blocks instead
        // of adding a second one.
        CreationResult updated = update(s, board("wall", 20, 22, 65, N));
        assertEquals(OperationStatus.UPDATED, updated.status());
        assertSame(updated.definition(), world.definition("wall"));
        assertEquals(1, boards(world, "wall").size());
        assertEquals(oldX + 20, boards(world, "wall").getFirst().method_19538().field_1352, 1e-9);
        // Updating an unknown id creates it.
        assertEquals(OperationStatus.CREATED, update(s, holo("fresh", OW, -120)).status());
        assertTrue(exists(s, "fresh"));

        // The first removal reports both parts removed and a second finds nothing. Ids match
        // regardless of case, and the hologram's entities are gone afterwards.
        assertEquals(new RemovalResult(true, true), remove(s, "wall"));
        assertTrue(boards(world, "wall").isEmpty());
        assertFalse(exists(s, "wall"));
        assertEquals(new RemovalResult(false, false), remove(s, "wall"));
        assertEquals(new RemovalResult(true, true), remove(s, "API_HOLO"));
        assertTrue(holoIds.stream().allMatch(id -> world.overworld().entity(id) == null));
    }

    @Test
    void refusals() {
        TestWorld world = TestWorld.start(dir);
        MinecraftServer s = world.server;
        // Stone fills x 0 to 5, y 64 to 69, z 5 to 6 behind the size and plane cases. The fence
        // row at z 8 is solid but not sturdy.
        world.fill(0, 64, 5, 5, 69, 6, class_2680.STONE);
        world.fill(0, 64, 8, 2, 65, 8, class_2680.OAK_FENCE);
        // 'wall' at x 0 to 2, y 64 to 65 is the board that the overlap cases run into.
        ensureLeaderboardExists(s, board("wall", 0, 2, 65, N));

        refused("Dimension is not loaded on this server: minecraft:the_end",
                () -> ensureLeaderboardExists(s, holo("end", "minecraft:the_end", 0)));
        // x 3 to 3 is 1 block wide, and -3 to 2 is 6.
        refused("Board width must be between 2 and 5 blocks for 'narrow'.", () -> ensureLeaderboardExists(s, board("narrow", 3, 3, 65, N)));
        refused("Board width must be between 2 and 5 blocks for 'wide'.",
                () -> ensureLeaderboardExists(s, board("wide", -3, 2, 65, N)));
        // y 64 to 69 is 6 tall, and 64 to 64 is 1.
        refused("Board height must be between 2 and 5 blocks for 'tall'.", () -> ensureLeaderboardExists(s, board("tall", 3, 5, 69, N)));
        refused("Board height must be between 2 and 5 blocks for 'flat'.", () -> ensureLeaderboardExists(s, board("flat", 3, 5, 64, N)));
        // Facing north, z 5 to 6 spans two planes. With the east facing in 'side', the span of x 3
        // to 4 is what fails.
        refused("Board 'bent' must stay on a single Z plane.", () -> ensureLeaderboardExists(s, LeaderboardProvisionDefinition.board("bent",
                OW, LeaderboardType.BATTLES_WON, new class_2338(3, 66, 5), new class_2338(5, 67, 6), N).build()));
        refused("Board 'side' must stay on a single X plane.", () -> ensureLeaderboardExists(s, LeaderboardProvisionDefinition.board("side",
                OW, LeaderboardType.BATTLES_WON, new class_2338(3, 66, 5), new class_2338(4, 67, 6), class_2350.field_11034).build()));
        // The fill stops at x 5, so x 6 is air.
        refused("Board 'air' contains air at BlockPos{x=6, y=64, z=5}.", () -> ensureLeaderboardExists(s, board("air", 5, 6, 65, N)));
        refused("Board 'fence' is not sturdy at BlockPos{x=0, y=64, z=8} for face north.", () -> ensureLeaderboardExists(s,
                LeaderboardProvisionDefinition.board("fence", OW, LeaderboardType.BATTLES_WON, new class_2338(0, 64, 8), new class_2338(2, 65, 8), N).build()));
        // x 2 to 4 shares column x 2 with 'wall'.
        refused("Leaderboard 'touch' overlaps existing leaderboard 'wall'.", () -> ensureLeaderboardExists(s, board("touch", 2, 4, 65, N)));
        // Based at y 62 with height 3, the hologram reaches (1, 64, 5), which is inside 'wall'.
        refused("Leaderboard 'column' overlaps existing leaderboard 'wall'.", () -> ensureLeaderboardExists(s,
                LeaderboardProvisionDefinition.hologram("column", OW, LeaderboardType.SHINY_CAPTURED, new class_2338(1, 62, 5), 3, N).build()));
        // JSON refusals in order: a top-level number, an object without 'leaderboards', a
        // non-object element, then a missing id, a missing type and a missing area.
        refused("Unsupported JSON format for leaderboard import.", () -> importLeaderboardJson(s, "42"));
        refused("JSON must be an array or an object containing a 'leaderboards' array.", () -> importLeaderboardJson(s, "{\"boards\":[]}"));
        refused("Each imported leaderboard must be a JSON object.", () -> importLeaderboardJson(s, "[1]"));
        refused("Leaderboard definition is missing 'id' or 'key'.", () -> importLeaderboardJson(s, "[{\"type\":\"eggs\"}]"));
        refused("Leaderboard 'j' is missing 'type'.", () -> importLeaderboardJson(s, "[{\"id\":\"j\"}]"));
        refused("Leaderboard 'j' is missing 'min'/'max' or 'origin'.", () -> importLeaderboardJson(s, "[{\"id\":\"j\",\"type\":\"eggs\"}]"));
        // The area is given as 'base' but no dimension is given, so the dimension check fails.
        refused("dimension cannot be blank", () -> importLeaderboardJson(s, "[{\"id\":\"j\",\"type\":\"eggs\",\"base\":{\"x\":9,\"y\":9,\"z\":9}}]"));
        refused("Invalid mountedFacing: up", () -> importLeaderboardJson(s,
                "[{\"id\":\"j\",\"type\":\"eggs\",\"mountedFacing\":\"up\",\"origin\":{\"x\":3,\"y\":66,\"z\":5},\"width\":2,\"height\":2}]"));
        // The builder itself rejects a vertical facing, without any server.
        refused("mountedFacing must be north, south, east or west.", () -> LeaderboardProvisionDefinition.builder("j").type(LeaderboardType.BATTLES_WON)
                .area(new class_2338(3, 66, 5), new class_2338(4, 67, 5)).mountedFacing(class_2350.field_11033).build());

        // None of the refused ids may have been created.
        for (String id : List.of("end", "narrow", "wide", "tall", "flat", "bent", "side", "air", "fence", "touch", "column", "j"))
            assertFalse(exists(s, id), id);
    }

    static void refused(String message, Executable call) {
        // The thrown type must be IllegalArgumentException and its message must match exactly.
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }
}
