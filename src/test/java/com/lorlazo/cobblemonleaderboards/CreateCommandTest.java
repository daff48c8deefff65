/*
 * Exercises /leaderboard create from start to finish: a board on a selected wall, a hologram at
 * the player, and each refusal. Every refusal is checked both for its exact reply and for leaving
 * no definition and no tagged board behind. The refusals covered are an unknown type or mode, an
 * incomplete or non-flat selection, out-of-range height or width, air or a non-sturdy block in the
 * wall, a duplicate id and an overlapping area.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Job 5: a board on the selected wall, a hologram at the player, and each refusal of create. */
class CreateCommandTest {
    @TempDir
    Path dir;

    static String where(LeaderboardDefinition d) {
        // Mode, type, both corners and both facings in one string, so a whole placement can be
        // compared in one assertion.
        return d.mode + " " + d.type + " " + d.min + " " + d.max + " " + d.facing.method_10151() + " " + d.mountedFacing.method_10151();
    }

    /** Runs pos1 or pos2 looking south at the block from two blocks away. */
    static void corner(TestWorld w, class_3222 p, String pos, int x, int y, int z) {
        // The player stands two blocks north of the block, looking south at yaw 0.
        TestWorld.look(p, x + 0.5, y - 1.12, z - 2, 0, 0);
        w.run(p, "/leaderboard " + pos);
    }

    @Test
    void createsABoardOnTheSelectedWallAndAHologramAtThePlayer() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.selectWall(ash);
        assertEquals(List.of("Leaderboard created: wall (Total Pok\u00e9mon Captured, board)"), w.run(ash, "/leaderboard create wall captured board"));
        // selectWall gives the wall from (0,64,5) to (2,65,5), and the board faces north and is
        // mounted north.
        assertEquals("BOARD TOTAL_POKEMON_CAPTURED BlockPos{x=0, y=64, z=5} BlockPos{x=2, y=65, z=5} north north", where(w.definition("wall")));
        // The preview gave way to the one board, just in front of the wall's north face.
        List<LeaderboardBoardEntity> boards = w.boards();
        assertEquals(1, boards.size());
        LeaderboardBoardEntity b = boards.get(0);
        assertTrue(b.method_5752().contains(DisplayManager.ENTITY_TAG));
        class_2487 p = b.getPayload();
        assertEquals("wall north 3x2", p.method_10558("key") + " " + p.method_10558("facing") + " " + p.method_10550("width") + "x" + p.method_10550("height"));
        // Centred on the wall: x 1.5 is the middle of blocks 0 to 2, y 65.0 is the middle of 64 to
        // 65, and z 4.999 sits just off the north face at z 5.
        assertEquals(1.5, b.method_19538().field_1352, 1e-9);
        assertEquals(65.0, b.method_19538().field_1351, 1e-9);
        assertEquals(4.999, b.method_19538().field_1350, 1e-9);

        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        assertEquals(List.of("Leaderboard created: top (Battles Won, hologram)"), w.run(ash, "/leaderboard create top battles hologram"));
        // The hologram is a single column at the player's block, running from y 64 up to y 68.
        assertEquals("HOLOGRAM BATTLES_WON BlockPos{x=20, y=64, z=20} BlockPos{x=20, y=68, z=20} north north", where(w.definition("top")));
        // Header, ten rows and footer.
        assertEquals(12, w.stands().size());
        assertEquals("Cobblemon Leaderboards | Battles Won", w.nameTags().get(0));
    }

    @Test
    void eachRefusalSaysWhyAndCreatesNothing() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        String create = "/leaderboard create b captured board";
        assertEquals("FAIL: Unknown leaderboard type: nope", w.last(ash, "/leaderboard create b nope board"));
        assertEquals("FAIL: Unknown mode: wall (use hologram or board)", w.last(ash, "/leaderboard create b captured wall"));
        assertEquals("FAIL: Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2.", w.last(ash, create));

        // A wall from x 0 to 5 and y 64 to 66 at z 5, plus one lone block at (7,64,7) for the
        // non-flat selection.
        w.fill(0, 64, 5, 5, 66, 5, class_2680.STONE);
        w.fill(7, 64, 7, 7, 64, 7, class_2680.STONE);
        // Corner 2 set before corner 1 is not snapped.
        corner(w, ash, "pos2", 7, 64, 7);
        // Corners (0,66,5) and (7,64,7) differ in both X and Z.
        corner(w, ash, "pos1", 0, 66, 5);
        assertEquals("FAIL: Selection is not flat: both corners must share the same X or the same Z.", w.last(ash, create));
        // From (0,66,5) to (2,66,5) the selection is only 1 block high.
        corner(w, ash, "pos2", 2, 66, 5);
        assertEquals("FAIL: Height must be between 2 and 5 blocks.", w.last(ash, create));
        // From (0,66,5) to (5,64,5) the selection is 3 high but 6 wide.
        corner(w, ash, "pos2", 5, 64, 5);
        assertEquals("FAIL: Width must be between 2 and 5 blocks.", w.last(ash, create));
        // From (0,66,5) to (2,64,5) the size is valid, so only the blocks inside can be refused:
        // first air, then a fence.
        corner(w, ash, "pos2", 2, 64, 5);
        w.fill(1, 65, 5, 1, 65, 5, class_2680.AIR);
        assertEquals("FAIL: Selection contains air at BlockPos{x=1, y=65, z=5}.", w.last(ash, create));
        w.fill(1, 65, 5, 1, 65, 5, class_2680.OAK_FENCE);
        assertEquals("FAIL: Block face is not sturdy enough at BlockPos{x=1, y=65, z=5} for face north.", w.last(ash, create));
        // None of the refusals above left a tagged board behind.
        assertEquals(List.of(), w.boards().stream().filter(e -> e.method_5752().contains(DisplayManager.ENTITY_TAG)).toList());
        assertNull(w.definition("b"));

        w.fill(1, 65, 5, 1, 65, 5, class_2680.STONE);
        assertEquals("Leaderboard created: b (Total Pok\u00e9mon Captured, board)", w.last(ash, create));
        // A duplicate id is refused even with another type and mode.
        assertEquals("FAIL: This id already exists: b", w.last(ash, "/leaderboard create b eggs hologram"));
        // c on the same selection overlaps b, so it is refused and b's board stays the only one.
        assertEquals("FAIL: This area overlaps an existing leaderboard.", w.last(ash, "/leaderboard create c eggs board"));
        assertNull(w.definition("c"));
        assertEquals(1, w.boards().size());
    }
}
