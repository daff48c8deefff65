/*
 * Checks how selection corners are set: pos1 and pos2 take them from the block the player looks
 * at, pos2 snaps onto the plane fixed by pos1's face, and clear removes both. The preview board
 * only appears for a usable selection and follows it. The wand sets the same corners by
 * right-click, with sneaking for pos2, and only for ops. aim places the eye for a block, preview
 * finds the player's one preview board, shape condenses its payload, and use collects the messages
 * a right-click sends.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.fabric.FabricCobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Jobs 3 and 4: corners set with pos1/pos2/clear and with the wand, and the preview board following them. */
class SelectionCommandsTest {
    @TempDir
    Path dir;

    /** Eye two blocks north of the block, level with its middle, looking south at it. */
    static void aim(class_3222 p, int x, int y, int z) {
        // With the player's 1.62 eye height, y - 1.12 puts the eye at y + 0.5, and z - 2 puts it
        // two blocks north.
        TestWorld.look(p, x + 0.5, y - 1.12, z - 2, 0, 0);
    }

    /** The payload of the player's preview board; null when there is none. */
    static class_2487 preview(TestWorld w, class_3222 p) {
        // A preview board carries both the preview tag and the owner's UUID string, so other
        // players' previews are excluded.
        List<LeaderboardBoardEntity> b = w.boards().stream().filter(e -> e.method_5752().contains(DisplayManager.PREVIEW_TAG)
                && e.method_5752().contains(p.method_5667().toString())).toList();
        // At most one preview per player is expected.
        assertTrue(b.size() <= 1);
        return b.isEmpty() ? null : b.get(0).getPayload();
    }

    static String shape(class_2487 p) {
        // Face subtitle plus width x height, for example "north 3x2".
        return p.method_10558("headerSubtitle") + " " + p.method_10550("width") + "x" + p.method_10550("height");
    }

    /** Right-click, returning the messages it produced. */
    static List<String> use(class_3222 p) {
        // Counting first means only messages produced by this right-click are returned.
        int n = p.messages().size();
        p.use();
        return p.messages().subList(n, p.messages().size()).stream().map(m -> m.text().getString()).toList();
    }

    @Test
    void pos1Pos2AndClearSetTheSelectionAndItsPreview() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.fill(0, 64, 5, 2, 65, 5, class_2680.STONE);
        aim(ash, 0, 65, 5);
        // pos1 reports the face looked at; a single corner gives no preview yet.
        assertEquals(List.of("Position 1 set: BlockPos{x=0, y=65, z=5} | face=north"), w.run(ash, "/leaderboard pos1"));
        assertNull(preview(w, ash));
        aim(ash, 2, 64, 5);
        assertEquals(List.of("Position 2 set: BlockPos{x=2, y=64, z=5}"), w.run(ash, "/leaderboard pos2"));
        class_2487 p = preview(w, ash);
        assertEquals("Board Preview", p.method_10558("headerTitle"));
        assertEquals("north 3x2", shape(p));

        // Pitch -90 looks straight up at no block, so the command fails and corner 1 stays as it
        // was.
        TestWorld.look(ash, 0, 64, 0, 0, -90);
        assertEquals(List.of("Look at a block on the wall."), w.run(ash, "/leaderboard pos1"));
        assertEquals(new class_2338(0, 65, 5), ModState.selections().get(ash).first());
        assertNotNull(preview(w, ash));

        // Clearing drops both the stored selection and its preview.
        assertEquals(List.of("Selection cleared."), w.run(ash, "/leaderboard clear"));
        assertNull(ModState.selections().get(ash));
        assertNull(preview(w, ash));
    }

    @Test
    void pos2SnapsOntoTheLockedPlaneAndAnUnusableSelectionHasNoPreview() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.selectWall(ash);
        assertNotNull(preview(w, ash));
        // A block off the wall's plane: corner 2 lands on z 5, beside the wall, in the air.
        w.fill(4, 64, 8, 4, 64, 8, class_2680.STONE);
        aim(ash, 4, 64, 8);
        // Corner 2 keeps the locked z 5, so the area grows to x 0..4 while x 3 and 4 are still
        // air, and no preview is made.
        assertEquals(List.of("Position 2 set: BlockPos{x=4, y=64, z=5}"), w.run(ash, "/leaderboard pos2"));
        assertNull(preview(w, ash));
        // Once x 3..4 are filled, the same corner yields a 5x2 preview.
        w.fill(3, 64, 5, 4, 65, 5, class_2680.STONE);
        w.run(ash, "/leaderboard pos2");
        assertEquals("north 5x2", shape(preview(w, ash)));

        // A wall along Z, corner 1 on its east face: corner 2 keeps corner 1's X.
        w.fill(10, 64, 0, 10, 65, 2, class_2680.STONE);
        w.fill(13, 64, 2, 13, 64, 2, class_2680.STONE);
        // Yaw 90 looks toward decreasing x, so the ray hits the wall's east face at x 10.
        TestWorld.look(ash, 12.5, 63.88, 0.5, 90, 0);
        assertEquals(List.of("Position 1 set: BlockPos{x=10, y=65, z=0} | face=east"), w.run(ash, "/leaderboard pos1"));
        // This ray first hits the stray block at x 13; its position snaps to corner 1's x 10,
        // keeping y 64 and z 2.
        TestWorld.look(ash, 15.5, 62.88, 2.5, 90, 0);
        assertEquals(List.of("Position 2 set: BlockPos{x=10, y=64, z=2}"), w.run(ash, "/leaderboard pos2"));
        assertEquals("east 3x2", shape(preview(w, ash)));
    }

    @Test
    void theWandIsGivenAndSetsCornersForOpsOnly() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        class_1799 wand = new class_1799(FabricCobblemonLeaderboards.SELECTION_WAND);
        assertEquals(List.of("Selection wand given."), w.run(ash, "/leaderboard wand"));
        // The wand lands in the first inventory slot.
        assertSame(wand.getItem(), ash.method_31548().get(0).getItem());
        // Inserts wands until the call returns false, leaving no room, so the next /leaderboard
        // wand has to drop the wand.
        while (ash.method_31548().method_7394(wand)) {
        }
        w.run(ash, "/leaderboard wand");
        assertSame(wand.getItem(), ash.dropped().get(0).getItem());

        w.fill(0, 64, 5, 2, 65, 5, class_2680.STONE);
        aim(ash, 0, 65, 5);
        // A plain right-click sets corner 1.
        assertEquals(List.of("Position 1 set: BlockPos{x=0, y=65, z=5} | face=north"), use(ash));
        // Sneaking makes the next right-click set corner 2.
        ash.setSneaking(true);
        aim(ash, 2, 64, 5);
        assertEquals(List.of("Position 2 set: BlockPos{x=2, y=64, z=5}"), use(ash));
        assertEquals("north 3x2", shape(preview(w, ash)));

        class_3222 gary = w.player("Gary");
        gary.method_31548().method_7394(wand);
        w.fill(8, 64, 5, 8, 64, 5, class_2680.STONE);
        aim(gary, 8, 64, 5);
        // A non-op holding the wand is refused, and no selection is stored for them.
        assertEquals(List.of("You must be OP to use this."), use(gary));
        assertNull(ModState.selections().get(gary));
    }
}
