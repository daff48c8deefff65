/*
 * Exports leaderboard placements as JSON, one file per dimension, under
 * data/cobblemon_leaderboards/placed_leaderboards beside the path returned for
 * class_5218.field_24182. write deletes every existing .json in that directory, sorts the
 * definitions by lowercase key and groups them by dimension id, then writes each group with a
 * header and per-board fields built with posToJson and named by fileNameForDimension. Any
 * exception is logged as a warning and not rethrown.
 */
package com.lorlazo.cobblemonleaderboards.persist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

final class LeaderboardPlacementJsonStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private LeaderboardPlacementJsonStore() {}

    static void write(MinecraftServer server, List<LeaderboardDefinition> leaderboards) {
        try {
            Path exportDir = exportDirectory(server);
            Files.createDirectories(exportDir);
            // Clearing first removes files for dimensions that no longer have leaderboards,
            // because only the groups present in this call are written again.
            clearExistingJson(exportDir);

            // groupingBy keeps encounter order inside each list, so boards within a file follow
            // the lowercase-key sort; the order in which files are written is not fixed.
            Map<String, List<LeaderboardDefinition>> byDimension = leaderboards.stream()
                    .sorted(Comparator.comparing(def -> def.key.toLowerCase()))
                    .collect(Collectors.groupingBy(def -> def.dimension));

            for (Map.Entry<String, List<LeaderboardDefinition>> entry : byDimension.entrySet()) {
                JsonObject root = new JsonObject();
                root.addProperty("mod", "cobblemon_leaderboards");
                // Export time, not refresh time; each file in one call gets its own Instant.now().
                root.addProperty("generatedAt", Instant.now().toString());
                root.addProperty("dimension", entry.getKey());
                root.addProperty("count", entry.getValue().size());

                JsonArray arr = new JsonArray();
                for (LeaderboardDefinition def : entry.getValue()) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("key", def.key);
                    obj.addProperty("type", def.type.name());
                    obj.addProperty("mode", def.mode.name());
                    obj.addProperty("dimension", def.dimension);
                    obj.addProperty("facing", def.facing.method_10151());
                    obj.addProperty("mountedFacing", def.mountedFacing.method_10151());
                    // width and height are derived from the corners at export time rather than
                    // stored.
                    obj.addProperty("width", def.width());
                    obj.addProperty("height", def.height());
                    obj.addProperty("lastRefreshEpochMs", def.lastRefreshEpochMs);
                    obj.add("min", posToJson(def.min));
                    obj.add("max", posToJson(def.max));

                    JsonArray entities = new JsonArray();
                    def.displayEntityIds.forEach(uuid -> entities.add(uuid.toString()));
                    obj.add("displayEntityIds", entities);

                    arr.add(obj);
                }
                root.add("leaderboards", arr);

                Path file = exportDir.resolve(fileNameForDimension(entry.getKey()));
                // CREATE with TRUNCATE_EXISTING replaces any same-named file in full.
                Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE,
                        StandardOpenOption.TRUNCATE_EXISTING,
                        StandardOpenOption.WRITE);
            }
        } catch (Exception e) {
            CobblemonLeaderboards.LOGGER.warn("Failed to write leaderboard placement JSON export", e);
        }
    }

    private static JsonObject posToJson(class_2338 pos) {
        JsonObject obj = new JsonObject();
        obj.addProperty("x", pos.method_10263());
        obj.addProperty("y", pos.method_10264());
        obj.addProperty("z", pos.method_10260());
        return obj;
    }

    private static Path exportDirectory(MinecraftServer server) {
        Path worldRoot = server.method_27050(class_5218.field_24182).getParent();
        return worldRoot.resolve("data")
                .resolve("cobblemon_leaderboards")
                .resolve("placed_leaderboards");
    }

    private static void clearExistingJson(Path exportDir) throws IOException {
        // Files.list throws on a missing directory, so this returns early instead.
        if (!Files.exists(exportDir)) return;
        try (Stream<Path> stream = Files.list(exportDir)) {
            // Only names ending in .json are deleted; any other files in the directory stay.
            for (Path path : stream.filter(p -> p.getFileName().toString().endsWith(".json")).toList()) {
                Files.deleteIfExists(path);
            }
        }
    }

    private static String fileNameForDimension(String dimensionId) {
        class_2960 id = class_2960.method_12829(dimensionId);
        // A null parse result lands in unknown_dimension.json, so every dimension id that fails to
        // parse shares that one file.
        if (id == null) return "unknown_dimension.json";
        // Namespace and path are joined by a double underscore and slashes become underscores, so
        // an id ns:a/b becomes ns__a_b.json.
        String safePath = id.method_12832().replace('/', '_').replace('\\', '_');
        return id.method_12836() + "__" + safePath + ".json";
    }
}
