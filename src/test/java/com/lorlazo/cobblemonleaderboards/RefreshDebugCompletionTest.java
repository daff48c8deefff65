/*
 * Drives the leaderboard command through a test world to check three things: /leaderboard refresh
 * rewrites every display, or only the one looked at; the fake_entries debug flag fills displays
 * with sample rows only while it is on; and tab completion offers ids, types, modes and directions
 * to ops only. The helpers are shared. boardAndHologram builds board "b" on the standard wall and
 * hologram "h" at 20 64 20, and TickAndProtectionTest reuses it. line reads a board row from its
 * payload, and hologram rows come from nameTags, where index 0 is the header.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_3222;

/** Jobs 13 (refresh), 14 (debug flags) and 15 (tab completion and the op requirement). */
class RefreshDebugCompletionTest {
    @TempDir
    Path dir;

    /** Line i of the only board. */
    static String line(TestWorld w, int i) {
        // Reads entry i of the board payload's "lines" list; an empty string there means the row
        // shows nothing yet.
        return w.boards().getFirst().getPayload().method_10554("lines", 8).method_10608(i);
    }

    /** A board on the standard wall and a 10-line hologram of the same type at 20 64 20, the player back at the wall. */
    static class_3222 boardAndHologram(TestWorld w, String type) {
        class_3222 ash = w.op("Ash");
        w.selectWall(ash);
        w.run(ash, "/leaderboard create b " + type + " board");
        // Standing at 20.5 64 20.5 is what places the hologram at 20 64 20, away from the wall.
        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        w.run(ash, "/leaderboard create h " + type + " hologram");
        // Returns the player to the spot facing the wall's middle, so "refresh looked" resolves to
        // board "b" and not the hologram.
        TestWorld.look(ash, 1.5, 64, 3, 0, 10);
        return ash;
    }

    @Test
    void refreshShowsNewCatchesOnAllOrOnTheLookedAtBoard() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = boardAndHologram(w, "captured");
        Cobblemon.INSTANCE.catchPokemon(ash, "eevee", false);
        // The catch is not shown until a refresh, because displays are only rewritten on refresh.
        assertEquals("", line(w, 0));
        assertEquals(List.of("Leaderboards refreshed."), w.run(ash, "/leaderboard refresh"));
        assertEquals("#1 Ash : 1", line(w, 0));
        // Index 1 is the first ranked row under the hologram header.
        assertEquals("#1 Ash : 1", w.nameTags().get(1));

        Cobblemon.INSTANCE.catchPokemon(ash, "mew", false);
        assertEquals(List.of("Leaderboard refreshed: b"), w.run(ash, "/leaderboard refresh looked"));
        assertEquals("#1 Ash : 2", line(w, 0));
        // The looked-at refresh touched only "b", so the hologram still shows the old count of 1.
        assertEquals("#1 Ash : 1", w.nameTags().get(1));
        // Yaw 180 turns the player away from the wall, so no board is under the crosshair and the
        // command fails.
        TestWorld.look(ash, 1.5, 64, 3, 180, 10);
        assertEquals(List.of("FAIL: Look directly at a leaderboard board."), w.run(ash, "/leaderboard refresh looked"));
    }

    @Test
    void fakeEntriesAreShownWhileTheFlagIsOn() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = boardAndHologram(w, "eggs");
        assertEquals(List.of("Debug flags | fake_entries=false"), w.run(ash, "/leaderboard debug status"));
        // The bare query's result value is the flag state: 0 while off, and 1 once it is on, as
        // checked further down.
        assertEquals(0, w.server.runCommand(ash, "/leaderboard debug fake_entries"));
        assertEquals("Fake leaderboard entries debug is currently OFF.", ash.messages().getLast().text().getString());

        assertEquals(List.of("Fake leaderboard entries debug set to ON."), w.run(ash, "/leaderboard debug fake_entries on"));
        // Fake rows rank Player01 downward, and they show as soon as the flag is set, with no
        // refresh.
        assertEquals("#1 Player01 : 42", line(w, 0));
        assertEquals("#6 Player06 : 7", line(w, 5));
        // The hologram's first fake value differs from the board's 42, so each display is checked
        // on its own.
        assertEquals("#1 Player01 : 70", w.nameTags().get(1));
        assertEquals(1, w.server.runCommand(ash, "/leaderboard debug fake_entries"));
        assertEquals("Fake leaderboard entries debug is currently ON.", ash.messages().getLast().text().getString());
        assertEquals("Debug flags | fake_entries=true", w.last(ash, "/leaderboard debug status"));

        assertEquals(List.of("Fake leaderboard entries debug set to OFF."), w.run(ash, "/leaderboard debug fake_entries off"));
        // Turning the flag off restores the real, still empty rows straight away.
        assertEquals("", line(w, 0));
        // Only the header and the footer stay visible on the hologram.
        assertEquals(2, w.nameTags().size());
    }

    @Test
    void completionOffersIdsTypesModesAndDirectionsToOpsOnly() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.run(ash, "/leaderboard create g battles hologram");
        w.run(ash, "/leaderboard create h battles hologram");
        assertTrue(w.server.complete(ash, "/").contains("leaderboard"));
        assertEquals(List.of("g", "h"), w.server.complete(ash, "/leaderboard info "));
        // Types complete under their full names, although create also accepts short aliases such
        // as "eggs".
        assertEquals(List.of("pokedex_completion", "total_pokemon_captured", "shiny_captured", "battles_won", "eggs_hatched"),
                w.server.complete(ash, "/leaderboard create x "));
        assertEquals(List.of("hologram", "board"), w.server.complete(ash, "/leaderboard create x eggs "));
        assertEquals(List.of("north", "south", "east", "west"), w.server.complete(ash, "/leaderboard remount "));
        w.run(ash, "/leaderboard remove g");
        // Once "g" is removed, it no longer completes.
        assertEquals(List.of("h"), w.server.complete(ash, "/leaderboard move "));

        class_3222 gary = w.player("Gary");
        // Without op, the root node is hidden from suggestions and the command parses as unknown.
        assertFalse(w.server.complete(gary, "/").contains("leaderboard"));
        assertEquals(List.of("FAIL: Unknown or incomplete command, see below for error"), w.run(gary, "/leaderboard list"));
    }
}
