// Stand-in for the game's server (not served here): levels, players, commands, ticks and saving, on a run folder.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7225;

/** The world lies in world/ under the run folder; the overworld at its top, the nether in DIM-1/. */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324();
    private final class_3312 profileCache;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_7225.class_7874 registries = new class_7225.class_7874() {};
    private int tickCount;

    /** Loads the world: the overworld and the nether with their blocks and entities. */
    public MinecraftServer(Path runDir) {
        this.worldDir = runDir.resolve("world");
        class_1299.field_6131.width();
        levels.put(class_1937.field_25179, new class_3218(class_1937.field_25179, worldDir, registries));
        levels.put(class_1937.field_25180, new class_3218(class_1937.field_25180, worldDir.resolve("DIM-1"), registries));
        try {
            this.profileCache = new class_3312(runDir.resolve("usercache.json"));
            for (class_3218 level : levels.values()) level.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers the commands, then tells the listeners the server started. */
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        tickCount++;
        for (class_3218 level : levels.values()) level.tickEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player joins the overworld at 0 64 0 with an offline UUID; a known name is the player already there. */
    public class_3222 join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 online = playerList.method_14602(uuid);
        if (online != null) return online;
        GameProfile profile = new GameProfile(uuid, name);
        class_3222 player = new class_3222(this, method_30002(), profile);
        player.setPermissionLevel(op ? 4 : 0);
        player.method_5814(0.0, 64.0, 0.0);
        playerList.add(player);
        profileCache.add(profile);
        return player;
    }

    /** Runs a command as the player; a syntax or unexpected error is sent to the player as a failure. */
    public int runCommand(class_3222 player, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, new class_2168(this, player));
        } catch (CommandSyntaxException e) {
            player.sendFailure(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            player.sendFailure(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    public List<String> complete(class_3222 player, String partial) {
        try {
            return dispatcher.getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial, new class_2168(this, player));
        } catch (CommandSyntaxException e) {
            return List.of();
        }
    }

    /** Blocks, entities and saved data of every level, each player's stats and playerdata, and the user cache. */
    public void save() {
        try {
            for (class_3218 level : levels.values()) level.save();
            for (class_3222 player : playerList.method_14571()) {
                player.method_14248().save();
                class_2487 data = new class_2487();
                data.method_10582("Name", player.method_7334().getName());
                data.method_25927("UUID", player.method_5667());
                data.writeFile(method_27050(class_5218.field_24182).resolve(player.method_5667() + ".dat"));
            }
            profileCache.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        save();
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public Path method_27050(class_5218 resource) {
        return worldDir.resolve(resource.relativePath());
    }

    public int method_3780() {
        return tickCount;
    }

    public Iterable<class_3218> method_3738() {
        return levels.values();
    }

    public class_3218 method_3847(class_5321<class_1937> dimension) {
        return levels.get(dimension);
    }

    public class_3218 method_30002() {
        return levels.get(class_1937.field_25179);
    }

    public class_3312 method_3793() {
        return profileCache;
    }
}
