/*
 * Static holder shared across the mod: a single SelectionManager created at class load, and a
 * board entity type that stays null until setBoardEntityType is called.
 */
package com.lorlazo.cobblemonleaderboards.state;

import com.lorlazo.cobblemonleaderboards.selection.SelectionManager;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import net.minecraft.class_1299;

import org.jetbrains.annotations.Nullable;

public final class ModState {
    private static final SelectionManager SELECTIONS = new SelectionManager();

    /**
     * Callers of boardEntityType() must handle null until setBoardEntityType has run.
     */
    @Nullable
    private static class_1299<LeaderboardBoardEntity> BOARD_ENTITY_TYPE;

    private ModState() {}

    public static SelectionManager selections() {
        return SELECTIONS;
    }

    public static void setBoardEntityType(class_1299<LeaderboardBoardEntity> type) {
        BOARD_ENTITY_TYPE = type;
    }

    @Nullable
    public static class_1299<LeaderboardBoardEntity> boardEntityType() {
        return BOARD_ENTITY_TYPE;
    }
}
