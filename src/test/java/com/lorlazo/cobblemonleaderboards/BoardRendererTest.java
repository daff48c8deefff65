/*
 * Renders board entities through the client's registered renderer and checks what it records: the
 * texture chosen for the board's size, the text lines with their colours and relative positions,
 * and the direction the quad's front faces. One test fills a board with real catches by four
 * players. Another builds payloads by hand to check size clamping and the empty case. The last
 * mounts a board on a wall running along Z and checks that its front faces east.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Path;
import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2499;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4597;

/** Job 21: the registered renderer draws a board's payload. */
class BoardRendererTest {
    @TempDir
    Path dir;

    private static class_4597.Recorder render(class_1297 e) {
        return class_310.method_1551().render(e);
    }

    /**
     * Every board draws as exactly one quad, and the texture it names must exist.
     */
    private static String texture(class_4597.Recorder r) {
        assertEquals(1, r.quads.size());
        assertTrue(r.quads.getFirst().renderType().textureExists());
        return r.quads.getFirst().renderType().texture().toString();
    }

    @Test
    void aCommandBoardDrawsHeaderRankedColumnsAndFooter() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        String[] names = {"Red", "Blue", "Green", "Gold"};
        String[] species = {"bulbasaur", "charmander", "squirtle", "pikachu"};
        // Player i catches 4 − i species, so Red has 4, Blue 3, Green 2 and Gold 1, the ranking
        // expected below.
        for (int i = 0; i < 4; i++) {
            class_3222 p = w.player(names[i]);
            for (int n = 0; n < 4 - i; n++) Cobblemon.INSTANCE.catchPokemon(p, species[n], false);
        }
        w.selectWall(ash);
        w.run(ash, "/leaderboard create top captured board");
        w.run(ash, "/leaderboard refresh");
        w.ticks(400); // the footer pass shows the refresh time

        class_4597.Recorder r = render(w.boards().getFirst());
        // selectWall gives a wall 3 blocks wide and 2 high, which picks the 3x2 texture.
        assertEquals("cobblemon_leaderboards:textures/entity/leaderboard_board_3x2.png", texture(r));
        // 2 columns of 3 rows; the two empty lines are not drawn.
        List<String> texts = r.texts.stream().map(class_4597.Recorder.Text::text).toList();
        assertEquals(List.of("Cobblemon Leaderboards", "Total Pok\u00e9mon Captured", "#1 Red : 4", "#2 Blue : 3", "#3 Green : 2", "#4 Gold : 1"), texts.subList(0, 6));
        // The first refresh happened about 400 ticks before, with the default 5-minute interval,
        // so the next one is less than five minutes away; the pattern accepts any seconds.
        assertTrue(texts.get(6).matches("Updated \\d+s ago \\| Next in 4m \\d+s"), texts.get(6));
        assertEquals(List.of("Every 5m"), texts.subList(7, texts.size()));
        // White for the two header lines, gold, silver and bronze for ranks 1 to 3, white for the
        // 4th, and grey for both footer lines.
        assertEquals(List.of(0xFFFFFF, 0xFFFFFF, 0xFFD700, 0xC0C0C0, 0xCD7F32, 0xFFFFFF, 0xB0B0B0, 0xB0B0B0),
                r.texts.stream().map(class_4597.Recorder.Text::color).toList());
        var first = r.texts.get(2);
        var second = r.texts.get(3);
        var fourth = r.texts.get(5);
        // The 4th entry shares the 1st entry's height but sits beside it, because the first column
        // holds only three rows.
        assertEquals(first.y(), fourth.y(), 1e-4);
        assertTrue(Math.abs(fourth.x() - first.x()) > 1, "4th entry beside the 1st");
        assertEquals(first.x(), second.x(), 0.1);
        assertTrue(second.y() < first.y(), "2nd entry below the 1st");
        assertTrue(r.texts.get(7).y() < r.texts.get(6).y(), "footer on two lines");
    }

    @Test
    void sizesAreClampedAndAnEmptyPayloadDrawsNothing() {
        TestWorld w = TestWorld.start(dir);
        LeaderboardBoardEntity b = ModState.boardEntityType().method_5883(w.overworld());
        class_4597.Recorder r = render(b);
        // A board whose payload was never set draws neither a quad nor any text.
        assertEquals(0, r.quads.size() + r.texts.size());

        // Width 7 and height 1 give the 5x2 texture, so width is capped at 5 and height raised to
        // 2.
        b.setPayload(LeaderboardBoardEntity.buildPayload("k", class_2350.field_11043, new class_2338(0, 64, 0), 7, 1, 1, 1, "Title", "", "Just one", new class_2499()));
        r = render(b);
        assertEquals("cobblemon_leaderboards:textures/entity/leaderboard_board_5x2.png", texture(r));
        // The empty string is not drawn, and "Just one" takes the grey footer colour.
        assertEquals(List.of("Title", "Just one"), r.texts.stream().map(class_4597.Recorder.Text::text).toList());
        assertEquals(0xB0B0B0, r.texts.get(1).color());

        b.setPayload(LeaderboardBoardEntity.buildPayload("k", class_2350.field_11043, new class_2338(0, 64, 0), 0, 9, 1, 1, "", "", "", new class_2499()));
        // Width 0 and height 9 give the 1x5 texture, so width is raised to 1 and height capped at
        // 5.
        assertEquals("cobblemon_leaderboards:textures/entity/leaderboard_board_1x5.png", texture(render(b)));
    }

    @Test
    void aBoardOnAnEastWallShowsItsFrontToTheEast() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = w.op("Ash");
        // A wall at x 10 running from z 0 to 2; both corners are picked from x 12, to its east, at
        // yaw 90.
        w.fill(10, 64, 0, 10, 65, 2, class_2680.STONE);
        TestWorld.look(ash, 12, 64, 0.5, 90, 0);
        w.run(ash, "/leaderboard pos1");
        TestWorld.look(ash, 12, 64, 2.5, 90, 40);
        w.run(ash, "/leaderboard pos2");
        w.run(ash, "/leaderboard create east captured board");
        // Corners run top-left, top-right, bottom-right, bottom-left as seen from the front.
        List<Vector3f> c = render(w.boards().getFirst()).quads.getFirst().corners();
        // The same cross product that ServerExample prints, normalized here and compared with +X.
        Vector3f front = new Vector3f(c.get(3)).sub(c.get(0)).cross(new Vector3f(c.get(1)).sub(c.get(0))).normalize();
        assertEquals(0, front.distance(1, 0, 0), 1e-4);
    }
}
