/*
 * Sets up the mod on the server side. It runs the common init, reads the refresh interval from a
 * properties file, and registers the board entity type and the wand item. It then hooks commands,
 * the server-started event, the end-of-tick event and the entity use and attack callbacks. The
 * entity type is stored in ModState so the client initializer can reuse it. Both interaction
 * callbacks go through protect, which lets untagged entities and level-2 players through and
 * blocks everyone else.
 */
package com.lorlazo.cobblemonleaderboards.fabric;

import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.api.LeaderboardProvisioning;
import com.lorlazo.cobblemonleaderboards.command.LeaderboardCommands;
import com.lorlazo.cobblemonleaderboards.config.LeaderboardsConfig;
import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.item.SelectionWandItem;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FabricCobblemonLeaderboards implements ModInitializer {
    /**
     * Built when the class loads, from a settings object given 1 and the selection store shared
     * through ModState. It is registered under the id "wand" inside onInitialize.
     */
    public static final class_1792 SELECTION_WAND = new SelectionWandItem(new class_1792.class_1793().method_7889(1), ModState.selections());
    public void onInitialize() {
        CobblemonLeaderboards.init();
        loadServerConfig();

        // Register the display entity type.
        class_1299<LeaderboardBoardEntity> type = class_2378.method_10230(
                class_7923.field_41177,
                class_2960.method_60655("cobblemon_leaderboards", "board"),
                class_1299.class_1300.<LeaderboardBoardEntity>method_5903(LeaderboardBoardEntity::new, class_1311.field_17715)
                        .method_17687(1.0f, 1.0f)
                        .method_27299(64)
                        .method_27300(1)
                        .build()
        );
        // The client initializer reads this back, and only falls back to a registry lookup when it
        // is still null.
        ModState.setBoardEntityType(type);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon_leaderboards", "wand"), SELECTION_WAND);

        CommandRegistrationCallback.EVENT.register(LeaderboardCommands::register);

        ServerLifecycleEvents.SERVER_STARTED.register(LeaderboardProvisioning::handleServerStarted);
        // LeaderboardService.get() is evaluated once, here, so every tick calls onServerTick on
        // that same instance.
        ServerTickEvents.END_SERVER_TICK.register(LeaderboardService.get()::onServerTick);
        // Use and attack share one handler, and its result is returned as the callback result,
        // which decides tagged board entities.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
                protect(player, entity));
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
                protect(player, entity));
    }

    /**
     * Seeds the default of 5 before reading, so a file without the key still yields 5. A missing
     * file is created with the defaults, including any missing parent directories, and then parsed
     * like a read one. Any failure, whether I/O or an unparsable number, logs a warning and falls
     * back to 5.
     */
    private static void loadServerConfig() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path file = configDir.resolve("cobblemon_leaderboards-server.properties");
        Properties props = new Properties();
        props.setProperty("refresh_interval_minutes", Integer.toString(5));
        try {
            if (Files.exists(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    props.load(in);
                }
            } else {
                Files.createDirectories(file.getParent());
                try (OutputStream out = Files.newOutputStream(file)) {
                    props.store(out, "Cobblemon Leaderboards server config");
                }
            }
            // The value is trimmed before parsing, so " 10 " gives 10, while "ten" throws and
            // lands in the catch below.
            int minutes = Integer.parseInt(props.getProperty("refresh_interval_minutes", Integer.toString(5)).trim());
            LeaderboardsConfig.setRefreshIntervalMinutes(minutes);
        } catch (Exception e) {
            CobblemonLeaderboards.LOGGER.warn("Failed to load server config, using defaults", e);
            LeaderboardsConfig.setRefreshIntervalMinutes(5);
        }
        // Logs the value LeaderboardsConfig holds after either path.
        CobblemonLeaderboards.LOGGER.info("Refresh interval: {} minutes", LeaderboardsConfig.refreshIntervalMinutes());
    }

    private static class_1269 protect(class_1657 player, class_1297 entity) {
        // Only protect our display entity from interaction.
        if (!entity.method_5752().contains(DisplayManager.ENTITY_TAG)) return class_1269.field_5811;
        // Allow ops to interact.
        if (player.method_5687(2)) return class_1269.field_5811;
        // The lock message is sent only when field_9236 is false, but the blocking result is
        // returned either way.
        if (!player.method_37908().field_9236) {
            player.method_43496(class_2561.method_43470("This leaderboard is locked."));
        }
        return class_1269.field_5814;
    }
}
