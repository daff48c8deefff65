/*
 * Keeps leaderboard definitions in an in-memory registry keyed by lowercased id and applies them
 * to the server's saved leaderboard data, either at server start or through direct create, update,
 * remove and import calls. Creating or updating first validates the target: the dimension must be
 * loaded, BOARD mode needs a 2 to 5 block board of solid, sturdy blocks, and the area must not
 * overlap another saved leaderboard in the same dimension. Persisting is followed by an optional
 * snapshot refresh that draws displays, and the saved data is marked dirty in either case. Update
 * and remove clear the old displays before the stored entry changes. Listeners added through
 * onServerWorldReady run after the registered definitions have been imported.
 */
package com.lorlazo.cobblemonleaderboards.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardSnapshot;
import com.lorlazo.cobblemonleaderboards.persist.LeaderboardSavedData;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;
import com.lorlazo.cobblemonleaderboards.service.ResourceKeyUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class LeaderboardProvisioning {
    /**
     * Ids differing only in case share one slot and replace each other. Insertion order is kept,
     * and handleServerStarted imports in that order; every access goes through the class lock.
     */
    private static final Map<String, LeaderboardProvisionDefinition> REGISTERED = new LinkedHashMap<>();
    /**
     * Copy-on-write lets listeners be added from any thread while handleServerStarted iterates the
     * list without locking.
     */
    private static final List<Consumer<MinecraftServer>> SERVER_WORLD_READY_LISTENERS = new CopyOnWriteArrayList<>();

    private LeaderboardProvisioning() {
    }

    /**
     * Only changes the registry; nothing reaches saved data until handleServerStarted or an
     * explicit create call. A null id throws from normalize before anything is stored.
     */
    public static synchronized void registerLeaderboard(LeaderboardProvisionDefinition definition) {
        Objects.requireNonNull(definition, "definition");
        String key = normalize(definition.id());
        LeaderboardProvisionDefinition previous = REGISTERED.put(key, definition);
        if (previous == null) {
            CobblemonLeaderboards.LOGGER.info("Registered official leaderboard definition '{}'.", definition.id());
        } else {
            CobblemonLeaderboards.LOGGER.info("Replaced registered official leaderboard definition '{}'.", definition.id());
        }
    }

    /**
     * Holding the class lock for the whole loop stops other synchronized registry calls from
     * interleaving with the batch.
     */
    public static synchronized void registerLeaderboards(Collection<LeaderboardProvisionDefinition> definitions) {
        for (LeaderboardProvisionDefinition definition : definitions) {
            registerLeaderboard(definition);
        }
    }

    /**
     * Returns an immutable copy in registration order, so later registrations don't show up in it.
     */
    public static synchronized List<LeaderboardProvisionDefinition> getRegisteredLeaderboards() {
        return List.copyOf(REGISTERED.values());
    }

    /**
     * Registration happens first, so the definition stays in the registry for the next server
     * start even if validation below throws.
     */
    public static CreationResult registerOrCreateLeaderboard(MinecraftServer server, LeaderboardProvisionDefinition definition) {
        registerLeaderboard(definition);
        return ensureLeaderboardExists(server, definition);
    }

    /**
     * The id lookup runs before validation, so an already saved leaderboard is returned unchanged
     * and unchecked; changes need update. Never returns UPDATED.
     */
    public static CreationResult ensureLeaderboardExists(MinecraftServer server, LeaderboardProvisionDefinition definition) {
        Objects.requireNonNull(server, "server");
        Objects.requireNonNull(definition, "definition");

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        LeaderboardDefinition existing = data.findByKey(definition.id());
        if (existing != null) {
            CobblemonLeaderboards.LOGGER.info("Skipped existing official leaderboard '{}'.", definition.id());
            return CreationResult.skipped(existing);
        }

        // A null excludeId means the new area is checked against every saved leaderboard.
        validate(server, definition, null);

        // Refresh later sets lastRefreshEpochMs on this same object, the one passed to data.add.
        LeaderboardDefinition created = definition.toPersistentDefinition();
        data.add(created);
        refreshIfRequested(server, definition, created);
        CobblemonLeaderboards.LOGGER.info("Created official leaderboard '{}' in dimension '{}'.", definition.id(), definition.dimension());
        return CreationResult.created(created);
    }

    /**
     * Every definition goes through ensureLeaderboardExists, so saved ids are skipped rather than
     * updated and the updated count stays 0. A validation exception stops the loop, and creations
     * made before it stay saved. Example: three definitions, one id already saved, gives
     * created=2, skipped=1, updated=0, total=3. A duplicate id later in the same list counts as
     * skipped, because the first copy is saved by then.
     */
    public static ImportResult importLeaderboards(MinecraftServer server, Collection<LeaderboardProvisionDefinition> definitions) {
        Objects.requireNonNull(server, "server");
        Objects.requireNonNull(definitions, "definitions");

        int created = 0;
        int skipped = 0;
        int updated = 0;
        for (LeaderboardProvisionDefinition definition : definitions) {
            CreationResult result = ensureLeaderboardExists(server, definition);
            if (result.status() == OperationStatus.CREATED) {
                created++;
            } else if (result.status() == OperationStatus.SKIPPED_EXISTING) {
                skipped++;
            } else if (result.status() == OperationStatus.UPDATED) {
                updated++;
            }
        }
        return new ImportResult(created, skipped, updated, definitions.size());
    }

    /**
     * Parse errors are thrown before any leaderboard is created, so a bad document imports
     * nothing.
     */
    public static ImportResult importLeaderboardJson(MinecraftServer server, String json) {
        return importLeaderboards(server, parseJsonDefinitions(json));
    }

    /**
     * Reads the whole file as UTF-8. Read failures propagate as IOException.
     */
    public static ImportResult importLeaderboardFile(MinecraftServer server, Path path) throws IOException {
        return importLeaderboardJson(server, Files.readString(path, StandardCharsets.UTF_8));
    }

    public static boolean exists(MinecraftServer server, String id) {
        return LeaderboardSavedData.get(server).findByKey(id) != null;
    }

    /**
     * existed=false means no saved entry had this id. existed=true with removed=false means the
     * entry was found but data.remove reported nothing removed.
     */
    public static RemovalResult remove(MinecraftServer server, String id) {
        Objects.requireNonNull(server, "server");
        Objects.requireNonNull(id, "id");

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        LeaderboardDefinition existing = data.findByKey(id);
        if (existing == null) {
            CobblemonLeaderboards.LOGGER.info("Skipped removal for missing official leaderboard '{}'.", id);
            return new RemovalResult(false, false);
        }

        // Displays are cleared only when the leaderboard's level resolves; otherwise the saved
        // entry is still removed and any displays stay in the world.
        class_3218 level = LeaderboardService.get().resolveLevel(server, existing);
        if (level != null) {
            DisplayManager.removeAll(level, existing);
        }
        boolean removed = data.remove(id);
        if (removed) {
            // Saved data is marked dirty only when an entry was actually removed.
            LeaderboardSavedData.markDirty(server);
            CobblemonLeaderboards.LOGGER.info("Removed official leaderboard '{}'.", id);
        }
        return new RemovalResult(removed, true);
    }

    /**
     * Falls back to the create path for an unsaved id, so this can return CREATED as well as
     * UPDATED.
     */
    public static CreationResult update(MinecraftServer server, LeaderboardProvisionDefinition definition) {
        Objects.requireNonNull(server, "server");
        Objects.requireNonNull(definition, "definition");

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        LeaderboardDefinition existing = data.findByKey(definition.id());
        if (existing == null) {
            return ensureLeaderboardExists(server, definition);
        }

        // Excluding its own id lets the new area overlap the board's current area without being
        // rejected.
        validate(server, definition, definition.id());

        // The old definition's level and positions are used, since the replacement may sit
        // elsewhere, and its displays would otherwise be left behind.
        class_3218 oldLevel = LeaderboardService.get().resolveLevel(server, existing);
        if (oldLevel != null) {
            DisplayManager.removeAll(oldLevel, existing);
        }

        LeaderboardDefinition replacement = definition.toPersistentDefinition();
        data.replace(replacement);
        refreshIfRequested(server, definition, replacement);
        CobblemonLeaderboards.LOGGER.info("Updated official leaderboard '{}'.", definition.id());
        return CreationResult.updated(replacement);
    }

    /**
     * Listeners are not deduplicated, and one added after handleServerStarted has run waits for
     * its next call.
     */
    public static void onServerWorldReady(Consumer<MinecraftServer> listener) {
        SERVER_WORLD_READY_LISTENERS.add(listener);
    }

    /**
     * If the import throws, for example on a failed validation, the listeners below are not run.
     */
    public static void handleServerStarted(MinecraftServer server) {
        List<LeaderboardProvisionDefinition> registered;
        // The registry is copied under the lock and imported outside it, so registration is not
        // blocked while world data is touched.
        synchronized (LeaderboardProvisioning.class) {
            registered = new ArrayList<>(REGISTERED.values());
        }
        if (!registered.isEmpty()) {
            ImportResult result = importLeaderboards(server, registered);
            CobblemonLeaderboards.LOGGER.info(
                    "Applied registered official leaderboards: created={}, skipped={}, updated={}, total={}.",
                    result.created(),
                    result.skipped(),
                    result.updated(),
                    result.total()
            );
        }
        for (Consumer<MinecraftServer> listener : SERVER_WORLD_READY_LISTENERS) {
            // Each listener is isolated: an exception is logged and the remaining listeners still
            // run.
            try {
                listener.accept(server);
            } catch (Exception e) {
                CobblemonLeaderboards.LOGGER.warn("Failed to run onServerWorldReady listener.", e);
            }
        }
    }

    /**
     * Accepts a top-level array or an object with a "leaderboards" array. Example:
     * {"leaderboards":[{...},{...}]} gives two definitions. One non-object element rejects the
     * whole input. Malformed JSON fails inside JsonParser, and the returned list is unmodifiable.
     */
    public static List<LeaderboardProvisionDefinition> parseJsonDefinitions(String json) {
        JsonElement root = JsonParser.parseString(json);
        JsonArray array;
        if (root.isJsonArray()) {
            array = root.getAsJsonArray();
        } else if (root.isJsonObject()) {
            JsonObject rootObject = root.getAsJsonObject();
            JsonElement leaderboards = rootObject.get("leaderboards");
            if (leaderboards == null || !leaderboards.isJsonArray()) {
                throw new IllegalArgumentException("JSON must be an array or an object containing a 'leaderboards' array.");
            }
            array = leaderboards.getAsJsonArray();
        } else {
            throw new IllegalArgumentException("Unsupported JSON format for leaderboard import.");
        }

        List<LeaderboardProvisionDefinition> definitions = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("Each imported leaderboard must be a JSON object.");
            }
            definitions.add(LeaderboardProvisionDefinition.fromJson(element.getAsJsonObject()));
        }
        return Collections.unmodifiableList(definitions);
    }

    /**
     * The saved data is marked dirty on both paths, so a new or replaced definition is saved even
     * without a refresh.
     */
    private static void refreshIfRequested(MinecraftServer server, LeaderboardProvisionDefinition provisionDefinition, LeaderboardDefinition persistedDefinition) {
        if (!provisionDefinition.refreshAfterCreateOrUpdate()) {
            LeaderboardSavedData.markDirty(server);
            return;
        }

        // The snapshot is fetched per leaderboard type. If the level does not resolve, no displays
        // are drawn and lastRefreshEpochMs keeps its value.
        LeaderboardSnapshot snapshot = LeaderboardService.get().getOrComputeSnapshot(server, persistedDefinition.type);
        class_3218 level = LeaderboardService.get().resolveLevel(server, persistedDefinition);
        if (level != null) {
            DisplayManager.ensureAndUpdateDisplays(level, persistedDefinition, snapshot);
            persistedDefinition.lastRefreshEpochMs = snapshot.calculatedAtEpochMs();
        }
        LeaderboardSavedData.markDirty(server);
    }

    private static void validate(MinecraftServer server, LeaderboardProvisionDefinition definition, String excludeId) {
        // The dimension check comes first because board validation needs the resolved level.
        class_3218 level = server.method_3847(ResourceKeyUtil.fromString(definition.dimension()));
        if (level == null) {
            throw new IllegalArgumentException("Dimension is not loaded on this server: " + definition.dimension());
        }

        // Only BOARD mode checks size and blocks; every mode is checked for overlap.
        if (definition.mode() == LeaderboardDefinition.DisplayMode.BOARD) {
            validateBoardArea(level, definition);
        }

        validateNoOverlap(server, definition, excludeId);
    }

    private static void validateBoardArea(class_3218 level, LeaderboardProvisionDefinition definition) {
        class_2338 min = definition.min();
        class_2338 max = definition.max();
        int width = definition.width();
        int height = definition.height();

        // Both bounds are inclusive, so widths and heights of 2, 3, 4 and 5 pass.
        if (width < 2 || width > 5) {
            throw new IllegalArgumentException("Board width must be between 2 and 5 blocks for '" + definition.id() + "'.");
        }
        if (height < 2 || height > 5) {
            throw new IllegalArgumentException("Board height must be between 2 and 5 blocks for '" + definition.id() + "'.");
        }

        // The board must be flat along the axis it faces: min and max must share their x value for
        // the axis named X in the message, and their z value for Z. For a facing on any other
        // axis, neither check applies.
        if (definition.mountedFacing().method_10166() == class_2350.class_2351.field_11048 && min.method_10263() != max.method_10263()) {
            throw new IllegalArgumentException("Board '" + definition.id() + "' must stay on a single X plane.");
        }
        if (definition.mountedFacing().method_10166() == class_2350.class_2351.field_11051 && min.method_10260() != max.method_10260()) {
            throw new IllegalArgumentException("Board '" + definition.id() + "' must stay on a single Z plane.");
        }

        // Walks every position in the box between min and max, whatever their order, and stops at
        // the first failing block. Example: min (0,64,5) and max (3,66,5) give 4 x 3 x 1 = 12
        // positions. The declared width and height are not compared with this box here.
        for (int y = Math.min(min.method_10264(), max.method_10264()); y <= Math.max(min.method_10264(), max.method_10264()); y++) {
            for (int x = Math.min(min.method_10263(), max.method_10263()); x <= Math.max(min.method_10263(), max.method_10263()); x++) {
                for (int z = Math.min(min.method_10260(), max.method_10260()); z <= Math.max(min.method_10260(), max.method_10260()); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215()) {
                        throw new IllegalArgumentException("Board '" + definition.id() + "' contains air at " + pos + ".");
                    }
                    // Each block must report true for the sturdiness test on the mounted face.
                    if (!state.method_26206(level, pos, definition.mountedFacing())) {
                        throw new IllegalArgumentException("Board '" + definition.id() + "' is not sturdy at " + pos + " for face " + definition.mountedFacing().method_10151() + ".");
                    }
                }
            }
        }
    }

    /**
     * Dimensions must match exactly as strings, while excludeId is matched against keys ignoring
     * case.
     */
    private static void validateNoOverlap(MinecraftServer server, LeaderboardProvisionDefinition definition, String excludeId) {
        for (LeaderboardDefinition existing : LeaderboardSavedData.get(server).getLeaderboards()) {
            if (excludeId != null && existing.key.equalsIgnoreCase(excludeId)) {
                continue;
            }
            if (!existing.dimension.equals(definition.dimension())) {
                continue;
            }
            if (intersects(existing.min, existing.max, definition.min(), definition.max())) {
                throw new IllegalArgumentException("Leaderboard '" + definition.id() + "' overlaps existing leaderboard '" + existing.key + "'.");
            }
        }
    }

    /**
     * The test is inclusive on block coordinates, so boxes sharing a face count as overlapping.
     * Example: x ranges 0..3 and 3..5 meet on x because 3 >= 3, while 0..3 and 4..5 do not because
     * 3 >= 4 fails.
     */
    private static boolean intersects(class_2338 aMin, class_2338 aMax, class_2338 bMin, class_2338 bMax) {
        int aMinX = Math.min(aMin.method_10263(), aMax.method_10263());
        int aMinY = Math.min(aMin.method_10264(), aMax.method_10264());
        int aMinZ = Math.min(aMin.method_10260(), aMax.method_10260());
        int aMaxX = Math.max(aMin.method_10263(), aMax.method_10263());
        int aMaxY = Math.max(aMin.method_10264(), aMax.method_10264());
        int aMaxZ = Math.max(aMin.method_10260(), aMax.method_10260());

        int bMinX = Math.min(bMin.method_10263(), bMax.method_10263());
        int bMinY = Math.min(bMin.method_10264(), bMax.method_10264());
        int bMinZ = Math.min(bMin.method_10260(), bMax.method_10260());
        int bMaxX = Math.max(bMin.method_10263(), bMax.method_10263());
        int bMaxY = Math.max(bMin.method_10264(), bMax.method_10264());
        int bMaxZ = Math.max(bMin.method_10260(), bMax.method_10260());

        return aMinX <= bMaxX && aMaxX >= bMinX
                && aMinY <= bMaxY && aMaxY >= bMinY
                && aMinZ <= bMaxZ && aMaxZ >= bMinZ;
    }

    private static String normalize(String id) {
        // Locale.ROOT keeps lowercasing the same whatever the server's default locale is.
        return id.toLowerCase(Locale.ROOT);
    }

    /**
     * CREATED and SKIPPED_EXISTING come from ensureLeaderboardExists; UPDATED comes only from
     * update.
     */
    public enum OperationStatus {
        CREATED,
        SKIPPED_EXISTING,
        UPDATED
    }

    /**
     * For a skip, definition is the already saved entry; for create or update, it is the newly
     * persisted one.
     */
    public record CreationResult(OperationStatus status, LeaderboardDefinition definition) {
        public static CreationResult created(LeaderboardDefinition definition) {
            return new CreationResult(OperationStatus.CREATED, definition);
        }

        public static CreationResult skipped(LeaderboardDefinition definition) {
            return new CreationResult(OperationStatus.SKIPPED_EXISTING, definition);
        }

        public static CreationResult updated(LeaderboardDefinition definition) {
            return new CreationResult(OperationStatus.UPDATED, definition);
        }
    }

    /**
     * Every ensureLeaderboardExists call yields one of the three statuses, so when an import
     * finishes, created + skipped + updated equals total.
     */
    public record ImportResult(int created, int skipped, int updated, int total) {
    }

    public record RemovalResult(boolean removed, boolean existed) {
    }
}
