/*
 * Registers LeaderboardBoardRenderer for the board entity type on the client. The type is taken
 * from ModState first. If it is null there, it is looked up in the field_41177 registry under
 * cobblemon_leaderboards:board and cached back into ModState. When neither source yields a type,
 * no renderer is registered.
 */
package com.lorlazo.cobblemonleaderboards.fabric.client;

import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FabricCobblemonLeaderboardsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_1299<LeaderboardBoardEntity> type = ModState.boardEntityType();
        if (type == null) {
            // Unchecked cast, resting on this id being the one the common initializer registered
            // for LeaderboardBoardEntity.
            type = (class_1299<LeaderboardBoardEntity>) class_7923.field_41177.method_10223(class_2960.method_60655("cobblemon_leaderboards", "board"));
            if (type != null) ModState.setBoardEntityType(type);
        }
        if (type != null) {
            EntityRendererRegistry.register(type, LeaderboardBoardRenderer::new);
        }
    }
}
