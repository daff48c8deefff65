/*
 * Links the board entity type to LeaderboardBoardRenderer when the client's renderer registration
 * event runs.
 */
package com.lorlazo.cobblemonleaderboards.neoforge;

import com.lorlazo.cobblemonleaderboards.neoforge.client.LeaderboardBoardRenderer;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the client-side renderers for NeoForge.
 */
public final class NeoForgeCobblemonLeaderboardsClient {
    private NeoForgeCobblemonLeaderboardsClient() {}

    /**
     * Resolves BOARD_ENTITY, so the registry must already be populated.
     */
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(NeoForgeCobblemonLeaderboards.BOARD_ENTITY.get(), LeaderboardBoardRenderer::new);
    }
}
