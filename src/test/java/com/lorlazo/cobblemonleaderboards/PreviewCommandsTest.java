/*
 * Exercises selection previews and move previews. Each preview is a board entity carrying
 * DisplayManager.PREVIEW_TAG, and its payload holds a header, a footer and an expiry time. The
 * tests create previews by command and shorten or end their life by rewriting previewExpiresAt.
 * They then advance server ticks to watch the footer countdown and the removal.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

/** Job 9, and the preview part of job 16: previews, their countdown and expiry on ticks. */
class PreviewCommandsTest {
    @TempDir
    Path dir;

    static List<LeaderboardBoardEntity> previews(TestWorld w) {
        // Only boards tagged as previews count, so real leaderboards in the same world are
        // ignored.
        return w.boards().stream().filter(b -> b.method_5752().contains(DisplayManager.PREVIEW_TAG)).toList();
    }

    static String str(LeaderboardBoardEntity b, String key) {
        return b.getPayload().method_10558(key);
    }

    static void expireIn(LeaderboardBoardEntity b, long ms) {
        // The payload is copied and given the new previewExpiresAt in epoch milliseconds. The copy
        // is then stored back through setPayload.
        class_2487 p = b.getPayload().method_10553();
        p.method_10544("previewExpiresAt", System.currentTimeMillis() + ms);
        b.setPayload(p);
    }

    @Test
    void aSelectionPreviewCountsDownThenExpires() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.selectWall(ash);
        // A complete, solid selection yields one preview whose subtitle is the facing.
        assertEquals(List.of("Preview shown for 30 seconds."), w.run(ash, "/leaderboard preview"));
        assertEquals(1, previews(w).size());
        LeaderboardBoardEntity p = previews(w).getFirst();
        assertEquals("Board Preview", str(p, "headerTitle"));
        assertEquals("north", str(p, "headerSubtitle"));
        assertEquals("Adjust then create | expires in 30s", str(p, "footer"));

        // With 12.5 s left, the update after 20 ticks prints 12s, which is the remaining time
        // rounded down.
        expireIn(p, 12_500);
        w.ticks(20);
        assertEquals("Adjust then create | expires in 12s", str(p, "footer"));
        // The preview is already expired, yet it stays through 19 more ticks and is removed on the
        // 20th, on the next 20-tick boundary rather than the first tick.
        expireIn(p, -1);
        w.ticks(19);
        assertEquals(1, previews(w).size());
        w.ticks(1);
        assertTrue(previews(w).isEmpty());
    }

    @Test
    void previewRefusalsAndAClearThatOnlyTakesTheOwnPreview() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        class_3222 gary = w.op("Gary");
        assertEquals(List.of("FAIL: Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."),
                w.run(ash, "/leaderboard preview"));
        w.selectWall(ash);
        // Removing one block of the wall makes the same selection fail, naming the air position.
        w.overworld().setBlock(new class_2338(1, 64, 5), class_2680.AIR);
        assertEquals(List.of("FAIL: Selection contains air at " + new class_2338(1, 64, 5) + "."), w.run(ash, "/leaderboard preview"));

        // Gary has no preview, yet clear still reports success, and Ash's preview remains.
        assertEquals(List.of("Preview cleared."), w.run(gary, "/leaderboard preview clear"));
        assertEquals(1, previews(w).size());
        w.run(ash, "/leaderboard preview clear");
        assertTrue(previews(w).isEmpty());
    }

    @Test
    void aMovePreviewShowsTheBoardOnTheNewSelection() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        w.selectWall(ash);
        w.run(ash, "/leaderboard create b captured board");
        w.run(ash, "/leaderboard mirror");
        TestWorld.look(ash, 20.5, 64, 20.5, 0, 0);
        w.run(ash, "/leaderboard create h battles hologram");
        // A move preview needs a known id that is a board, so hologram h is refused.
        assertEquals(List.of("FAIL: Unknown leaderboard id: zz"), w.run(ash, "/leaderboard preview zz"));
        assertEquals(List.of("FAIL: Preview move currently supports boards only."), w.run(ash, "/leaderboard preview h"));

        // A new 3x2 wall at x 10 to 12, the same size as b.
        w.fill(10, 64, 5, 12, 65, 5, class_2680.STONE);
        TestWorld.look(ash, 10.5, 64, 2, 0, 0);
        w.run(ash, "/leaderboard pos1");
        TestWorld.look(ash, 12.5, 64, 2, 0, 20);
        w.run(ash, "/leaderboard pos2");
        assertEquals(List.of("Move preview shown for 30 seconds."), w.run(ash, "/leaderboard preview b"));
        assertEquals(1, previews(w).size());
        LeaderboardBoardEntity p = previews(w).getFirst();
        assertEquals("Move Preview", str(p, "headerTitle"));
        assertEquals("b | total_pokemon_captured", str(p, "headerSubtitle"));
        // The mirrored board's flipped facing is kept on the new wall.
        assertEquals("south", str(p, "facing"));
        // The anchor is the packed long of the new selection's corner (10, 64, 5), while b's own
        // definition stays at x 0.
        assertEquals(new class_2338(10, 64, 5).method_10063(), p.getPayload().method_10537("anchor"));
        assertEquals(new class_2338(0, 64, 5), w.definition("b").min);
    }
}
