/*
 * Caches one leaderboard snapshot per type and pushes it to the in-world displays. onServerTick
 * sets the pace: every 20 ticks it updates previews in each level, every 400 ticks it rewrites
 * footers only, and every 200 ticks it runs refreshAll if any definition is older than the
 * configured interval. A snapshot gathers UUIDs from online players and playerdata file names,
 * reads each stat, sorts high to low and keeps the top MAX_ENTRIES. refreshAll, refreshOne and
 * getOrComputeSnapshot share snapshotCache, and the per-definition lastRefreshEpochMs they set is
 * saved through markDirty.
 */
package com.lorlazo.cobblemonleaderboards.service;

import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;
import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardEntry;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardSnapshot;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.persist.LeaderboardSavedData;
import com.lorlazo.cobblemonleaderboards.stats.CobblemonLeaderboardStats;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class LeaderboardService {
    /**
     * computeSnapshot truncates after sorting, so only the 30 highest values are kept.
     */
    public static final int MAX_ENTRIES = 30;

    /**
     * Created eagerly; get() and getInstance() both return this same object.
     */
    private static final LeaderboardService INSTANCE = new LeaderboardService();

    public static LeaderboardService get() {
        return INSTANCE;
    }

    /**
     * Holds one snapshot per type, shared by every definition of that type; entries are replaced
     * but never removed.
     */
    private final Map<LeaderboardType, LeaderboardSnapshot> snapshotCache = new ConcurrentHashMap<>();

    private LeaderboardService() {

    }

    public void onServerTick(MinecraftServer server) {
        long now = System.currentTimeMillis();

        // Passes once every 20 ticks, e.g. tick 40 passes and tick 41 does not.
        if (server.method_3780() % 20 == 0) {
            for (class_3218 level : server.method_3738()) {
                DisplayManager.updateAndCleanupPreviews(level, now);
            }

            // Update only the footer text, not the whole board
            if (server.method_3780() % 400 == 0) {
                LeaderboardSavedData data = LeaderboardSavedData.get(server);
                for (LeaderboardDefinition def : data.getLeaderboards()) {
                    class_3218 lvl = server.method_3847(ResourceKeyUtil.fromString(def.dimension));
                    // A dimension that doesn't resolve is skipped here, with no fallback level as
                    // in resolveLevel.
                    if (lvl != null) {
                        DisplayManager.updateFootersOnly(lvl, def);
                    }
                }
            }
        }

        if (server.method_3780() % 200 != 0) return; // every 10 seconds

        long refreshInterval = LeaderboardsConfig.refreshIntervalMs();

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        // One stale definition is enough to refresh all of them. E.g. with an interval of 60000, a
        // board last refreshed at 100000 is stale from now = 160000 on.
        boolean anyNeedsRefresh = data.getLeaderboards().stream()
                .anyMatch(def -> (now - def.lastRefreshEpochMs) >= refreshInterval);

        if (!anyNeedsRefresh) return;

        refreshAll(server);
    }

    public static LeaderboardService getInstance() {
        return INSTANCE;
    }

    public void refreshAll(MinecraftServer server) {
        long now = System.currentTimeMillis();

        // The set drops duplicate types, so each snapshot is computed once even when several
        // boards show the same type.
        Set<LeaderboardType> needed = LeaderboardSavedData.get(server).getLeaderboards().stream()
                .map(def -> def.type)
                .collect(Collectors.toSet());

        for (LeaderboardType type : needed) {
            LeaderboardSnapshot snapshot = computeSnapshot(server, type);
            snapshotCache.put(type, snapshot);
        }

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        for (LeaderboardDefinition def : data.getLeaderboards()) {
            LeaderboardSnapshot snapshot = snapshotCache.get(def.type);
            if (snapshot == null) continue;

            class_3218 level = resolveLevel(server, def);
            if (level == null) continue;

            DisplayManager.ensureAndUpdateDisplays(level, def, snapshot);
            // Only definitions that reached a display get a new timestamp, so one with no level
            // stays stale and keeps triggering refreshes.
            def.lastRefreshEpochMs = now;
        }

        LeaderboardSavedData.markDirty(server);
    }

    /**
     * Refresh a single leaderboard.
     */
    public boolean refreshOne(MinecraftServer server, LeaderboardDefinition def) {
        class_3218 level = resolveLevel(server, def);
        // Returns false before computing anything, which only happens when even the fallback level
        // is missing.
        if (level == null) return false;

        LeaderboardSnapshot snapshot = computeSnapshot(server, def.type);
        snapshotCache.put(def.type, snapshot);

        DisplayManager.ensureAndUpdateDisplays(level, def, snapshot);
        // Uses the snapshot's own time rather than a fresh clock read, so the timestamp matches
        // the data shown.
        def.lastRefreshEpochMs = snapshot.calculatedAtEpochMs();
        LeaderboardSavedData.markDirty(server);
        return true;
    }

    public LeaderboardSnapshot getOrComputeSnapshot(MinecraftServer server, LeaderboardType type) {
        LeaderboardSnapshot cached = snapshotCache.get(type);
        long now = System.currentTimeMillis();
        long refreshInterval = LeaderboardsConfig.refreshIntervalMs();

        // A cached snapshot is reused only while younger than the interval: with 60000, an age of
        // 59999 is reused and 60000 is recomputed.
        if (cached != null && (now - cached.calculatedAtEpochMs()) < refreshInterval) {
            return cached;
        }

        LeaderboardSnapshot snapshot = computeSnapshot(server, type);
        snapshotCache.put(type, snapshot);
        return snapshot;
    }

    /**
     * Starts from the field_25179 level and swaps in the definition's dimension when it resolves;
     * returns null if neither exists.
     */
    public class_3218 resolveLevel(MinecraftServer server, LeaderboardDefinition def) {
        class_3218 level = server.method_3847(class_1937.field_25179);
        class_3218 dim = server.method_3847(ResourceKeyUtil.fromString(def.dimension));
        if (dim != null) level = dim;
        return level;
    }

    private LeaderboardSnapshot computeSnapshot(MinecraftServer server, LeaderboardType type) {
        long now = System.currentTimeMillis();

        Set<UUID> uuids = collectKnownPlayerUuids(server);
        List<LeaderboardEntry> entries = new ArrayList<>(uuids.size());

        for (UUID uuid : uuids) {
            long value = CobblemonLeaderboardStats.getValue(server, uuid, type);
            // Values of zero or below are dropped, except for POKEDEX_COMPLETION, which keeps
            // them.
            if (value <= 0 && type != LeaderboardType.POKEDEX_COMPLETION) continue;

            String name = PlayerNameResolver.resolve(server, uuid);
            entries.add(new LeaderboardEntry(uuid, name, value));
        }

        // The sort is stable, so ties keep HashSet iteration order, which is not fixed.
        entries.sort(Comparator.comparingLong(LeaderboardEntry::value).reversed());

        if (entries.size() > MAX_ENTRIES) {
            entries = entries.subList(0, MAX_ENTRIES);
        }

        // List.copyOf turns the subList view into an unmodifiable list.
        return new LeaderboardSnapshot(type, now, List.copyOf(entries));
    }

    private Set<UUID> collectKnownPlayerUuids(MinecraftServer server) {
        Set<UUID> result = new HashSet<>();

        for (class_3222 player : server.method_3760().method_14571()) {
            result.add(player.method_5667());
        }

        try {
            Path dir = server.method_27050(class_5218.field_24182);
            if (Files.exists(dir)) {
                try (Stream<Path> stream = Files.list(dir)) {
                    stream
                            .filter(p -> p.getFileName().toString().endsWith(".dat"))
                            .forEach(p -> {
                                String file = p.getFileName().toString();
                                // Removes the four-character ".dat" suffix; names that aren't
                                // valid UUIDs then fail to parse and are skipped without logging.
                                String uuidStr = file.substring(0, file.length() - 4);
                                try {
                                    result.add(UUID.fromString(uuidStr));
                                } catch (Exception ignored) {
                                }
                            });
                }
            }
        } catch (Exception e) {
            // If the listing fails, the set still holds the online players gathered before it.
            CobblemonLeaderboards.LOGGER.warn("Failed to scan playerdata directory", e);
        }

        return result;
    }
}
