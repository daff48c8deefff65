// Stand-in for Cobblemon (not served here): the pokedex, species and stats the mod reads, and the catches, wins and hatches a player makes in play.
package com.cobblemon.mod.common.api.pokedex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;

/** One player's pokedex: a record per species seen, stored as {"species": {"id": "CAUGHT"}}. */
public final class PokedexManager {
    private final UUID uuid;
    private final Map<class_2960, SpeciesDexRecord> speciesRecords = new LinkedHashMap<>();

    private PokedexManager(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Map<class_2960, SpeciesDexRecord> getSpeciesRecords() {
        return speciesRecords;
    }

    public void record(class_2960 species, PokedexEntryProgress progress) {
        speciesRecords.computeIfAbsent(species, id -> new SpeciesDexRecord(PokedexEntryProgress.NONE)).raiseTo(progress);
    }

    public static PokedexManager load(UUID uuid, Path file) {
        PokedexManager pokedex = new PokedexManager(uuid);
        if (!Files.exists(file)) return pokedex;
        try {
            JsonObject species = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("species");
            species.entrySet().forEach(e -> pokedex.record(class_2960.method_12829(e.getKey()), PokedexEntryProgress.valueOf(e.getValue().getAsString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return pokedex;
    }

    public void save(Path file) {
        JsonObject species = new JsonObject();
        speciesRecords.forEach((id, record) -> species.addProperty(id.toString(), record.getKnowledge().name()));
        JsonObject root = new JsonObject();
        root.add("species", species);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, root.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
