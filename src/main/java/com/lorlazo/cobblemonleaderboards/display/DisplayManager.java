/*
 * Turns leaderboard definitions and their snapshots into spawned entities in a server level and
 * keeps those entities current. BOARD mode uses one LeaderboardBoardEntity whose NBT payload holds
 * the title, subtitle, footer and formatted lines. HOLOGRAM mode uses a stack of armor stands
 * whose UUIDs are kept in def.displayEntityIds, in the order header, body rows, footer. Preview
 * boards are a separate set of board entities, tagged per owner and stamped with an expiry that
 * updateAndCleanupPreviews enforces. Entities are found by tag, by the payload "key" string or by
 * stored UUID; a board or preview without the matching tag or key is never touched.
 */
package com.lorlazo.cobblemonleaderboards.display;

import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardEntry;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardSnapshot;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_5250;

/**
 * Server-side display management for leaderboard boards and holograms.
 *
 * This class owns spawned entity lifecycle and payload rendering.
 */
public final class DisplayManager {
    /**
     * Tag that marks board and hologram entities belonging to saved definitions; removeAll and the
     * board search only consider entities carrying it.
     */
    public static final String ENTITY_TAG = "cobblemon_leaderboards_display";
    /**
     * Tag that marks preview boards; a second tag holding the owner's UUID string ties each
     * preview to its owner.
     */
    public static final String PREVIEW_TAG = "cobblemon_leaderboards_preview";
    /**
     * Lifetime of a preview, used both for the previewExpiresAt stamp and for the first footer
     * text.
     */
    public static final long PREVIEW_DURATION_MS = 30_000L;
    /**
     * Volatile so a change made on one thread is seen by the thread that builds entries; when
     * true, buildEntries ignores the snapshot and returns generated rows.
     */
    private static volatile boolean debugFakeEntriesEnabled = false;

    private DisplayManager() {}

    /**
     * Ensure all entities for a definition are present and updated with the latest snapshot.
     * If a board is missing, it is (re)created; holograms reuse the armor stands when possible.
     *
     * @param level server level
     * @param def definition
     * @param snapshot latest snapshot
     */
    public static void ensureAndUpdateDisplays(class_3218 level, LeaderboardDefinition def, LeaderboardSnapshot snapshot) {
        if (def.mode == LeaderboardDefinition.DisplayMode.BOARD) {
            ensureAndUpdateBoard(level, def, snapshot);
            return;
        }

        List<class_1531> displays = new ArrayList<>();
        for (UUID id : def.displayEntityIds) {
            class_1297 e = level.method_14190(id);
            if (e instanceof class_1531 as) {
                displays.add(as);
            }
        }

        // The index layout is 0 = header, 1..visibleRows = body, visibleRows+1 = footer; for
        // example, if the clamp keeps 12 lines, visibleRows is (12+1)/2 = 6 and 8 stands are
        // needed.
        int required = 2 + computeHologramVisibleRows(def); // header + body rows + footer
        // Only ids that still resolve to armor stands are counted, so any missing stand or a
        // changed line count causes a full respawn instead of a partial repair.
        if (displays.size() != required) {
            // removeAll walks displayEntityIds, so it has to run before the list is cleared. It
            // also removes this definition's board entities near the area.
            removeAll(level, def);
            displays.clear();
            def.displayEntityIds.clear();
            // spawnHologramLine throws if creation fails, which leaves the stands spawned so far
            // recorded in displayEntityIds.
            for (int i = 0; i < required; i++) {
                class_1531 as = spawnHologramLine(level);
                displays.add(as);
                def.displayEntityIds.add(as.method_5667());
            }
        }

        updateTransformsHologram(def, displays);
        updateText(def, snapshot, displays);
    }

    /**
     * Refresh only the footer/"updated" text of the definition's display
     * (board or hologram) without rebuilding the leaderboard lines.
     *
     * @param level server level
     * @param def definition
     */
    public static void updateFootersOnly(class_3218 level, LeaderboardDefinition def) {
        if (def.mode == LeaderboardDefinition.DisplayMode.HOLOGRAM) {
            int visibleRows = computeHologramVisibleRows(def);
            // Same index layout as ensureAndUpdateDisplays; the size check skips definitions whose
            // stands were never spawned.
            int footerIndex = 1 + visibleRows;
            if (def.displayEntityIds.size() > footerIndex) {
                class_1297 e = level.method_14190(def.displayEntityIds.get(footerIndex));
                if (e instanceof class_1531 as) {
                    as.method_5665(class_2561.method_43470(buildRefreshFooter(def.lastRefreshEpochMs)));
                    as.method_5880(true);
                }
            }
            return;
        }

        // Any mode other than HOLOGRAM is handled as a board. The margin of 2 blocks is smaller
        // than the 6 used by ensureAndUpdateBoard.
        class_238 search = aabbFrom(def.min, def.max).method_1014(2.0D);
        for (LeaderboardBoardEntity b : level.method_18467(LeaderboardBoardEntity.class, search)) {
            if (!b.method_5752().contains(ENTITY_TAG)) {
                continue;
            }

            class_2487 p = b.getPayload();
            if (p == null || p.method_33133()) {
                continue;
            }

            if (!def.key.equals(p.method_10558("key"))) {
                continue;
            }

            // A copy of the payload is edited and handed back through setPayload, so the stored
            // compound is not changed in place.
            class_2487 copy = p.method_10553();
            copy.method_10582("footer", buildRefreshFooter(def.lastRefreshEpochMs));
            b.setPayload(copy);
            // Only the first board with this key is updated.
            break;
        }
    }

    /**
     * Show a dedicated temporary preview board (expires after {@link #PREVIEW_DURATION_MS}) while drafting a new definition.
     */
    public static void showBoardPreview(class_3218 level, UUID owner, LeaderboardDefinition def, String title, String subtitle) {
        // Runs first so an owner has at most one preview at a time.
        clearBoardPreview(level, owner);

        class_1299<LeaderboardBoardEntity> type = ModState.boardEntityType();
        if (type == null) {
            CobblemonLeaderboards.LOGGER.warn("Board entity type not registered yet.");
            return;
        }

        LeaderboardBoardEntity preview = type.method_5883(level);
        if (preview == null) {
            return;
        }

        // Only PREVIEW_TAG and the owner tag are added, not ENTITY_TAG, so removeAll and
        // ensureAndUpdateBoard never pick up a preview.
        preview.method_5780(PREVIEW_TAG);
        preview.method_5780(owner.toString());
        applyBoardPosition(preview, def);
        preview.setPayload(buildPreviewPayload(owner, def, title, subtitle));
        level.method_8649(preview);
    }

    public static void clearBoardPreview(class_3218 level, UUID owner) {
        String ownerTag = owner.toString();
        // Scans the whole fixed box of fullLevelBox, because a preview's position is not stored
        // anywhere else; both tags must match, so other owners' previews stay.
        for (LeaderboardBoardEntity entity : level.method_18467(LeaderboardBoardEntity.class, fullLevelBox())) {
            if (entity.method_5752().contains(PREVIEW_TAG) && entity.method_5752().contains(ownerTag)) {
                entity.method_31472();
            }
        }
    }

    public static void updateAndCleanupPreviews(class_3218 level, long now) {
        for (LeaderboardBoardEntity entity : level.method_18467(LeaderboardBoardEntity.class, fullLevelBox())) {
            if (!entity.method_5752().contains(PREVIEW_TAG)) {
                continue;
            }

            class_2487 payload = entity.getPayload();
            // A preview without a payload has no expiry or content to render, so it is removed at
            // once.
            if (payload == null || payload.method_33133()) {
                entity.method_31472();
                continue;
            }

            long expiresAt = payload.method_10537("previewExpiresAt");
            // A missing stamp reads as 0, and such a preview never expires by time.
            // previewExpiresAt is wall-clock milliseconds, so now must be on the same clock.
            if (expiresAt > 0L && now >= expiresAt) {
                entity.method_31472();
                continue;
            }

            // Example: expiresAt = now + 12,000 gives remainingMs 12,000, formatted by
            // LeaderboardsConfig.
            long remainingMs = Math.max(0L, expiresAt - now);
            String newFooter = "Adjust then create | expires in " + LeaderboardsConfig.formatDurationMs(remainingMs);
            // The payload is only replaced when the footer text actually changes, so unchanged
            // previews are not rewritten on every call.
            if (!newFooter.equals(payload.method_10558("footer"))) {
                class_2487 copy = payload.method_10553();
                copy.method_10582("footer", newFooter);
                entity.setPayload(copy);
            }
        }
    }

    private static class_1531 spawnHologramLine(class_3218 level) {
        // The stand gets ENTITY_TAG before it is added to the level, so removeAll and the area
        // scans can recognise it.
        class_1531 as = class_1299.field_6131.method_5883(level);
        if (as == null) {
            throw new IllegalStateException("ArmorStand entity type failed to create.");
        }
        as.method_5875(true);
        as.method_5648(true);
        as.method_5880(true);
        as.method_5780(ENTITY_TAG);
        level.method_8649(as);
        return as;
    }

    /**
     * Remove all rendered entities for a definition.
     *
     * @param level server level
     * @param def definition
     */
    public static void removeAll(class_3218 level, LeaderboardDefinition def) {
        // Stands are removed by their stored UUIDs; ids that no longer resolve are skipped.
        for (UUID id : def.displayEntityIds) {
            class_1297 e = level.method_14190(id);
            if (e != null) {
                e.method_31472();
            }
        }
        def.displayEntityIds.clear();

        // Boards are not in displayEntityIds, so they are found by area (definition bounds plus 2
        // blocks) and by payload key.
        class_238 box = aabbFrom(def.min, def.max).method_1014(2.0D);
        for (LeaderboardBoardEntity e : level.method_18467(LeaderboardBoardEntity.class, box)) {
            if (e.method_5752().contains(ENTITY_TAG) && def.key.equals(e.getPayload().method_10558("key"))) {
                e.method_31472();
            }
        }
    }

    private static int computeBoardRows(LeaderboardDefinition def) {
        // Maps the board height to body rows: 2→3, 3→5, 4→7, and any other height, 1 included,
        // gets 10.
        return switch (def.height()) {
            case 2 -> 3;
            case 3 -> 5;
            case 4 -> 7;
            default -> 10;
        };
    }

    private static int computeBoardColumns(LeaderboardDefinition def) {
        // Width 1–2 gives one column, 3–4 gives two, 5 or more gives three; width 4 with height 3
        // therefore holds 2 × 5 = 10 lines.
        int w = def.width();
        if (w <= 2) return 1;
        if (w <= 4) return 2;
        return 3;
    }

    private static int computeBoardTotalLines(LeaderboardDefinition def) {
        return computeBoardColumns(def) * computeBoardRows(def);
    }

    private static int computeHologramVisibleRows(LeaderboardDefinition def) {
        int lineCount = LeaderboardDefinition.clampHologramLineCount(def.hologramLineCount);
        // Up to 10 lines use one entry per row; above that, entries go into two columns and rows
        // are rounded up, so 15 lines need (15+1)/2 = 8 rows.
        return lineCount <= 10 ? lineCount : (lineCount + 1) / 2;
    }

    private static void ensureAndUpdateBoard(class_3218 level, LeaderboardDefinition def, LeaderboardSnapshot snapshot) {
        LeaderboardBoardEntity existing = null;
        // Uses a wider 6-block margin than removeAll, so a board near but outside the definition
        // bounds is still reused.
        class_238 search = aabbFrom(def.min, def.max).method_1014(6.0D);
        List<LeaderboardBoardEntity> boards = level.method_18467(LeaderboardBoardEntity.class, search);
        for (LeaderboardBoardEntity b : boards) {
            if (!b.method_5752().contains(ENTITY_TAG)) {
                continue;
            }

            class_2487 p = b.getPayload();
            if (p == null) {
                continue;
            }

            // The first tagged board whose payload key equals def.key is reused.
            if (def.key.equals(p.method_10558("key"))) {
                existing = b;
                break;
            }
        }

        if (existing == null) {
            class_1299<LeaderboardBoardEntity> type = ModState.boardEntityType();
            if (type == null) {
                CobblemonLeaderboards.LOGGER.warn("Board entity type not registered yet.");
                return;
            }
            existing = type.method_5883(level);
            if (existing == null) {
                return;
            }
            // A new board only carries ENTITY_TAG here; its key comes from the payload set below,
            // so setPayload must run before the next search can find it.
            existing.method_5780(ENTITY_TAG);
            level.method_8649(existing);
        }

        // Position and payload are reapplied on every call, so changes to bounds or facing take
        // effect without respawning.
        applyBoardPosition(existing, def);
        existing.setPayload(buildBoardPayload(def, snapshot));
    }

    private static class_2487 buildBoardPayload(LeaderboardDefinition def, LeaderboardSnapshot snapshot) {
        int columns = computeBoardColumns(def);
        int rows = computeBoardRows(def);
        // The cell count is capped by MAX_ENTRIES; for example, 3 columns × 10 rows asks for 30.
        int total = Math.min(columns * rows, LeaderboardService.MAX_ENTRIES);

        class_2499 lines = new class_2499();
        List<LeaderboardLineData> entries = buildEntries(snapshot, total);
        // Exactly total lines are written, and cells without an entry are padded with empty
        // strings.
        for (int i = 0; i < total; i++) {
            if (i < entries.size()) {
                LeaderboardLineData entry = entries.get(i);
                lines.add(class_2519.method_23256(formatLine(snapshot.type(), entry.rank(), entry.name(), entry.value())));
            } else {
                lines.add(class_2519.method_23256(""));
            }
        }

        class_2338 anchorPos = computeAnchor(def.min, def.max, def.mountedFacing);
        return LeaderboardBoardEntity.buildPayload(
                def.key,
                def.facing,
                anchorPos,
                def.width(),
                def.height(),
                columns,
                rows,
                "Cobblemon Leaderboards",
                snapshot.type().displayName(),
                buildRefreshFooter(def.lastRefreshEpochMs),
                lines
        );
    }

    private static class_2487 buildPreviewPayload(UUID owner, LeaderboardDefinition def, String title, String subtitle) {
        int columns = computeBoardColumns(def);
        int rows = computeBoardRows(def);
        int total = Math.min(columns * rows, LeaderboardService.MAX_ENTRIES);
        class_2499 lines = new class_2499();
        // Eight instruction lines; when the board has fewer cells they are cut off, so width 1 and
        // height 2 (1 × 3 cells) shows only the first three.
        String[] previewLines = new String[]{
                "Preview only",
                "/leaderboard mirror",
                "/leaderboard refacing <dir>",
                "/leaderboard remount <dir>",
                "Resize: reselection + /leaderboard resize",
                "Move: reselection + /leaderboard move <id>",
                "Create: /leaderboard create <id> <type> board",
                "Hide: /leaderboard preview clear"
        };
        for (int i = 0; i < total; i++) {
            lines.add(class_2519.method_23256(i < previewLines.length ? previewLines[i] : ""));
        }

        class_2338 anchorPos = computeAnchor(def.min, def.max, def.mountedFacing);
        class_2487 payload = LeaderboardBoardEntity.buildPayload(
                "preview:" + owner,
                def.facing,
                anchorPos,
                def.width(),
                def.height(),
                columns,
                rows,
                title,
                subtitle,
                "Adjust then create | expires in " + LeaderboardsConfig.formatDurationMs(PREVIEW_DURATION_MS),
                lines
        );
        // Wall-clock expiry read back by updateAndCleanupPreviews.
        payload.method_10544("previewExpiresAt", System.currentTimeMillis() + PREVIEW_DURATION_MS);
        return payload;
    }

    private static void applyBoardPosition(LeaderboardBoardEntity entity, LeaderboardDefinition def) {
        class_2350 face = def.mountedFacing;
        int w = def.width();
        int h = def.height();

        class_2338 anchorPos = computeAnchor(def.min, def.max, face);
        class_243 normal = class_243.method_24954(face.method_10163()).method_1029();
        // 0.501 is just over half a block, which moves the board center out past the mounted face
        // along its normal.
        class_243 forward = normal.method_1021(0.501D);

        // The side vector must agree with computeAnchor's choice of corner so that stepping along
        // it from the anchor covers the area; vertical facings fall back to +X.
        class_243 side = switch (face) {
            case field_11043 -> new class_243(1.0, 0.0, 0.0);
            case field_11035 -> new class_243(-1.0, 0.0, 0.0);
            case field_11034 -> new class_243(0.0, 0.0, 1.0);
            case field_11039 -> new class_243(0.0, 0.0, -1.0);
            default -> new class_243(1.0, 0.0, 0.0);
        };

        // Example: width 4 and height 3 move the center 1.5 blocks along the side and 1.0 block up
        // from the anchor, then 0.501 out along the normal.
        class_243 center = class_243.method_24953(anchorPos)
                .method_1019(side.method_1021((w - 1) * 0.5D))
                .method_1031(0.0D, (h - 1) * 0.5D, 0.0D)
                .method_1019(forward);

        entity.method_5814(center.field_1352, center.field_1351, center.field_1350);
    }

    /**
     * Relies on displays holding 2 + visibleRows stands, which ensureAndUpdateDisplays guarantees
     * before calling.
     */
    private static void updateText(LeaderboardDefinition def, LeaderboardSnapshot snapshot, List<class_1531> displays) {
        class_1531 header = displays.getFirst();
        header.method_5665(class_2561.method_43470("Cobblemon Leaderboards").method_10852(class_2561.method_43470(" | " + snapshot.type().displayName())));
        header.method_5880(true);

        List<class_5250> bodyLines = buildHologramComponents(snapshot, def.hologramLineCount);
        int visibleRows = computeHologramVisibleRows(def);
        for (int i = 0; i < visibleRows; i++) {
            class_1531 as = displays.get(i + 1);
            // buildHologramComponents can return fewer lines than visibleRows, so the remaining
            // stands get empty text and are hidden with method_5880(false).
            if (i < bodyLines.size()) {
                as.method_5665(bodyLines.get(i));
                as.method_5880(true);
            } else {
                as.method_5665(class_2561.method_43473());
                as.method_5880(false);
            }
        }

        class_1531 footer = displays.get(1 + visibleRows);
        footer.method_5665(class_2561.method_43470(buildRefreshFooter(def.lastRefreshEpochMs)));
        footer.method_5880(true);
    }

    private static void updateTransformsHologram(LeaderboardDefinition def, List<class_1531> displays) {
        class_2338 base = def.min;
        // The stack is centred horizontally on the min block at its Y, and lines are spaced 0.25
        // apart.
        class_243 basePos = new class_243(base.method_10263() + 0.5D, base.method_10264(), base.method_10260() + 0.5D);
        int visibleRows = computeHologramVisibleRows(def);
        double lineStep = 0.25D;

        class_1531 header = displays.getFirst();
        class_243 headerPos = basePos.method_1031(0.0, (visibleRows + 2) * lineStep, 0.0);
        setTransform(header, headerPos, class_2350.field_11035);

        for (int i = 0; i < visibleRows; i++) {
            class_1531 as = displays.get(i + 1);
            // Rows are stacked from the top down. With 3 visible rows the footer sits at 0.25,
            // rows 0–2 at 1.0, 0.75 and 0.5, and the header at 1.25.
            class_243 pos = basePos.method_1031(0.0, (visibleRows - i + 1) * lineStep, 0.0);
            setTransform(as, pos, class_2350.field_11035);
        }

        class_1531 footer = displays.get(visibleRows + 1);
        class_243 footerPos = basePos.method_1031(0.0, 1 * lineStep, 0.0);
        setTransform(footer, footerPos, class_2350.field_11035);
    }

    private static void setTransform(class_1531 as, class_243 pos, class_2350 facing) {
        as.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
        as.method_36456(0.0F);
        as.method_36457(0.0F);
    }

    private static List<LeaderboardLineData> buildEntries(LeaderboardSnapshot snapshot, int requestedCount) {
        // The count is clamped to the range 0..MAX_ENTRIES, so a negative request yields an empty
        // list.
        int total = Math.max(0, Math.min(requestedCount, LeaderboardService.MAX_ENTRIES));
        List<LeaderboardLineData> entries = new ArrayList<>(total);
        if (debugFakeEntriesEnabled()) {
            for (int i = 0; i < total; i++) {
                int rank = i + 1;
                // Generated rows use zero-padded names such as Player01, with values descending in
                // steps of 7; total 3 gives 21, 14, 7.
                String name = "Player" + (rank < 10 ? "0" + rank : rank);
                long value = (total - i) * 7L;
                entries.add(new LeaderboardLineData(rank, name, value));
            }
            return entries;
        }

        // Ranks come from list position (i + 1), so the snapshot entries must already be in rank
        // order, and equal values still get distinct ranks.
        int limit = Math.min(total, snapshot.entries().size());
        for (int i = 0; i < limit; i++) {
            LeaderboardEntry entry = snapshot.entries().get(i);
            entries.add(new LeaderboardLineData(i + 1, entry.name(), entry.value()));
        }
        return entries;
    }

    private static List<class_5250> buildHologramComponents(LeaderboardSnapshot snapshot, int requestedCount) {
        int lineCount = LeaderboardDefinition.clampHologramLineCount(requestedCount);
        List<LeaderboardLineData> entries = buildEntries(snapshot, lineCount);
        List<class_5250> lines = new ArrayList<>();

        if (lineCount <= 10) {
            for (LeaderboardLineData entry : entries) {
                lines.add(formatLineComponent(snapshot.type(), entry));
            }
            return lines;
        }

        // Column-major split: row r shows entry r on the left and entry rows + r on the right.
        // With 15 lines and 8 rows, row 0 shows #1 and #9, and row 7 shows only #8.
        int rows = (lineCount + 1) / 2;
        for (int row = 0; row < rows; row++) {
            class_5250 line = class_2561.method_43473();

            if (row < entries.size()) {
                line.method_10852(formatLineComponent(snapshot.type(), entries.get(row)));
            }

            int rightIndex = rows + row;
            if (rightIndex < entries.size()) {
                // The separator is only added when there is left-hand text before it.
                if (!line.getString().isEmpty()) {
                    line.method_10852(class_2561.method_43470("   |   ").method_27692(class_124.field_1063));
                }
                line.method_10852(formatLineComponent(snapshot.type(), entries.get(rightIndex)));
            }

            // Rows with no entries are dropped, so the list can be shorter than rows.
            if (!line.getString().isEmpty()) {
                lines.add(line);
            }
        }

        return lines;
    }

    private static class_5250 formatLineComponent(LeaderboardType type, LeaderboardLineData entry) {
        class_5250 text = class_2561.method_43470(formatLine(type, entry.rank(), entry.name(), entry.value()));
        // Ranks 1 and 2 get formatting constants; rank 3 gets a style colored with 0xCD7F32; every
        // other rank stays unstyled.
        if (entry.rank() == 1) {
            return text.method_27692(class_124.field_1065);
        }
        if (entry.rank() == 2) {
            return text.method_27692(class_124.field_1080);
        }
        if (entry.rank() == 3) {
            return text.method_27696(class_2583.field_24360.method_36139(0xCD7F32));
        }
        return text;
    }

    private static String formatLine(LeaderboardType type, int rank, String name, long value) {
        // Produces text such as "#3 Player03 : " followed by the type's formatted value.
        return "#" + rank + " " + name + " : " + type.formatValue(value);
    }

    /**
     * The corners may come in any order, and the +1 on each max makes the box cover the whole
     * blocks; (5,64,5) and (2,66,7) give (2,64,5)–(6,67,8).
     */
    private static class_238 aabbFrom(class_2338 a, class_2338 b) {
        int minX = Math.min(a.method_10263(), b.method_10263());
        int minY = Math.min(a.method_10264(), b.method_10264());
        int minZ = Math.min(a.method_10260(), b.method_10260());
        int maxX = Math.max(a.method_10263(), b.method_10263()) + 1;
        int maxY = Math.max(a.method_10264(), b.method_10264()) + 1;
        int maxZ = Math.max(a.method_10260(), b.method_10260()) + 1;
        return new class_238(new class_243(minX, minY, minZ), new class_243(maxX, maxY, maxZ));
    }

    private static class_238 fullLevelBox() {
        // A fixed box spanning ±30,000,000 horizontally and Y −1,024 to 4,096, used to scan for
        // previews wherever they are.
        return new class_238(-30_000_000.0, -1_024.0, -30_000_000.0, 30_000_000.0, 4_096.0, 30_000_000.0);
    }

    private static class_2338 computeAnchor(class_2338 min, class_2338 max, class_2350 facing) {
        int minX = Math.min(min.method_10263(), max.method_10263());
        int minY = Math.min(min.method_10264(), max.method_10264());
        int minZ = Math.min(min.method_10260(), max.method_10260());
        int maxX = Math.max(min.method_10263(), max.method_10263());
        int maxZ = Math.max(min.method_10260(), max.method_10260());
        // Chooses the corner that the side vector in applyBoardPosition starts from: maxX for
        // field_11035 (side −X), maxZ for field_11039 (side −Z), and the minimum corner otherwise.
        return switch (facing) {
            case field_11035 -> new class_2338(maxX, minY, minZ);
            case field_11039 -> new class_2338(minX, minY, maxZ);
            default -> new class_2338(minX, minY, minZ);
        };
    }

    private static String buildRefreshFooter(long lastRefreshEpochMs) {
        long now = System.currentTimeMillis();
        long interval = LeaderboardsConfig.refreshIntervalMs();
        String every = LeaderboardsConfig.formatDurationMs(interval);
        // A definition that has never refreshed (time 0 or less) shows "never" and gives no
        // countdown.
        if (lastRefreshEpochMs <= 0L) {
            return "Updated: never | Every " + every;
        }
        // Both values are clamped at 0, so an overdue refresh shows 0 time left. For example, with
        // a 60,000 ms interval and a refresh 45,000 ms ago, since is 45,000 and nextIn is 15,000.
        long since = Math.max(0L, now - lastRefreshEpochMs);
        long nextIn = Math.max(0L, interval - since);
        String sinceText = LeaderboardsConfig.formatDurationMs(since);
        String nextText = LeaderboardsConfig.formatDurationMs(nextIn);
        return "Updated " + sinceText + " ago | Next in " + nextText + " | Every " + every;
    }

    public static boolean debugFakeEntriesEnabled() {
        return debugFakeEntriesEnabled;
    }

    public static void setDebugFakeEntriesEnabled(boolean enabled) {
        debugFakeEntriesEnabled = enabled;
    }

    /**
     * rank is 1-based, as produced by buildEntries.
     */
    private record LeaderboardLineData(int rank, String name, long value) {
    }
}
