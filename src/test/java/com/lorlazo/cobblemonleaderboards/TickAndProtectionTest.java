/*
 * Advances server ticks to check two timings. Footers are rewritten every 400 ticks, and a check
 * every 200 ticks refreshes all leaderboards once any one of them is overdue. Board and hologram
 * entities answer non-ops' use and attack with a locked message, while ops and ordinary armor
 * stands are handled as usual. Refresh times are set directly on the saved definitions so that
 * only the ticks decide what happens.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_3222;

/** Jobs 16 (footers and refreshes on ticks; previews are in PreviewCommandsTest) and 17 (locked displays). */
class TickAndProtectionTest {
    @TempDir
    Path dir;

    static String payload(TestWorld w, String key) {
        return w.boards().getFirst().getPayload().method_10558(key);
    }

    static String firstLine(TestWorld w) {
        return w.boards().getFirst().getPayload().method_10554("lines", 8).method_10608(0);
    }

    @Test
    void footersAreRewrittenEvery400Ticks() {
        TestWorld w = TestWorld.start(dir);
        RefreshDebugCompletionTest.boardAndHologram(w, "captured");
        // Both refresh times are set 89.5 s in the past, under the 5-minute interval, so neither
        // is due.
        long t = System.currentTimeMillis() - 89_500;
        w.definition("b").lastRefreshEpochMs = t;
        w.definition("h").lastRefreshEpochMs = t;
        w.ticks(399);
        // At 399 ticks the footer is still the text written at creation.
        assertEquals("Updated: never | Every 5m", payload(w, "footer"));
        w.ticks(1);
        // Nothing was due, so the 200th tick refreshed nothing and the times are still 89.5 s old.
        String footer = "Updated 1m 29s ago | Next in 3m 30s | Every 5m";
        // 89.5 s truncates to "1m 29s", and 300 - 89.5 = 210.5 s truncates to "3m 30s".
        assertEquals(footer, payload(w, "footer"));
        // The hologram's lowest visible tag is its footer, and it gets the same text.
        assertEquals(footer, w.nameTags().getLast());
    }

    @Test
    void oneStaleLeaderboardRefreshesAllOnA200thTick() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = RefreshDebugCompletionTest.boardAndHologram(w, "battles");
        Cobblemon.INSTANCE.winBattle(ash);
        long start = System.currentTimeMillis();
        // Only "b" is past the interval, at six minutes; "h" is one second old.
        w.definition("b").lastRefreshEpochMs = start - 6 * 60_000;
        w.definition("h").lastRefreshEpochMs = start - 1_000;
        w.ticks(199);
        // No refresh has run before the 200th tick.
        assertEquals("", firstLine(w));
        w.ticks(1);
        assertEquals("#1 Ash : 1", firstLine(w));
        assertEquals("#1 Ash : 1", w.nameTags().get(1));
        assertTrue(w.definition("b").lastRefreshEpochMs >= start);
        // "h" was refreshed too, although it was not due itself.
        assertTrue(w.definition("h").lastRefreshEpochMs >= start);
    }

    @Test
    void displaysAreLockedForPlayersBelowOp() {
        TestWorld w = TestWorld.start(dir);
        class_3222 ash = RefreshDebugCompletionTest.boardAndHologram(w, "shiny");
        class_3222 gary = w.player("Gary");
        TestWorld.look(gary, 1.5, 64, 3, 0, 10);
        // For Gary, use and attack on the board, and then attack on the hologram, each return this
        // same result and each send the locked message.
        assertEquals(class_1269.field_5814, gary.use());
        assertEquals(class_1269.field_5814, gary.attack());
        TestWorld.look(gary, 20.5, 64, 18.5, 0, 0);
        assertEquals(class_1269.field_5814, gary.attack());
        assertEquals(List.of("This leaderboard is locked.", "This leaderboard is locked.", "This leaderboard is locked."),
                gary.messages().stream().map(m -> m.text().getString()).toList());

        TestWorld.look(ash, 1.5, 64, 3, 0, 10);
        // An op gets a different result on the same board and no locked message.
        assertEquals(class_1269.field_5811, ash.use());
        assertEquals(class_1269.field_5811, ash.attack());
        // An armor stand spawned on its own, belonging to no leaderboard.
        class_1531 plain = class_1299.field_6131.method_5883(w.overworld());
        plain.method_5814(40.5, 64, 40.5);
        w.overworld().method_8649(plain);
        TestWorld.look(gary, 40.5, 64, 38.5, 0, 0);
        assertEquals(class_1269.field_5811, gary.use());
        assertEquals(class_1269.field_5811, gary.attack());
        // The plain stand added no messages, so Gary still has only the three locked ones.
        assertEquals(3, gary.messages().size());
        assertTrue(ash.messages().stream().noneMatch(m -> m.text().getString().contains("locked")));
    }
}
