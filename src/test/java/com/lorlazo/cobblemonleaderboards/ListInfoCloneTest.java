/*
 * Runs the leaderboard list, info, holo lines and clone commands in a TestWorld and compares their
 * chat output. run returns every output line and last returns only the final one. Each test calls
 * scene first, so the operator and both leaderboards exist before any command runs. The after-each
 * hook turns debug fake entries back off, because that toggle is set through a static
 * DisplayManager method and would otherwise carry into later tests.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Jobs 6, 7 and 8: list and info, a hologram's line count, and cloning a board onto the selection. */
class ListInfoCloneTest {
    /**
     * Expected refusal when a hologram-only command is aimed at the flat board 'wall'.
     */
    static final String FLAT = "FAIL: This leaderboard is not a hologram.";
    /**
     * Refusal text that clone gives once the selection has been cleared.
     */
    static final String INCOMPLETE = "FAIL: Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2.";

    @TempDir
    Path dir;
    /**
     * Set by scene, so each test gets a fresh world in its own temporary directory.
     */
    TestWorld w;
    class_3222 ash;

    /** A hologram "top" far from the wall, then a board "wall" on the standard wall, looked at. */
    void scene() {
        w = TestWorld.start(dir);
        ash = w.op("Ash");
        // Standing at block centre (20.5, 64, 20.5) bases the hologram 'top' at block (20, 64,
        // 20). With 10 lines it reaches y 68, as the list output shows.
        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        w.run(ash, "/leaderboard create top battles hologram");
        // The standard wall selection becomes the 3x2 board from (0, 64, 5) to (2, 65, 5) seen in
        // the list and info output.
        w.selectWall(ash);
        w.run(ash, "/leaderboard create wall captured board");
    }

    @AfterEach
    void fakeEntriesOff() {
        DisplayManager.setDebugFakeEntriesEnabled(false);
    }

    @Test
    void listAndInfoDescribeEachLeaderboard() {
        scene();
        // Holograms print lines=, boards do not, and each entry ends with its min -> max block
        // corners.
        assertEquals(List.of("Leaderboards:",
                "top | battles_won | hologram | lines=10 | minecraft:overworld | BlockPos{x=20, y=64, z=20} -> BlockPos{x=20, y=68, z=20}",
                "wall | total_pokemon_captured | board | minecraft:overworld | BlockPos{x=0, y=64, z=5} -> BlockPos{x=2, y=65, z=5}"),
                w.run(ash, "/leaderboard list"));
        List<String> wall = List.of("Leaderboard info | id=wall mode=board type=total_pokemon_captured facing=north mountedFacing=north"
                + " size=3x2 dimension=minecraft:overworld min=BlockPos{x=0, y=64, z=5} max=BlockPos{x=2, y=65, z=5}");
        // With no id, info uses the board the player looks at. The id form and the debug form
        // print the same single line.
        assertEquals(wall, w.run(ash, "/leaderboard info"));
        assertEquals(wall, w.run(ash, "/leaderboard info wall"));
        assertEquals(wall, w.run(ash, "/leaderboard debug board_info wall"));
        // A hologram is 1 wide and 5 tall (y 64 to 68) and adds hologramLines and visibleRows.
        // With 10 lines both are 10.
        assertEquals(List.of("Leaderboard info | id=top mode=hologram type=battles_won facing=north mountedFacing=north size=1x5"
                + " hologramLines=10 visibleRows=10 dimension=minecraft:overworld min=BlockPos{x=20, y=64, z=20} max=BlockPos{x=20, y=68, z=20}"),
                w.run(ash, "/leaderboard info top"));
        assertEquals(List.of("FAIL: Unknown leaderboard id: nope"), w.run(ash, "/leaderboard info nope"));
        assertEquals(List.of("FAIL: Unknown leaderboard id: nope"), w.run(ash, "/leaderboard debug board_info nope"));
        // Yaw 180 from z 3 faces away from the wall at z 5, so no board is hit and the looked-at
        // form fails.
        TestWorld.look(ash, 1.5, 64, 3, 180, 0);
        assertEquals(List.of("FAIL: Look directly at a leaderboard board."), w.run(ash, "/leaderboard info"));
        // Along the wall, through the empty space in front of the flat board.
        TestWorld.look(ash, -3, 64, 3.7, -90, 0);
        assertEquals(List.of("FAIL: Look directly at a leaderboard board."), w.run(ash, "/leaderboard info"));
    }

    @Test
    void hologramLinesSetTheRowsInOneOrTwoColumns() {
        scene();
        // Without a count the command only reports, and 10 rows fit in one column.
        assertEquals("Hologram lines | id=top configured=10 visibleRows=10 | layout=1 column", w.last(ash, "/leaderboard holo lines top"));
        assertEquals("Hologram lines updated: top | configured=3 | visibleRows=3", w.last(ash, "/leaderboard holo lines top 3"));
        // Three lines give five entities: a header, three rows and a footer.
        assertEquals(5, w.stands().size());
        // Fake entries fill the ranking with generated players, so the two-column layout has rows
        // to show.
        w.run(ash, "/leaderboard debug fake_entries on");
        // Fifteen configured lines split into two columns of 8 visible rows. The 8 rows plus a
        // header and a footer give the 10 entities checked below.
        assertEquals("Hologram lines updated: top | configured=15 | visibleRows=8", w.last(ash, "/leaderboard holo lines top 15"));
        assertEquals("Hologram lines | id=top configured=15 visibleRows=8 | layout=2 columns", w.last(ash, "/leaderboard holo lines top"));
        assertEquals(10, w.stands().size());
        List<String> tags = w.nameTags();
        // Name tag 1 is the first row: rank 1 on the left paired with rank 9 on the right. The
        // left column holds ranks 1 to 8.
        assertEquals("#1 Player01 : 105   |   #9 Player09 : 49", tags.get(1));
        // Row 8 has no partner, because rank 16 is beyond the 15 configured lines.
        assertEquals("#8 Player08 : 56", tags.get(8));

        // The count must be between 3 and 20. Refused values leave the stored count at 15 and the
        // entity count unchanged.
        assertEquals("FAIL: Integer must not be less than 3, found 2", w.last(ash, "/leaderboard holo lines top 2"));
        assertEquals("FAIL: Integer must not be more than 20, found 21", w.last(ash, "/leaderboard holo lines top 21"));
        assertEquals(15, w.definition("top").hologramLineCount);
        // The mode is checked both when reading and when setting, and a refusal applies no count.
        assertEquals(FLAT, w.last(ash, "/leaderboard holo lines wall"));
        assertEquals(FLAT, w.last(ash, "/leaderboard holo lines wall 5"));
        assertEquals("FAIL: Unknown leaderboard id: nope", w.last(ash, "/leaderboard holo lines nope 5"));
        assertEquals(10, w.stands().size());
    }

    @Test
    void cloneCopiesTheLookedBoardOntoTheSelection() {
        scene();
        w.run(ash, "/leaderboard mirror");
        // A 4 wide, 3 tall stone wall at x 4 to 7, y 64 to 66, z 5 serves as the clone target.
        w.fill(4, 64, 5, 7, 66, 5, class_2680.STONE);
        TestWorld.look(ash, 4.5, 64.88, 3, 0, 0);
        // The two looks hit opposite corner blocks of the new wall, so the selection spans exactly
        // its 4x3 area, as the definition below confirms.
        w.run(ash, "/leaderboard pos1");
        TestWorld.look(ash, 7.5, 62.88, 3, 0, 0);
        w.run(ash, "/leaderboard pos2");
        // Pitch 10 aims slightly down onto the mirrored 'wall' board, which is the clone source.
        TestWorld.look(ash, 1.5, 64, 3, 0, 10);
        assertEquals("Leaderboard cloned: wall -> copy", w.last(ash, "/leaderboard clone copy"));
        // Type and the flipped facing come from the source; the place from the selection.
        LeaderboardDefinition d = w.definition("copy");
        assertEquals("BOARD TOTAL_POKEMON_CAPTURED BlockPos{x=4, y=64, z=5} BlockPos{x=7, y=66, z=5} south north",
                d.mode + " " + d.type + " " + d.min + " " + d.max + " " + d.facing.method_10151() + " " + d.mountedFacing.method_10151());
        // The board entity is found by the key in its payload. Its width and height must match the
        // 4x3 selection, not the 3x2 source.
        class_2487 p = w.boards().stream().map(b -> b.getPayload()).filter(q -> q.method_10558("key").equals("copy")).findFirst().orElseThrow();
        assertEquals("south 4x3", p.method_10558("facing") + " " + p.method_10550("width") + "x" + p.method_10550("height"));

        // The id is checked before the board in view, then the overlap with the clone itself.
        TestWorld.look(ash, 1.5, 64, 3, 180, 0);
        assertEquals("FAIL: This id already exists: copy", w.last(ash, "/leaderboard clone copy"));
        assertEquals("FAIL: Look directly at a leaderboard board.", w.last(ash, "/leaderboard clone other"));
        TestWorld.look(ash, 1.5, 64, 3, 0, 10);
        // The selection still covers the area of 'copy', so a second clone overlaps it.
        assertEquals("FAIL: This area overlaps an existing leaderboard.", w.last(ash, "/leaderboard clone other"));
        w.run(ash, "/leaderboard clear");
        assertEquals(INCOMPLETE, w.last(ash, "/leaderboard clone other"));
        // None of the refused attempts created a definition.
        assertNull(w.definition("other"));
    }
}
