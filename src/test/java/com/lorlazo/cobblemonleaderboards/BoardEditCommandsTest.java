/*
 * Drives the board editing commands as an op player, in a fresh world for each test: mirror,
 * refacing and remount of the board looked at, resize and move onto a new selection, moving a
 * hologram to the player, and remove. Each test builds a stone wall, selects it by looking at its
 * corners while running pos1 and pos2, and creates a leaderboard. It then compares the exact
 * replies with the stored definition, the board entity's payload and the saved JSON. Refused
 * commands are also checked to leave the definition as it was.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Jobs 10 (mirror, refacing, remount), 11 (resize, move) and 12 (remove). */
class BoardEditCommandsTest {
    /**
     * A new temporary run folder for each test, so worlds, configs and saved files are never
     * shared between tests.
     */
    @TempDir
    Path dir;

    /** Stone wall x1..x2, y 64..top at z 5, selected through the commands; the player then looks at it. */
    static void select(TestWorld w, class_3222 p, int x1, int x2, int top) {
        w.fill(x1, 64, 5, x2, top, 5, class_2680.STONE);
        // Both corners are picked from z 2, north of the wall: the top-left one at pitch 0 from a
        // lowered height, the bottom-right one at pitch 20 from ground height.
        TestWorld.look(p, x1 + .5, top - 1.12, 2, 0, 0);
        w.run(p, "/leaderboard pos1");
        TestWorld.look(p, x2 + .5, 64, 2, 0, 20);
        w.run(p, "/leaderboard pos2");
        // Integer division centres the last look: x1 0 and x2 2 give x 1.5, and x1 10 and x2 12
        // give x 11.5, one block farther back.
        TestWorld.look(p, (x1 + x2) / 2 + .5, 64, 3, 0, 10);
    }

    /** The only display board (previews left out). */
    static LeaderboardBoardEntity board(TestWorld w) {
        // Preview boards are board entities too, so only those tagged DisplayManager.ENTITY_TAG
        // count, and there must be exactly one.
        List<LeaderboardBoardEntity> b = w.boards().stream().filter(e -> e.method_5752().contains(DisplayManager.ENTITY_TAG)).toList();
        assertEquals(1, b.size());
        return b.getFirst();
    }

    @Test
    void mirrorRefacingAndRemountTheLookedAtBoard() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        select(w, ash, 0, 2, 65);
        w.run(ash, "/leaderboard create b captured board");
        // d is fetched before the edits, so the later checks on it show that each edit changes
        // this same definition object.
        LeaderboardDefinition d = w.definition("b");
        // Mirror turns the north-facing board around, and the board entity's payload follows the
        // change.
        assertEquals(List.of("Board rotated 180 degrees: b -> south"), w.run(ash, "/leaderboard mirror"));
        assertEquals("south", board(w).getPayload().method_10558("facing"));
        // The axis is named by its enum name, which the stand-in cannot give as the game does ("z").
        assertEquals(List.of("FAIL: Refacing must stay on the same axis as the mounted wall: "
                + class_2350.class_2351.field_11051.name().toLowerCase()), w.run(ash, "/leaderboard refacing east"));
        // Up is refused outright because only the four horizontal directions are accepted.
        assertEquals(List.of("FAIL: Direction must be north, south, east or west."), w.run(ash, "/leaderboard refacing up"));
        // North lies on the wall's own axis, so refacing back to it is accepted.
        assertEquals(List.of("Board facing set to north."), w.run(ash, "/leaderboard refacing north"));
        assertEquals(class_2350.field_11043, d.facing);

        // West lies on the other axis from this wall along X, so remount refuses it.
        assertEquals(List.of("FAIL: Remount must stay on the same wall axis as the current board."), w.run(ash, "/leaderboard remount west"));
        assertEquals(List.of("Board remounted to south."), w.run(ash, "/leaderboard remount south"));
        assertEquals(class_2350.field_11035, d.facing);
        // After remounting south, the board sits past the south side of the wall blocks at z 5,
        // which ends at z 6.
        assertTrue(board(w).method_19538().field_1350 > 6);
        // With fences in place of stone, remount north fails the sturdiness check at the first
        // block, and both facings stay south.
        w.fill(0, 64, 5, 2, 65, 5, class_2680.OAK_FENCE);
        assertEquals(List.of("FAIL: Block face is not sturdy enough at " + new class_2338(0, 64, 5) + " for face north."),
                w.run(ash, "/leaderboard remount north"));
        assertEquals(class_2350.field_11035, d.mountedFacing);
        assertEquals(class_2350.field_11035, d.facing);

        // Facing the other way from the same spot, the look no longer hits the board, so mirror
        // refuses.
        TestWorld.look(ash, 1.5, 64, 3, 180, 10);
        assertEquals(List.of("FAIL: Look directly at a leaderboard board."), w.run(ash, "/leaderboard mirror"));
    }

    @Test
    void resizeAfterReselectingALargerWall() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        select(w, ash, 0, 2, 65);
        w.run(ash, "/leaderboard create b captured board");
        // The larger reselection shows its preview board in front of the real one; as the preview's
        // hints say, it is hidden before the board is looked at.
        select(w, ash, 0, 3, 66);
        w.run(ash, "/leaderboard preview clear");
        // Resizing onto the reselected wall from (0,64,5) to (3,66,5) gives 4 blocks wide and 3
        // blocks high.
        assertEquals(List.of("Board resized: b | face=north | mounted=north"), w.run(ash, "/leaderboard resize"));
        assertEquals(new class_2338(3, 66, 5), w.definition("b").max);
        assertEquals(4, board(w).getPayload().method_10550("width"));
        assertEquals(3, board(w).getPayload().method_10550("height"));
    }

    @Test
    void moveBoardsOntoTheSelectionAndHologramsToThePlayer() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        select(w, ash, 0, 2, 65);
        w.run(ash, "/leaderboard create b captured board");
        select(w, ash, 10, 12, 65);
        // Without "here", move takes the current selection from x 10 to 12; the payload's anchor
        // is the new min in the form method_10063 gives.
        assertEquals(List.of("Board moved: b | face=north | mounted=north"), w.run(ash, "/leaderboard move b"));
        assertEquals(new class_2338(10, 64, 5), w.definition("b").min);
        assertEquals(new class_2338(10, 64, 5).method_10063(), board(w).getPayload().method_10537("anchor"));
        // Its own footprint does not count as an overlap, another leaderboard's does.
        assertEquals(List.of("Board moved: b | face=north | mounted=north"), w.run(ash, "/leaderboard move b here"));
        select(w, ash, 0, 2, 65);
        w.run(ash, "/leaderboard create c captured board");
        // The selection from x 11 to 13 shares x 11 and 12 with b's wall from 10 to 12, so c is
        // refused and keeps its old min.
        select(w, ash, 11, 13, 65);
        assertEquals(List.of("FAIL: This area overlaps an existing leaderboard."), w.run(ash, "/leaderboard move c"));
        assertEquals(new class_2338(0, 64, 5), w.definition("c").min);

        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        w.run(ash, "/leaderboard create h battles hologram");
        TestWorld.look(ash, 30.5, 70, 30.5, 0, 0);
        // "here" takes the player's block, (30,70,30); all 12 stands stay over x 30.5 and above y
        // 70.
        assertEquals(List.of("Leaderboard moved here: h"), w.run(ash, "/leaderboard move h here"));
        assertEquals(new class_2338(30, 70, 30), w.definition("h").min);
        assertEquals(12, w.stands().size());
        assertTrue(w.stands().stream().allMatch(s -> s.method_19538().field_1352 == 30.5 && s.method_19538().field_1351 > 70));

        // In the level keyed by class_1937.field_25180, both moves are refused: holograms and
        // boards can each be moved only from their own dimension.
        ash.setLevel(w.server.method_3847(class_1937.field_25180));
        assertEquals(List.of("FAIL: Move this hologram from the same dimension where it was created."), w.run(ash, "/leaderboard move h"));
        assertEquals(List.of("FAIL: You must be in the same dimension as this board to edit its wall area."), w.run(ash, "/leaderboard move b"));
    }

    @Test
    void removeDropsTheDefinitionItsDisplaysAndItsExport() throws Exception {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        select(w, ash, 0, 2, 65);
        w.run(ash, "/leaderboard create b captured board");
        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        w.run(ash, "/leaderboard create h battles hologram");
        // Placed leaderboards are exported to one JSON file per dimension, named after the
        // dimension id.
        Path json = dir.resolve("world/data/cobblemon_leaderboards/placed_leaderboards/minecraft__overworld.json");
        assertTrue(Files.readString(json).contains("\"key\": \"b\""));

        assertEquals(List.of("FAIL: Unknown leaderboard id: zz"), w.run(ash, "/leaderboard remove zz"));
        // "B" removes b, so ids are matched regardless of case.
        assertEquals(List.of("Leaderboard removed: b"), w.run(ash, "/leaderboard remove B"));
        assertNull(w.definition("b"));
        assertTrue(w.boards().isEmpty());
        // Removing b rewrites the export without it but keeps h; removing h, the last one in the
        // dimension, deletes the file.
        assertFalse(Files.readString(json).contains("\"key\": \"b\""));
        assertTrue(Files.readString(json).contains("\"key\": \"h\""));
        w.run(ash, "/leaderboard remove h");
        assertTrue(w.stands().isEmpty());
        assertFalse(Files.exists(json));
    }
}
