/*
 * Checks rules that need no running server. WallArea orders corners, rejects non-flat selections
 * and tests inclusive overlap. LeaderboardsConfig formats durations and validates the refresh
 * interval. LeaderboardDefinition round-trips through its tag, with fallbacks and clamps for
 * missing or bad fields. LeaderboardType parses aliases case-insensitively. BoardLayout splits a
 * footer into at most two lines.
 */
package com.lorlazo.cobblemonleaderboards;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlazo.cobblemonleaderboards.client.BoardLayout;
import com.lorlazo.cobblemonleaderboards.command.WallArea;
import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;

/** The rules the jobs rest on: wall areas, durations, the interval, stored definitions, types, footers. */
class RulesTest {
    static class_2338 p(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    @Test
    void wallAreasAreOrderedFlatAndIntersectInclusively() {
        // Corners come in any order; min and max are taken per coordinate, so x 0..2 and y 64..65
        // give width 3 and height 2.
        WallArea z = WallArea.from(p(2, 65, 5), p(0, 64, 5));
        assertEquals(List.of(p(0, 64, 5), p(2, 65, 5), 3, 2, class_2350.class_2351.field_11051), List.of(z.min, z.max, z.width, z.height, z.normalAxis));
        WallArea x = WallArea.from(p(4, 66, 7), p(4, 64, 3));
        // On a wall whose corners share x, the width runs along z: 7 - 3 + 1 = 5, and the height
        // is 66 - 64 + 1 = 3.
        assertEquals(List.of(p(4, 64, 3), p(4, 66, 7), 5, 3, class_2350.class_2351.field_11048), List.of(x.min, x.max, x.width, x.height, x.normalAxis));
        WallArea column = WallArea.from(p(1, 68, 1), p(1, 64, 1));
        // When both x and z match, as in this one-block column, the axis chosen is the one the
        // z-sharing wall got, with width 1.
        assertEquals(List.of(1, 5, class_2350.class_2351.field_11051), List.of(column.width, column.height, column.normalAxis));
        assertEquals("Selection is not flat: both corners must share the same X or the same Z.",
                assertThrows(IllegalArgumentException.class, () -> WallArea.from(p(0, 64, 0), p(1, 65, 1))).getMessage());

        // Ranges are inclusive and corners need not be ordered: x 0..2 and 2..4 touch at x 2, and
        // y 64..65 and 65..66 touch at y 65, so they intersect.
        assertTrue(WallArea.intersects(p(0, 64, 5), p(2, 65, 5), p(4, 65, 5), p(2, 66, 5)));
        // x 3..5 sits next to 0..2 but shares no column, so there is no overlap.
        assertFalse(WallArea.intersects(p(0, 64, 5), p(2, 65, 5), p(3, 64, 5), p(5, 65, 5)));
        assertFalse(WallArea.intersects(p(0, 64, 5), p(2, 65, 5), p(0, 66, 5), p(2, 67, 5)));
        // The same rectangle one block further along z lies on another plane, so it does not
        // intersect.
        assertFalse(WallArea.intersects(p(0, 64, 5), p(2, 65, 5), p(0, 64, 6), p(2, 65, 6)));
    }

    @Test
    void durationsAndTheRefreshInterval() {
        // Traced: 255000 ms gives 4m 15s, and 300000 ms gives "5m" with zero seconds left out.
        // 45999 ms truncates to 45s. 999 ms and negative values give 0s. 3605000 ms gives "1h 5s",
        // dropping the zero minutes. 7260000 ms gives "2h 1m".
        assertEquals(List.of("4m 15s", "5m", "45s", "0s", "0s", "1h 5s", "2h 1m"), List.of(
                LeaderboardsConfig.formatDurationMs(255_000), LeaderboardsConfig.formatDurationMs(300_000),
                LeaderboardsConfig.formatDurationMs(45_999), LeaderboardsConfig.formatDurationMs(999),
                LeaderboardsConfig.formatDurationMs(-5_000), LeaderboardsConfig.formatDurationMs(3_605_000),
                LeaderboardsConfig.formatDurationMs(7_260_000)));

        // The interval is static, so this value carries over to any later code in the same JVM.
        LeaderboardsConfig.setRefreshIntervalMinutes(1);
        assertEquals(60_000L, LeaderboardsConfig.refreshIntervalMs());
        assertEquals("refresh_interval_minutes must be at least 1, got 0",
                assertThrows(IllegalArgumentException.class, () -> LeaderboardsConfig.setRefreshIntervalMinutes(0)).getMessage());
        // The rejected 0 leaves the earlier value of 1 in place.
        assertEquals(1, LeaderboardsConfig.refreshIntervalMinutes());
    }

    @Test
    void definitionsSurviveTheirTagAndFallBackOnMissingFields() {
        List<UUID> ids = new ArrayList<>(List.of(UUID.randomUUID(), UUID.randomUUID()));
        // Every field is set to a non-default value, including a negative y and two different
        // directions, so the round trip proves each one is stored.
        LeaderboardDefinition def = new LeaderboardDefinition("Top", "minecraft:the_nether", p(-30, -5, 1200), p(-28, 70, 1200),
                class_2350.field_11035, class_2350.field_11043, LeaderboardType.SHINY_CAPTURED, LeaderboardDefinition.DisplayMode.BOARD, 15, 1234L, ids);
        LeaderboardDefinition back = LeaderboardDefinition.fromTag(def.toTag());
        assertEquals(List.of("Top", "minecraft:the_nether", p(-30, -5, 1200), p(-28, 70, 1200), class_2350.field_11035, class_2350.field_11043,
                        LeaderboardType.SHINY_CAPTURED, LeaderboardDefinition.DisplayMode.BOARD, 15, 1234L, ids),
                List.of(back.key, back.dimension, back.min, back.max, back.facing, back.mountedFacing, back.type, back.mode,
                        back.hologramLineCount, back.lastRefreshEpochMs, back.displayEntityIds));

        class_2487 tag = def.toTag();
        // Deleting these three keys makes fromTag take its fallbacks.
        tag.keys().removeAll(List.of("mountedFacing", "mode", "hologramLineCount"));
        LeaderboardDefinition old = LeaderboardDefinition.fromTag(tag);
        // The fallbacks are the definition's own facing for mountedFacing, HOLOGRAM for the mode
        // and 10 for the line count.
        assertEquals(List.of(class_2350.field_11035, LeaderboardDefinition.DisplayMode.HOLOGRAM, 10), List.of(old.mountedFacing, old.mode, old.hologramLineCount));
        // An unknown mode name also falls back to HOLOGRAM.
        tag.method_10582("mode", "WALL");
        tag.method_10569("hologramLineCount", 50);
        assertEquals(LeaderboardDefinition.DisplayMode.HOLOGRAM, LeaderboardDefinition.fromTag(tag).mode);
        // The line count is clamped into 3..20: 50 becomes 20 and 1 becomes 3.
        assertEquals(20, LeaderboardDefinition.fromTag(tag).hologramLineCount);
        tag.method_10569("hologramLineCount", 1);
        assertEquals(3, LeaderboardDefinition.fromTag(tag).hologramLineCount);
    }

    @Test
    void typeAliasesIgnoreCaseInAnyLocale() {
        Locale before = Locale.getDefault();
        // Under Turkish rules "i" and "I" do not case-map to each other, so parsing that relied on
        // the default locale would miss aliases containing i.
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            assertEquals(List.of(LeaderboardType.POKEDEX_COMPLETION, LeaderboardType.TOTAL_POKEMON_CAPTURED, LeaderboardType.SHINY_CAPTURED,
                            LeaderboardType.SHINY_CAPTURED, LeaderboardType.BATTLES_WON, LeaderboardType.EGGS_HATCHED, LeaderboardType.POKEDEX_COMPLETION),
                    List.of(LeaderboardType.parse("DEX"), LeaderboardType.parse("catches"), LeaderboardType.parse("SHINIES"),
                            LeaderboardType.parse("Shiny_Captured"), LeaderboardType.parse("battles"), LeaderboardType.parse("EGGS"),
                            LeaderboardType.parse("POKEDEX_COMPLETION")));
        } finally {
            // Restores the locale so later tests run under the usual default.
            Locale.setDefault(before);
        }
        assertEquals("Unknown type: wins", assertThrows(IllegalArgumentException.class, () -> LeaderboardType.parse("wins")).getMessage());
        // Null is rejected with the same exception type as an unknown name.
        assertThrows(IllegalArgumentException.class, () -> LeaderboardType.parse(null));
    }

    @Test
    void footersSplitOnSeparatorsOrInHalf() {
        // Width here is the character count, set against a limit of 50.
        float max = 50f;
        assertEquals(0, BoardLayout.splitFooter("", String::length, max).lineCount());
        // The text is 44 wide and would fit, yet with separators it is split anyway: the first
        // line joins the first two segments, the second holds the third, and "extra" is not shown.
        assertEquals(new BoardLayout.FooterLines("Top 10 | Updated 5m ago", "Next in 4m"),
                BoardLayout.splitFooter("Top 10 | Updated 5m ago | Next in 4m | extra", String::length, max));
        assertEquals(new BoardLayout.FooterLines("Updated 5m ago", "Next refresh in 4m 15s"),
                BoardLayout.splitFooter("Updated 5m ago | Next refresh in 4m 15s", s -> 999, max));
        // With no separator and 10 per character, "Updated 5m ago" measures 140 > 50, so it splits
        // at a space near the middle.
        assertEquals(new BoardLayout.FooterLines("Updated", "5m ago"), BoardLayout.splitFooter("Updated 5m ago", s -> s.length() * 10, max));
        BoardLayout.FooterLines fits = BoardLayout.splitFooter("Updated 5m ago", String::length, max);
        // At 14 ≤ 50 the text stays on one line, and the second line is null.
        assertEquals(new BoardLayout.FooterLines("Updated 5m ago", null), fits);
        assertEquals(1, fits.lineCount());
    }
}
