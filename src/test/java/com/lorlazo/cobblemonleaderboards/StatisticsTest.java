/*
 * Ranks real statistics on displays. Offline players are seeded as playerdata and stats files,
 * with a usercache to name them. The world is then started, online players catch, win and hatch,
 * and after a refresh each type's hologram is checked. A second test checks that a board, and the
 * service snapshot behind it, keep only the top 30. tags reads a hologram by the entity ids stored
 * in its definition.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.Cobblemon;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1297;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Job 18: ranked values from live counters and saved stats files, as the displays show them. */
class StatisticsTest {
    @TempDir
    Path dir;

    /** An offline player: a playerdata file and, unless null, a stats file with this content. */
    private void offline(UUID id, String stats) throws Exception {
        Files.createDirectories(dir.resolve("world/playerdata"));
        Files.createDirectories(dir.resolve("world/stats"));
        // An empty playerdata file is enough for the UUID to be ranked as a known player.
        Files.writeString(dir.resolve("world/playerdata/" + id + ".dat"), "");
        if (stats != null) Files.writeString(dir.resolve("world/stats/" + id + ".json"), stats);
    }

    private static String captured(long n, String more) {
        // Builds a stats file with the captured count; more is spliced into the same object to add
        // other counters.
        return "{\"stats\":{\"minecraft:custom\":{\"cobblemon:captured\":" + n + more + "}}}";
    }

    /** The visible name tags of one hologram, header first. */
    private static List<String> tags(TestWorld w, String id) {
        List<String> out = new ArrayList<>();
        for (UUID u : w.definition(id).displayEntityIds) {
            class_1297 e = w.overworld().method_14190(u);
            // Hidden stands are skipped, so only rows the hologram actually shows are returned.
            if (e.isCustomNameVisible()) out.add(e.getCustomName().getString());
        }
        return out;
    }

    @Test
    void everyTypeRanksOnlineAndOfflinePlayers() throws Exception {
        // Gary has a usercache name and full stats. nameless has stats but no name, broken has a
        // truncated stats file, and empty has no stats file at all.
        UUID gary = new UUID(0, 1), nameless = new UUID(0, 2), broken = new UUID(0, 3), empty = new UUID(0, 4);
        offline(gary, captured(5, ",\"cobblemon:battles_won\":1,\"cobblemon:eggs_hatched\":2"));
        offline(nameless, captured(1, ""));
        offline(broken, "{\"stats\": {\"minecraft:custom\": {\"cobblemon:captured\": 9");
        offline(empty, null);
        // Only Gary is named here, so the other offline players appear by UUID.
        Files.writeString(dir.resolve("usercache.json"), "[{\"name\":\"Gary\",\"uuid\":\"" + gary + "\"}]");
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        class_3222 misty = w.player("Misty");
        // Misty's first catch is shiny and her second is not, giving 2 captured, 1 shiny and 2 dex
        // species.
        Cobblemon.INSTANCE.catchPokemon(misty, "pikachu", true);
        Cobblemon.INSTANCE.catchPokemon(misty, "eevee", false);
        Cobblemon.INSTANCE.winBattle(misty);
        Cobblemon.INSTANCE.hatchEgg(misty);
        String[] types = {"pokedex", "captured", "shiny", "battles", "eggs"};
        for (int i = 0; i < types.length; i++) {
            // Each hologram stands 10 blocks further along x, so their stands do not mix.
            TestWorld.look(ash, 10 * i, 64, 0, 0, 0);
            w.run(ash, "/leaderboard create " + types[i] + " " + types[i] + " hologram");
        }
        // Live counters: a win after creation shows after a refresh.
        Cobblemon.INSTANCE.winBattle(misty);
        Cobblemon.INSTANCE.winBattle(misty);
        assertEquals(List.of("Leaderboards refreshed."), w.run(ash, "/leaderboard refresh"));

        List<String> dex = tags(w, "pokedex");
        assertEquals("Cobblemon Leaderboards | Pok\u00e9dex Completion", dex.getFirst());
        // Two species caught out of the 10 this board counts.
        assertEquals("#1 Misty : 2/10", dex.get(1));
        // Zeros stay on the pokedex board: Ash, Gary, and three unnamed players by UUID.
        List<String> zeros = new ArrayList<>();
        // Rows 2 to 6 are the five zero entries in an unfixed order; stripping the rank and
        // sorting makes the check stable.
        for (int i = 2; i < 7; i++) zeros.add(dex.get(i).replaceFirst("#" + i + " ", ""));
        zeros.sort(null);
        // The UUID strings start with "0", so they sort before "Ash" and "Gary".
        assertEquals(List.of(nameless + " : 0/10", broken + " : 0/10", empty + " : 0/10", "Ash : 0/10", "Gary : 0/10"), zeros);
        // 8 = header + Misty + five zero rows + footer.
        assertEquals(8, dex.size());
        // The malformed stats file counts 0 and the board still shows the others.
        assertEquals(List.of("#1 Gary : 5", "#2 Misty : 2", "#3 " + nameless + " : 1"), tags(w, "captured").subList(1, 4));
        // 5 = header + three rows + footer, so zero counts are left off this board, unlike on the
        // pokedex board.
        assertEquals(5, tags(w, "captured").size());
        assertEquals(List.of("#1 Misty : 1"), tags(w, "shiny").subList(1, 2));
        assertEquals(3, tags(w, "shiny").size());
        // Misty has 1 win from before creation plus the 2 after it, giving 3.
        assertEquals(List.of("#1 Misty : 3", "#2 Gary : 1"), tags(w, "battles").subList(1, 3));
        assertEquals(List.of("#1 Gary : 2", "#2 Misty : 1"), tags(w, "eggs").subList(1, 3));
    }

    @Test
    void atMostThirtyPlayersHighestFirst() throws Exception {
        StringBuilder cache = new StringBuilder("[");
        for (int i = 1; i <= 35; i++) {
            // Player Pi has i captures, so the values are 1..35 and all distinct.
            offline(new UUID(1, i), captured(i, ""));
            // A comma goes before every entry except the first, keeping the JSON array valid.
            cache.append(i > 1 ? "," : "").append("{\"name\":\"P").append(i).append("\",\"uuid\":\"").append(new UUID(1, i)).append("\"}");
        }
        Files.writeString(dir.resolve("usercache.json"), cache + "]");
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        // A 5x5 wall: 3 columns of 10 rows.
        w.fill(0, 64, 5, 4, 68, 5, class_2680.STONE);
        TestWorld.look(ash, 0.5, 67, 2, 0, 0);
        w.run(ash, "/leaderboard pos1");
        TestWorld.look(ash, 4.5, 64, 2, 0, 20);
        w.run(ash, "/leaderboard pos2");
        w.run(ash, "/leaderboard create top captured board");
        w.run(ash, "/leaderboard refresh");

        var lines = w.boards().getFirst().getPayload().method_10554("lines", 8);
        // 35 players qualify, but only 30 rows are kept.
        assertEquals(30, lines.size());
        // Row i holds P(35 - i) with 35 - i captures: highest first, so P1 to P5 fall off.
        for (int i = 0; i < 30; i++) assertEquals("#" + (i + 1) + " P" + (35 - i) + " : " + (35 - i), lines.method_10608(i));
        // The snapshot itself holds 30 entries, so the cap is applied in the service and not only
        // on the display.
        assertEquals(30, LeaderboardService.get().getOrComputeSnapshot(w.server, LeaderboardType.TOTAL_POKEMON_CAPTURED).entries().size());
    }
}
