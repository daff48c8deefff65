/*
 * Wires the leaderboard mod into NeoForge: the constructor runs the shared init, registers the
 * wand item and the board entity type through deferred registers, and adds mod-bus and game-bus
 * listeners. After common setup, the resolved board entity type is handed to ModState. Each post
 * server tick is forwarded to LeaderboardService. Right-click and attack events on entities tagged
 * as leaderboard displays are cancelled for players below permission level 2.
 */
package com.lorlazo.cobblemonleaderboards.neoforge;

import com.lorlazo.cobblemonleaderboards.CobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.command.LeaderboardCommands;
import com.lorlazo.cobblemonleaderboards.item.SelectionWandItem;
import com.lorlazo.cobblemonleaderboards.selection.SelectionManager;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("cobblemon_leaderboards")
public final class NeoForgeCobblemonLeaderboards {

    /**
     * Shared selection state from ModState, handed to the wand so the item and the rest of the mod
     * work on the same selections.
     */
    private static final SelectionManager SELECTION_MANAGER = ModState.selections();

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "cobblemon_leaderboards");

    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "cobblemon_leaderboards");

    /**
     * Board entity type: a 1x1 misc entity tracked by clients within a range of 64 (in chunks) and
     * synced every tick; the Supplier only resolves once the registry has been filled.
     */
    public static final Supplier<EntityType<LeaderboardBoardEntity>> BOARD_ENTITY =
            ENTITIES.register(
                    "board",
                    () -> EntityType.Builder.<LeaderboardBoardEntity>of(LeaderboardBoardEntity::new, MobCategory.MISC)
                            .sized(1.0F, 1.0F)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("board")
            );

    public static final Supplier<Item> SELECTION_WAND =
            ITEMS.register("wand", () -> new SelectionWandItem(new Item.Properties(), SELECTION_MANAGER));

    /**
     * The deferred registers must be attached to the mod bus here, before the registry events
     * fire, or BOARD_ENTITY and SELECTION_WAND would never resolve.
     */
    public NeoForgeCobblemonLeaderboards(IEventBus modBus) {
        CobblemonLeaderboards.init();

        ITEMS.register(modBus);
        ENTITIES.register(modBus);

        modBus.addListener(this::onCommonSetup);
        modBus.addListener(NeoForgeCobblemonLeaderboardsClient::onRegisterRenderers);

        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onUseEntity);
        NeoForge.EVENT_BUS.addListener(this::onAttackEntity);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Queued onto the main thread after registration, so BOARD_ENTITY.get() is already bound
        // when ModState receives it.
        event.enqueueWork(() -> ModState.setBoardEntityType(BOARD_ENTITY.get()));
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        LeaderboardCommands.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
    }

    private void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        LeaderboardService.getInstance().onServerTick(server);
    }

    private void onUseEntity(PlayerInteractEvent.EntityInteract event) {
        if (protect(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    private void onAttackEntity(AttackEntityEvent event) {
        if (protect(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns true when the interaction must be cancelled: only for entities carrying the display
     * tag, and only for players without permission level 2, so operators pass through.
     */
    private boolean protect(Player player, Entity entity) {
        if (!entity.getTags().contains("cobblemon_leaderboards_display")) return false;

        if (player.hasPermissions(2)) return false;

        // The lock message is sent only on the server side, while the cancel result is returned on
        // either side.
        if (!player.level().isClientSide) {
            player.sendSystemMessage(Component.literal("This leaderboard is locked."));
        }
        return true;
    }
}
