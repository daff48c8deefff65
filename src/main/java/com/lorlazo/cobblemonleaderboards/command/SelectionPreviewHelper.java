package com.lorlazo.cobblemonleaderboards.command;

import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.selection.Selection;

import java.util.ArrayList;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Turns a player's current selection into a board preview, or clears the
 * preview when the selection cannot hold a board.
 */
public final class SelectionPreviewHelper {
    private SelectionPreviewHelper() {
    }

    /**
     * Recomputes and shows the preview board for the given selection.
     *
     * <p>The selection must be complete, between 2 and 5 blocks wide and high,
     * and every block in it must be solid with a sturdy face on the mounted
     * side; otherwise the preview is cleared.</p>
     *
     * @param player    previewing player
     * @param selection active selection, or {@code null} to clear
     */
    public static void refresh(class_3222 player, Selection selection) {
        // If the level is not a class_3218, nothing is cleared, so any earlier preview stays.
        if (!(player.method_37908() instanceof class_3218 level)) {
            return;
        }

        // Every rejection below clears the preview, so an outdated board is not left showing.
        if (selection == null || !selection.isComplete()) {
            DisplayManager.clearBoardPreview(level, player.method_5667());
            return;
        }

        final WallArea area;
        // WallArea.from rejects an unusable corner pair with IllegalArgumentException, which is
        // handled like any other rejection.
        try {
            area = WallArea.from(selection.first(), selection.second());
        } catch (IllegalArgumentException exception) {
            DisplayManager.clearBoardPreview(level, player.method_5667());
            return;
        }

        // Both bounds are inclusive, so areas from 2x2 up to 5x5 are accepted.
        if (area.width < 2 || area.width > 5 || area.height < 2 || area.height > 5) {
            DisplayManager.clearBoardPreview(level, player.method_5667());
            return;
        }

        // The facing must be resolved before the surface check, because that check tests each
        // block's face on this side.
        class_2350 mountedFacing = resolveMountedFacing(player, selection, area);

        if (!isValidSurface(level, area, mountedFacing)) {
            DisplayManager.clearBoardPreview(level, player.method_5667());
            return;
        }

        LeaderboardDefinition previewDefinition = new LeaderboardDefinition(
                "selection_preview",
                level.method_27983().method_29177().toString(),
                area.min,
                area.max,
                defaultFacingForMounted(mountedFacing),
                mountedFacing,
                LeaderboardType.TOTAL_POKEMON_CAPTURED,
                LeaderboardDefinition.DisplayMode.BOARD,
                10,
                0L,
                new ArrayList<>()
        );

        DisplayManager.showBoardPreview(
                level,
                player.method_5667(),
                previewDefinition,
                "Board Preview",
                mountedFacing.method_10151()
        );
    }

    /**
     * Clears the player's preview board.
     *
     * @param player player whose preview should be removed
     */
    public static void clear(class_3222 player) {
        if (player.method_37908() instanceof class_3218 level) {
            DisplayManager.clearBoardPreview(level, player.method_5667());
        }
    }

    private static class_2350 defaultFacingForMounted(class_2350 mountedFacing) {
        // Only the field_11048 axis changes the result, via method_10153; other axes return the
        // mounted facing unchanged.
        return mountedFacing.method_10166() == class_2350.class_2351.field_11048 ? mountedFacing.method_10153() : mountedFacing;
    }

    // Prefers the locked face, then the side facing the player, snapped onto the area's normal axis.
    private static class_2350 resolveMountedFacing(class_3222 player, Selection selection, WallArea area) {
        class_2350 preferred = selection.lockedFace;
        // A locked face is used only if method_10179 holds for its axis. The player-derived
        // fallback gets the same test, with field_11043 as the last resort.
        if (preferred == null || !preferred.method_10166().method_10179()) {
            preferred = player.method_5735().method_10153();
        }
        if (!preferred.method_10166().method_10179()) {
            preferred = class_2350.field_11043;
        }
        // If the preferred side is off the area's normal axis, it is snapped to one of that axis's
        // two sides. Any other normal axis yields field_11043.
        if (preferred.method_10166() == area.normalAxis) {
            return preferred;
        }

        return switch (area.normalAxis) {
            case field_11048 -> preferred == class_2350.field_11039 ? class_2350.field_11039 : class_2350.field_11034;
            case field_11051 -> preferred == class_2350.field_11035 ? class_2350.field_11035 : class_2350.field_11043;
            default -> class_2350.field_11043;
        };
    }

    private static boolean isValidSurface(class_3218 level, WallArea area, class_2350 mountedFacing) {
        // A facing off the normal axis fails before any block is read.
        if (mountedFacing.method_10166() != area.normalAxis) {
            return false;
        }

        // The scan stops at the first failing block. At most width × height × depth blocks are
        // read, with both bounds inclusive.
        for (int y = area.min.method_10264(); y <= area.max.method_10264(); y++) {
            for (int x = area.min.method_10263(); x <= area.max.method_10263(); x++) {
                for (int z = area.min.method_10260(); z <= area.max.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215()) {
                        return false;
                    }
                    if (!state.method_26206(level, pos, mountedFacing)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
