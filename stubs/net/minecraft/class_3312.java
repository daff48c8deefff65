// Stand-in for the game (not served here): GameProfileCache (names by UUID, kept in usercache.json), under the runtime name the mod is written against.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
    private final Path file;
    private final Map<UUID, GameProfile> byUuid = new LinkedHashMap<>();

    public class_3312(Path file) throws IOException {
        this.file = file;
        if (Files.exists(file)) {
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                add(new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString()));
            }
        }
    }

    public Optional<GameProfile> method_14512(UUID uuid) {
        return Optional.ofNullable(byUuid.get(uuid));
    }

    public void add(GameProfile profile) {
        byUuid.put(profile.getId(), profile);
    }

    public void save() throws IOException {
        JsonArray out = new JsonArray();
        for (GameProfile profile : byUuid.values()) {
            // Writes only name and uuid, unlike the game's usercache.json entries, which also
            // carry an expiry time.
            JsonObject o = new JsonObject();
            o.addProperty("name", profile.getName());
            o.addProperty("uuid", profile.getId().toString());
            out.add(o);
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, out.toString());
    }
}
