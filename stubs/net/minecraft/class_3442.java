// Stand-in for the game (not served here): ServerStatsCounter: a player's counters, kept in stats/UUID.json, under the runtime name the mod is written against.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** The file has the game's form: {"stats": {"minecraft:custom": {"cobblemon:captured": 3}}, "DataVersion": n}. */
public class class_3442 {
    private final Path file;
    private final Map<class_3445<?>, Integer> values = new LinkedHashMap<>();

    public class_3442(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try {
            // Only the minecraft:custom category is read back, and a read failure is thrown,
            // whereas the game loads every stat type and logs a file it cannot read.
            JsonObject custom = JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                    .getAsJsonObject("stats").getAsJsonObject(class_3468.field_15419.id().toString());
            if (custom != null) {
                custom.entrySet().forEach(e -> values.put(class_3468.field_15419.method_14956(class_2960.method_12829(e.getKey())), e.getValue().getAsInt()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void increment(class_3445<?> stat, int amount) {
        values.merge(stat, amount, Integer::sum);
    }

    public void save() throws IOException {
        JsonObject stats = new JsonObject();
        values.forEach((stat, value) -> {
            String type = stat.type().id().toString();
            if (!stats.has(type)) stats.add(type, new JsonObject());
            stats.getAsJsonObject(type).addProperty(stat.value().toString(), value);
        });
        JsonObject root = new JsonObject();
        root.add("stats", stats);
        root.addProperty("DataVersion", 3955);
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }
}
