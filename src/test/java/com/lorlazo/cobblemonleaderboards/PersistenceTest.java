/*
 * Checks that leaderboard definitions, their display entities and what the displays show come back
 * unchanged after a server restart. Commands that change state are expected to rewrite the
 * per-dimension JSON export. The test builds a board and a hologram and edits both. It records the
 * entity ids, name tags and board payload text, restarts via TestWorld.restart and compares them.
 * A final refresh shows that stats saved before the restart are read back.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

/** Job 19: definitions and displays survive a restart; every change rewrites the JSON export. */
class PersistenceTest {
    @TempDir
    Path dir;

    private JsonArray export() throws Exception {
        // The overworld export is a file named after its dimension id under the world's data
        // folder. It holds an object with a 'leaderboards' array.
        Path file = dir.resolve("world/data/cobblemon_leaderboards/placed_leaderboards/minecraft__overworld.json");
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("leaderboards");
    }

    private static List<String> ids(TestWorld w, String id) {
        // displayEntityIds as strings, in the definition's order, so the lists can be compared
        // before and after the restart.
        return w.definition(id).displayEntityIds.stream().map(UUID::toString).toList();
    }

    private static List<String> tags(TestWorld w, String id) {
        // Resolves each display id to its entity in the overworld and returns the custom-name
        // text, row by row.
        return w.definition(id).displayEntityIds.stream()
                .map(u -> w.overworld().method_14190(u).getCustomName().getString()).toList();
    }

    /** What a board shows: facing, size, anchor, subtitle, footer and lines. */
    private static String show(LeaderboardBoardEntity b) {
        class_2487 p = b.getPayload();
        StringBuilder s = new StringBuilder(p.method_10558("facing") + p.method_10550("width") + p.method_10550("height")
                + p.method_10537("anchor") + p.method_10558("headerSubtitle") + p.method_10558("footer"));
        class_2499 lines = p.method_10554("lines", 8);
        // Each payload line is appended after a '|', so empty rows still leave a separator.
        for (int i = 0; i < lines.size(); i++) s.append('|').append(lines.method_10608(i));
        return s.toString();
    }

    @Test
    void definitionsAndDisplaysComeBackAfterARestart() throws Exception {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        class_3222 misty = w.player("Misty");
        // Misty has one capture and one win before any leaderboard exists, so both displays open
        // at 1.
        Cobblemon.INSTANCE.catchPokemon(misty, "mew", false);
        Cobblemon.INSTANCE.winBattle(misty);
        w.selectWall(ash);
        w.run(ash, "/leaderboard create wall captured board");
        TestWorld.look(ash, 20, 64, 0, 0, 0);
        w.run(ash, "/leaderboard create holo battles hologram");

        JsonArray all = export();
        // The hologram comes first in the export even though it was created second.
        assertEquals(2, all.size());
        JsonObject holo = all.get(0).getAsJsonObject(), wall = all.get(1).getAsJsonObject();
        assertEquals("holo", holo.get("key").getAsString());
        assertEquals("BATTLES_WON", holo.get("type").getAsString());
        assertEquals("HOLOGRAM", holo.get("mode").getAsString());
        // Based at y 64, the hologram's max is four blocks up.
        assertEquals("{\"x\":20,\"y\":68,\"z\":0}", holo.get("max").toString());
        // Ten rows plus a header and a footer give 12 display entities.
        assertEquals(12, holo.getAsJsonArray("displayEntityIds").size());
        assertEquals("wall", wall.get("key").getAsString());
        assertEquals("TOTAL_POKEMON_CAPTURED", wall.get("type").getAsString());
        assertEquals("BOARD", wall.get("mode").getAsString());
        assertEquals("{\"x\":0,\"y\":64,\"z\":5}", wall.get("min").toString());
        assertEquals("{\"x\":2,\"y\":65,\"z\":5}", wall.get("max").toString());
        assertEquals("north", wall.get("facing").getAsString());

        w.run(ash, "/leaderboard holo lines holo 15");
        // Fifteen lines show as 8 visible rows, so 8 rows plus a header and a footer leave 10
        // entities. The export must list the same ids.
        assertEquals(10, ids(w, "holo").size());
        // The list's toString has spaces and the JSON has quotes. Stripping each leaves the same
        // bracketed, comma-separated ids.
        assertEquals(ids(w, "holo").toString().replace(" ", ""), export().get(0).getAsJsonObject().get("displayEntityIds").toString().replace("\"", ""));
        TestWorld.look(ash, 1.5, 64, 3, 0, 10);
        // Mirroring the looked-at board flips 'wall' to south, and its export entry at index 1
        // follows.
        w.run(ash, "/leaderboard mirror");
        assertEquals("south", export().get(1).getAsJsonObject().get("facing").getAsString());

        // A win that no display shows yet; the next run reads it from the saved stats file.
        Cobblemon.INSTANCE.winBattle(misty);
        LeaderboardBoardEntity board = w.boards().getFirst();
        String shown = show(board);
        // Facing, then width 3 and height 2 run together, then the anchor, subtitle and footer,
        // then Misty at 1 ahead of the empty rows.
        assertEquals("south32" + board.getPayload().method_10537("anchor") + "Total Pok\u00e9mon CapturedUpdated: never | Every 5m|#1 Misty : 1|||||", shown);
        List<String> holoIds = ids(w, "holo"), holoTags = tags(w, "holo");
        assertEquals("#1 Misty : 1", holoTags.get(1));

        // restart gives a new TestWorld over the saved state. Definitions, entity ids, name tags,
        // the board entity's uuid and its payload must all match.
        TestWorld w2 = w.restart();
        assertEquals(class_2350.field_11035, w2.definition("wall").facing);
        assertEquals(15, w2.definition("holo").hologramLineCount);
        assertEquals(holoIds, ids(w2, "holo"));
        assertEquals(holoTags, tags(w2, "holo"));
        assertEquals(1, w2.boards().size());
        assertEquals(board.method_5667(), w2.boards().getFirst().method_5667());
        assertEquals(shown, show(w2.boards().getFirst()));

        // After the refresh the hologram shows the second win, while the board's first row still
        // reads 1.
        w2.run(w2.op("Ash"), "/leaderboard refresh");
        assertEquals("#1 Misty : 2", tags(w2, "holo").get(1));
        assertEquals("#1 Misty : 1", w2.boards().getFirst().getPayload().method_10554("lines", 8).method_10608(0));
    }
}
