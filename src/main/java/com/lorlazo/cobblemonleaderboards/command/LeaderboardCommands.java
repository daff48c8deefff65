/*
 * Registers the /leaderboard command tree with Brigadier and implements each subcommand as a
 * static handler that returns 1 on success, or 0 after sending an error. Board placement shares
 * one pipeline: the player's wand selection becomes a WallArea, which is checked for size, given a
 * mounted face, validated block by block and checked for overlap before it is written into a
 * LeaderboardDefinition held in LeaderboardSavedData. Commands that act on an existing board find
 * it by casting the player's view onto a LeaderboardBoardEntity and reading the definition key
 * from its payload. After any change, refreshDefinition redraws the displays from the type's
 * snapshot and marks the saved data dirty.
 */
package com.lorlazo.cobblemonleaderboards.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.lorlazo.cobblemonleaderboards.display.DisplayManager;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardSnapshot;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardType;
import com.lorlazo.cobblemonleaderboards.persist.LeaderboardSavedData;
import com.lorlazo.cobblemonleaderboards.selection.Selection;
import com.lorlazo.cobblemonleaderboards.selection.SelectionManager;
import com.lorlazo.cobblemonleaderboards.service.LeaderboardService;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.util.ArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Holds no state of its own beyond the two constants below; every handler is static, and the
 * private constructor prevents instances.
 */
public final class LeaderboardCommands {
    /**
     * Per-player selections shared through ModState: pos1, pos2 and clear write here, and every
     * placement command reads the same objects through getOrCreate.
     */
    private static final SelectionManager SELECTIONS = ModState.selections();
    /**
     * Reach in blocks for the block ray casts in setPos and resolveBoardMountedFacing, and for the
     * entity search in findLookedAtBoard, where it is also squared to give 400 as the distance
     * limit.
     */
    private static final double LOOK_RANGE = 20.0D;

    private LeaderboardCommands() {
    }

    /**
     * Builds the whole tree in one call. Subcommands without an id argument (info, clone, mirror,
     * refacing, remount, resize, refresh looked) act on whichever board the player is looking at;
     * the others take a definition key, with suggestions drawn from the saved leaderboards. "move
     * <id>" and "move <id> here" run the same handler, and debug board_info reuses infoById.
     * Numeric bounds such as the 3 to 20 hologram line count are enforced by the argument parser
     * before any handler runs.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 context, class_2170.class_5364 environment) {
        // The requires predicate sits on the root literal, so every subcommand below it inherits
        // the method_9259(2) check.
        dispatcher.register(class_2170.method_9247("leaderboard")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("pos1")
                        .executes(ctx -> setPos(ctx.getSource().method_9207(), 1)))
                .then(class_2170.method_9247("pos2")
                        .executes(ctx -> setPos(ctx.getSource().method_9207(), 2)))
                .then(class_2170.method_9247("clear")
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_9207();
                            // Clearing the stored corners makes every later board command report
                            // an incomplete selection until pos1 and pos2 are set again; the
                            // preview is removed by a separate call on the next line.
                            SELECTIONS.clear(player);
                            SelectionPreviewHelper.clear(player);
                            ctx.getSource().method_9226(() -> class_2561.method_43470("Selection cleared."), false);
                            return 1;
                        }))
                .then(class_2170.method_9247("list")
                        .executes(ctx -> list(ctx.getSource())))
                .then(class_2170.method_9247("info")
                        .executes(ctx -> infoLookedBoard(ctx.getSource()))
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .suggests(suggestExistingIds())
                                .executes(ctx -> infoById(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(class_2170.method_9247("wand")
                        .executes(ctx -> giveWand(ctx.getSource())))
                .then(class_2170.method_9247("holo")
                        .then(class_2170.method_9247("lines")
                                .then(class_2170.method_9244("id", StringArgumentType.word())
                                        .suggests(suggestExistingIds())
                                        .executes(ctx -> hologramLinesInfo(ctx.getSource(), StringArgumentType.getString(ctx, "id")))
                                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(3, 20))
                                                .executes(ctx -> setHologramLines(ctx.getSource(), StringArgumentType.getString(ctx, "id"), IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(class_2170.method_9247("clone")
                        .then(class_2170.method_9244("new_id", StringArgumentType.word())
                                .executes(ctx -> cloneLookedBoard(ctx.getSource(), StringArgumentType.getString(ctx, "new_id")))))
                .then(class_2170.method_9247("preview")
                        .executes(ctx -> previewSelection(ctx.getSource()))
                        .then(class_2170.method_9247("clear")
                                .executes(ctx -> clearPreview(ctx.getSource())))
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .suggests(suggestExistingIds())
                                .executes(ctx -> previewMove(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(class_2170.method_9247("mirror")
                        .executes(ctx -> mirrorLookedBoard(ctx.getSource())))
                .then(class_2170.method_9247("refacing")
                        .then(class_2170.method_9244("direction", StringArgumentType.word())
                                .suggests(suggestDirections())
                                .executes(ctx -> refacingLookedBoard(ctx.getSource(), StringArgumentType.getString(ctx, "direction")))))
                .then(class_2170.method_9247("remount")
                        .then(class_2170.method_9244("direction", StringArgumentType.word())
                                .suggests(suggestDirections())
                                .executes(ctx -> remountLookedBoard(ctx.getSource(), StringArgumentType.getString(ctx, "direction")))))
                .then(class_2170.method_9247("resize")
                        .executes(ctx -> resizeLookedBoard(ctx.getSource())))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .suggests(suggestExistingIds())
                                .executes(ctx -> removeById(ctx.getSource(), StringArgumentType.getString(ctx, "id")))))
                .then(class_2170.method_9247("move")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .suggests(suggestExistingIds())
                                .executes(ctx -> moveLeaderboard(ctx.getSource(), StringArgumentType.getString(ctx, "id")))
                                .then(class_2170.method_9247("here")
                                        .executes(ctx -> moveLeaderboard(ctx.getSource(), StringArgumentType.getString(ctx, "id"))))))
                .then(class_2170.method_9247("refresh")
                        .executes(ctx -> {
                            // Refreshes every leaderboard on the server, whereas refresh looked
                            // goes through refreshOne for a single board.
                            LeaderboardService.get().refreshAll(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(() -> class_2561.method_43470("Leaderboards refreshed."), true);
                            return 1;
                        })
                        .then(class_2170.method_9247("looked")
                                .executes(ctx -> refreshLookedBoard(ctx.getSource()))))
                .then(class_2170.method_9247("debug")
                        .then(class_2170.method_9247("status")
                                .executes(ctx -> debugStatus(ctx.getSource()))
                        )
                        .then(class_2170.method_9247("board_info")
                                .then(class_2170.method_9244("id", StringArgumentType.word())
                                        .suggests(suggestExistingIds())
                                        .executes(ctx -> infoById(ctx.getSource(), StringArgumentType.getString(ctx, "id")))
                                )
                        )
                        .then(class_2170.method_9247("fake_entries")
                                .executes(ctx -> debugFakeEntriesStatus(ctx.getSource()))
                                .then(class_2170.method_9247("on")
                                        .executes(ctx -> setDebugFakeEntries(ctx.getSource(), true))
                                )
                                .then(class_2170.method_9247("off")
                                        .executes(ctx -> setDebugFakeEntries(ctx.getSource(), false))
                                )
                        )
                )
                .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests(suggestTypes())
                                        .then(class_2170.method_9244("mode", StringArgumentType.word())
                                                .suggests(suggestModes())
                                                .executes(ctx -> create(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "id"),
                                                        StringArgumentType.getString(ctx, "type"),
                                                        StringArgumentType.getString(ctx, "mode"))))))));
    }

    /**
     * Reads the key of every saved definition from LeaderboardSavedData each time suggestions are
     * requested, so ids that were just created or removed are reflected at once.
     */
    private static SuggestionProvider<class_2168> suggestExistingIds() {
        return (ctx, builder) -> {
            LeaderboardSavedData data = LeaderboardSavedData.get(ctx.getSource().method_9211());
            for (LeaderboardDefinition def : data.getLeaderboards()) {
                builder.suggest(def.key);
            }
            return builder.buildFuture();
        };
    }

    /**
     * Only these two words are offered; create matches them case-insensitively and rejects
     * anything else.
     */
    private static SuggestionProvider<class_2168> suggestModes() {
        return (ctx, builder) -> {
            builder.suggest("hologram");
            builder.suggest("board");
            return builder.buildFuture();
        };
    }

    /**
     * Offers each LeaderboardType constant name in lower case, e.g. TOTAL_POKEMON_CAPTURED becomes
     * total_pokemon_captured; LeaderboardType.parse decides separately which typed text is
     * accepted.
     */
    private static SuggestionProvider<class_2168> suggestTypes() {
        return (ctx, builder) -> {
            for (LeaderboardType t : LeaderboardType.values()) {
                builder.suggest(t.name().toLowerCase());
            }
            return builder.buildFuture();
        };
    }

    /**
     * Offers the four names that parseHorizontalDirection accepts.
     */
    private static SuggestionProvider<class_2168> suggestDirections() {
        return (ctx, builder) -> {
            builder.suggest("north");
            builder.suggest("south");
            builder.suggest("east");
            builder.suggest("west");
            return builder.buildFuture();
        };
    }

    /**
     * Sets corner 1 or 2 from the block the player is looking at within LOOK_RANGE. The face that
     * was hit is stored along with the position; for corner 1 the resulting lockedFace is echoed
     * back, and resolveBoardMountedFacing later prefers it when it is horizontal. Any value of
     * which other than 1 is treated as corner 2.
     */
    private static int setPos(class_3222 player, int which) {
        class_239 hit = player.method_5745(LOOK_RANGE, 0.0F, false);
        // A miss, or any hit that is not a block hit, falls through to the error at the end and
        // returns 0 without touching the selection.
        if (hit instanceof class_3965 blockHit) {
            class_2338 pos = blockHit.method_17777();
            Selection sel;
            if (which == 1) {
                SELECTIONS.setPos1(player, pos, blockHit.method_17780());
                sel = SELECTIONS.getOrCreate(player);
                player.method_43496(class_2561.method_43470("Position 1 set: " + sel.first() + " | face=" + sel.lockedFace.method_10151()));
            } else {
                SELECTIONS.setPos2(player, pos, blockHit.method_17780());
                sel = SELECTIONS.getOrCreate(player);
                player.method_43496(class_2561.method_43470("Position 2 set: " + sel.second()));
            }
            // Redraws the preview after either corner changes, using the selection read back from
            // the manager rather than the raw hit.
            SelectionPreviewHelper.refresh(player, sel);
            return 1;
        }
        player.method_43496(class_2561.method_43470("Look at a block on the wall."));
        return 0;
    }

    /**
     * Looks the wand item up in the item registry under the cobblemon_leaderboards:wand id and
     * gives the player one stack of it.
     */
    private static int giveWand(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon_leaderboards", "wand"));
        class_1799 wand = new class_1799(item);
        // When method_7394 cannot place the stack in the inventory, the stack is passed to
        // method_7328 instead, so the command still reports success with a full inventory.
        if (!player.method_31548().method_7394(wand)) {
            player.method_7328(wand, false);
        }
        source.method_9226(() -> class_2561.method_43470("Selection wand given."), true);
        return 1;
    }

    /**
     * Copies the looked-at board's type, mode, line count and facing relation onto the player's
     * current selection under newId. The duplicate-id check runs first, so a taken id fails before
     * any ray cast. The clone starts with a zero refresh time and an empty list, the same starting
     * values create uses.
     */
    private static int cloneLookedBoard(class_2168 source, String newId) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        MinecraftServer server = source.method_9211();
        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        if (data.findByKey(newId) != null) {
            source.method_9213(class_2561.method_43470("This id already exists: " + newId));
            return 0;
        }

        LeaderboardDefinition sourceDef = requireLookedBoardDefinition(source, player);
        if (sourceDef == null) {
            return 0;
        }
        if (sourceDef.mode != LeaderboardDefinition.DisplayMode.BOARD) {
            source.method_9213(class_2561.method_43470("Clone currently supports boards only."));
            return 0;
        }

        // Validation reads blocks in the player's current level, and the clone is saved under that
        // level's dimension string.
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }

        Selection sel = SELECTIONS.getOrCreate(player);
        if (!sel.isComplete()) {
            source.method_9213(class_2561.method_43470("Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."));
            return 0;
        }

        WallArea area = resolveBoardArea(source, sel);
        if (area == null) {
            return 0;
        }

        // The mounted face comes from the new selection; the facing is then derived from it so the
        // clone keeps the source's relation. If the source used the default facing for its mounted
        // face, the clone gets the default for its own; if the source had been mirrored, the clone
        // is mirrored too.
        class_2350 mountedFacing = resolveBoardMountedFacing(player, sel, area);
        class_2350 facing = preserveFacingRelation(sourceDef.facing, sourceDef.mountedFacing, mountedFacing);
        if (!validateBoardSurface(source, level, area, mountedFacing)) {
            return 0;
        }

        // No key is excluded here, so any saved leaderboard in this dimension whose box intersects
        // the area blocks the clone, including the source board itself.
        if (hasOverlap(data, level, area, null)) {
            source.method_9213(class_2561.method_43470("This area overlaps an existing leaderboard."));
            return 0;
        }

        LeaderboardDefinition clone = new LeaderboardDefinition(
                newId,
                level.method_27983().method_29177().toString(),
                area.min,
                area.max,
                facing,
                mountedFacing,
                sourceDef.type,
                sourceDef.mode,
                sourceDef.hologramLineCount,
                0L,
                new ArrayList<>()
        );
        // The definition is added before refreshDefinition runs, so it is already in the saved
        // data when displays are spawned and the data is marked dirty.
        data.add(clone);
        refreshDefinition(server, clone);
        source.method_9226(() -> class_2561.method_43470("Leaderboard cloned: " + sourceDef.key + " -> " + clone.key), true);
        return 1;
    }

    /**
     * Shows a temporary board over the current selection without saving anything. It runs the same
     * size, face and surface checks as create, but no overlap or duplicate-id check; the throwaway
     * definition uses a fixed key and type, 10 lines, and a facing equal to the mounted face.
     */
    private static int previewSelection(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }

        Selection sel = SELECTIONS.getOrCreate(player);
        if (!sel.isComplete()) {
            source.method_9213(class_2561.method_43470("Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."));
            return 0;
        }
        WallArea area = resolveBoardArea(source, sel);
        if (area == null) {
            return 0;
        }
        class_2350 mountedFacing = resolveBoardMountedFacing(player, sel, area);
        if (!validateBoardSurface(source, level, area, mountedFacing)) {
            return 0;
        }

        LeaderboardDefinition previewDef = new LeaderboardDefinition(
                "preview",
                level.method_27983().method_29177().toString(),
                area.min,
                area.max,
                mountedFacing,
                mountedFacing,
                LeaderboardType.TOTAL_POKEMON_CAPTURED,
                LeaderboardDefinition.DisplayMode.BOARD,
                10,
                0L,
                new ArrayList<>()
        );
        // The preview is stored under the player's method_5667 value, which clearPreview passes
        // again to remove it.
        DisplayManager.showBoardPreview(level, player.method_5667(), previewDef, "Board Preview", mountedFacing.method_10151());
        source.method_9226(() -> class_2561.method_43470("Preview shown for 30 seconds."), true);
        return 1;
    }

    /**
     * Shows where an existing board would land if moved onto the current selection, keeping its
     * type, line count and facing relation. Only a temporary display is created; the saved
     * definition is not changed, and unlike the real move there is no dimension or overlap check.
     */
    private static int previewMove(class_2168 source, String id) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }

        LeaderboardDefinition def = LeaderboardSavedData.get(source.method_9211()).findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }
        if (def.mode != LeaderboardDefinition.DisplayMode.BOARD) {
            source.method_9213(class_2561.method_43470("Preview move currently supports boards only."));
            return 0;
        }

        Selection sel = SELECTIONS.getOrCreate(player);
        if (!sel.isComplete()) {
            source.method_9213(class_2561.method_43470("Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."));
            return 0;
        }

        WallArea area = resolveBoardArea(source, sel);
        if (area == null) {
            return 0;
        }
        class_2350 mountedFacing = resolveBoardMountedFacing(player, sel, area);
        // Uses the same facing rule as applyBoardSelectionToDefinition, so the preview shows the
        // facing that move would produce for this selection.
        class_2350 facing = preserveFacingRelation(def.facing, def.mountedFacing, mountedFacing);
        if (!validateBoardSurface(source, level, area, mountedFacing)) {
            return 0;
        }

        LeaderboardDefinition previewDef = new LeaderboardDefinition(
                "preview_move",
                level.method_27983().method_29177().toString(),
                area.min,
                area.max,
                facing,
                mountedFacing,
                def.type,
                def.mode,
                def.hologramLineCount,
                0L,
                new ArrayList<>()
        );
        DisplayManager.showBoardPreview(level, player.method_5667(), previewDef, "Move Preview", def.key + " | " + def.type.name().toLowerCase());
        source.method_9226(() -> class_2561.method_43470("Move preview shown for 30 seconds."), true);
        return 1;
    }

    /**
     * Removes only this player's preview; saved boards and the stored selection are left as they
     * are.
     */
    private static int clearPreview(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }
        DisplayManager.clearBoardPreview(level, player.method_5667());
        source.method_9226(() -> class_2561.method_43470("Preview cleared."), true);
        return 1;
    }

    /**
     * Changes only the facing, to its method_10153 value; the mounted face and area stay the same,
     * and running the command twice gives back the original facing.
     */
    private static int mirrorLookedBoard(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }

        def.facing = def.facing.method_10153();
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470("Board rotated 180 degrees: " + def.key + " -> " + def.facing.method_10151()), true);
        return 1;
    }

    /**
     * Sets the facing directly. The new direction must share the axis of the mounted face, so on a
     * horizontal axis there are just two choices: the mounted face itself or its method_10153
     * value.
     */
    private static int refacingLookedBoard(class_2168 source, String directionRaw) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }

        class_2350 direction = parseHorizontalDirection(source, directionRaw);
        if (direction == null) {
            return 0;
        }
        if (direction.method_10166() != def.mountedFacing.method_10166()) {
            source.method_9213(class_2561.method_43470("Refacing must stay on the same axis as the mounted wall: "
                    + def.mountedFacing.method_10166().name().toLowerCase()));
            return 0;
        }

        def.facing = direction;
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470("Board facing set to " + def.facing.method_10151() + "."), true);
        return 1;
    }

    /**
     * Changes which face of the existing area the board is mounted on, keeping min and max; the
     * new face must lie on the same axis as the old one.
     */
    private static int remountLookedBoard(class_2168 source, String directionRaw) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }

        class_2350 direction = parseHorizontalDirection(source, directionRaw);
        if (direction == null) {
            return 0;
        }
        if (direction.method_10166() != def.mountedFacing.method_10166()) {
            source.method_9213(class_2561.method_43470("Remount must stay on the same wall axis as the current board."));
            return 0;
        }

        // The old values are saved before the definition is changed ahead of validation; if the
        // surface check fails, both fields are put back, so a failed remount leaves the definition
        // as it was.
        class_2350 oldMounted = def.mountedFacing;
        class_2350 oldFacing = def.facing;
        def.mountedFacing = direction;
        // A board that had the default facing for its old mounted face gets the default for the
        // new one, and a mirrored board stays mirrored.
        def.facing = preserveFacingRelation(oldFacing, oldMounted, direction);
        // Rebuilds the area from the stored corners; no overlap check is made, since min and max
        // stay the same.
        WallArea area = WallArea.from(def.min, def.max);
        if (!validateBoardSurface(source, level, area, def.mountedFacing)) {
            def.mountedFacing = oldMounted;
            def.facing = oldFacing;
            return 0;
        }

        // Unlike applyBoardSelectionToDefinition, existing displays are not removed first; the
        // definition goes straight to refreshDefinition, which calls ensureAndUpdateDisplays.
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470("Board remounted to " + def.mountedFacing.method_10151() + "."), true);
        return 1;
    }

    /**
     * Resize and move share applyBoardSelectionToDefinition; resize picks the board by gaze rather
     * than by id and differs only in the prefix of the success message.
     */
    private static int resizeLookedBoard(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }
        return applyBoardSelectionToDefinition(source, player, def, "Board resized");
    }

    /**
     * Finds the board by gaze, so only board-mode definitions can be shown this way.
     */
    private static int infoLookedBoard(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }
        sendDefinitionInfo(source, def);
        return 1;
    }

    /**
     * Looks the definition up by key, so hologram definitions can be inspected here too.
     */
    private static int infoById(class_2168 source, String id) {
        LeaderboardDefinition def = LeaderboardSavedData.get(source.method_9211()).findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }
        sendDefinitionInfo(source, def);
        return 1;
    }

    private static int refreshLookedBoard(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        LeaderboardDefinition def = requireLookedBoardDefinition(source, player);
        if (def == null) {
            return 0;
        }
        // refreshOne's boolean result decides the outcome; false is reported as an error and
        // returns 0.
        if (!LeaderboardService.get().refreshOne(source.method_9211(), def)) {
            source.method_9213(class_2561.method_43470("Unable to refresh this leaderboard."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Leaderboard refreshed: " + def.key), true);
        return 1;
    }

    /**
     * Displays are removed first, while the definition can still be used to resolve its level; if
     * resolveLevel returns null, display removal is skipped but the definition is still deleted.
     */
    private static int removeById(class_2168 source, String id) {
        MinecraftServer server = source.method_9211();
        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        LeaderboardDefinition def = data.findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }
        class_3218 level = LeaderboardService.get().resolveLevel(server, def);
        if (level != null) {
            DisplayManager.removeAll(level, def);
        }
        data.remove(def.key);
        // Other edits only mark the data dirty through refreshDefinition; removal also calls
        // syncJson immediately.
        LeaderboardSavedData.syncJson(server);
        source.method_9226(() -> class_2561.method_43470("Leaderboard removed: " + def.key), true);
        return 1;
    }

    /**
     * Dispatches on mode: a hologram moves to the player's position, and a board moves onto the
     * current wand selection.
     */
    private static int moveLeaderboard(class_2168 source, String id) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        MinecraftServer server = source.method_9211();
        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        LeaderboardDefinition def = data.findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }

        if (def.mode == LeaderboardDefinition.DisplayMode.HOLOGRAM) {
            return moveHologramHere(source, player, def);
        }
        return applyBoardSelectionToDefinition(source, player, def, "Board moved");
    }

    /**
     * Uses only the player's current level for removing and respawning, so the stored dimension
     * must match it.
     */
    private static int moveHologramHere(class_2168 source, class_3222 player, LeaderboardDefinition def) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }
        if (!def.dimension.equals(level.method_27983().method_29177().toString())) {
            source.method_9213(class_2561.method_43470("Move this hologram from the same dimension where it was created."));
            return 0;
        }
        // Old displays are removed before min and max change, while the definition still points at
        // the old spot.
        DisplayManager.removeAll(level, def);
        class_2338 base = player.method_24515();
        // Zeroed in the same way as a new definition and as applyBoardSelectionToDefinition does.
        def.lastRefreshEpochMs = 0L;
        def.min = base;
        // The hologram area is a five-block column from the player's block position up to four
        // blocks above, the same shape create uses. Standing at y=64 gives a min at y=64 and a max
        // at y=68.
        def.max = base.method_10086(4);
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470("Leaderboard moved here: " + def.key), true);
        return 1;
    }

    /**
     * Sends a header and then one line per definition; hologram lines also show the configured
     * line count.
     */
    private static int list(class_2168 source) {
        MinecraftServer server = source.method_9211();
        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        if (data.getLeaderboards().isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No leaderboards."), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("Leaderboards:"), false);
        for (LeaderboardDefinition def : data.getLeaderboards()) {
            source.method_9226(() -> class_2561.method_43470(
                    def.key + " | " + def.type.name().toLowerCase() + " | " + def.mode.name().toLowerCase()
                            + (def.mode == LeaderboardDefinition.DisplayMode.HOLOGRAM ? " | lines=" + def.hologramLineCount : "")
                    + " | " + def.dimension + " | " + def.min + " -> " + def.max
            ), false);
        }
        return 1;
    }

    private static int debugStatus(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470(
                "Debug flags | fake_entries=" + DisplayManager.debugFakeEntriesEnabled()
        ), false);
        return 1;
    }

    private static int debugFakeEntriesStatus(class_2168 source) {
        boolean enabled = DisplayManager.debugFakeEntriesEnabled();
        source.method_9226(() -> class_2561.method_43470("Fake leaderboard entries debug is currently " + (enabled ? "ON" : "OFF") + "."), false);
        // The command result mirrors the flag, 1 when it is on and 0 when it is off.
        return enabled ? 1 : 0;
    }

    /**
     * Changing the flag refreshes every leaderboard straight away, so fake entries appear or
     * disappear without waiting for another refresh.
     */
    private static int setDebugFakeEntries(class_2168 source, boolean enabled) {
        DisplayManager.setDebugFakeEntriesEnabled(enabled);
        LeaderboardService.get().refreshAll(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("Fake leaderboard entries debug set to " + (enabled ? "ON" : "OFF") + "."), true);
        return 1;
    }

    /**
     * Reports the configured line count together with the rows actually shown. A count of 15 is
     * shown as 8 rows in a two-column layout.
     */
    private static int hologramLinesInfo(class_2168 source, String id) {
        LeaderboardDefinition def = LeaderboardSavedData.get(source.method_9211()).findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }
        if (def.mode != LeaderboardDefinition.DisplayMode.HOLOGRAM) {
            source.method_9213(class_2561.method_43470("This leaderboard is not a hologram."));
            return 0;
        }
        // Rows come from the clamped count, while the layout text below tests the raw stored count
        // against 10.
        int visibleRows = visibleHologramRows(def.hologramLineCount);
        source.method_9226(() -> class_2561.method_43470(
                "Hologram lines | id=" + def.key
                        + " configured=" + def.hologramLineCount
                        + " visibleRows=" + visibleRows
                        + (def.hologramLineCount > 10 ? " | layout=2 columns" : " | layout=1 column")
        ), false);
        return 1;
    }

    private static int setHologramLines(class_2168 source, String id, int count) {
        LeaderboardDefinition def = LeaderboardSavedData.get(source.method_9211()).findByKey(id);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard id: " + id));
            return 0;
        }
        if (def.mode != LeaderboardDefinition.DisplayMode.HOLOGRAM) {
            source.method_9213(class_2561.method_43470("This leaderboard is not a hologram."));
            return 0;
        }
        // The parser already limits count to 3 to 20; clampHologramLineCount is applied again
        // before the value is stored.
        def.hologramLineCount = LeaderboardDefinition.clampHologramLineCount(count);
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470(
                "Hologram lines updated: " + def.key + " | configured=" + def.hologramLineCount
                        + " | visibleRows=" + visibleHologramRows(def.hologramLineCount)
        ), true);
        return 1;
    }

    /**
     * Any exception from LeaderboardType.parse is turned into an error message and a null return,
     * which create checks before going on.
     */
    private static LeaderboardType parseType(class_2168 source, String typeRaw) {
        try {
            return LeaderboardType.parse(typeRaw);
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Unknown leaderboard type: " + typeRaw));
            return null;
        }
    }

    private static class_2350 parseHorizontalDirection(class_2168 source, String raw) {
        class_2350 direction = class_2350.method_10168(raw);
        // method_10168 looks the name up; a null result, or a direction whose axis fails
        // method_10179, is rejected with the same message.
        if (direction == null || !direction.method_10166().method_10179()) {
            source.method_9213(class_2561.method_43470("Direction must be north, south, east or west."));
            return null;
        }
        return direction;
    }

    /**
     * Turns the two corners into a WallArea and requires both height and width to be 2 to 5
     * blocks, inclusive. A selection 3 wide and 6 tall fails the height check; 5 by 5 passes.
     * WallArea.from signals unusable corner pairs with IllegalArgumentException, and its message
     * is shown unchanged.
     */
    private static WallArea resolveBoardArea(class_2168 source, Selection sel) {
        WallArea area;
        try {
            area = WallArea.from(sel.first(), sel.second());
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return null;
        }
        if (area.height < 2 || area.height > 5) {
            source.method_9213(class_2561.method_43470("Height must be between 2 and 5 blocks."));
            return null;
        }
        if (area.width < 2 || area.width > 5) {
            source.method_9213(class_2561.method_43470("Width must be between 2 and 5 blocks."));
            return null;
        }
        return area;
    }

    /**
     * Picks the face the board is mounted on. A horizontal face locked by pos1 wins; otherwise the
     * method_10153 value of the player's method_5735 is used, replaced by the face of a block in
     * view when that face is horizontal. The result must lie on the area's normal axis; if it does
     * not, fallbackFacing picks a face on that axis.
     */
    private static class_2350 resolveBoardMountedFacing(class_3222 player, Selection sel, WallArea area) {
        class_2350 preferred = sel.lockedFace;
        if (preferred == null || !preferred.method_10166().method_10179()) {
            preferred = resolveHorizontalFacing(player.method_5735().method_10153());
            // This second ray cast runs only when no locked face was usable.
            class_239 hit = player.method_5745(LOOK_RANGE, 0.0F, false);
            if (hit instanceof class_3965 blockHit && blockHit.method_17780().method_10166().method_10179()) {
                preferred = blockHit.method_17780();
            }
        }
        if (preferred.method_10166() == area.normalAxis) {
            return preferred;
        }
        return fallbackFacing(area.normalAxis, preferred);
    }

    /**
     * Returns the direction unchanged when its axis passes method_10179, and otherwise falls back
     * to field_11043.
     */
    private static class_2350 resolveHorizontalFacing(class_2350 direction) {
        return direction.method_10166().method_10179() ? direction : class_2350.field_11043;
    }

    /**
     * Maps an axis to a face on it, keeping the hint only when it equals the one direction tested
     * for that axis. For field_11048 the result is field_11039 if the hint is that, else
     * field_11034; for field_11051 it is field_11035 or else field_11043; field_11052 always gives
     * field_11043.
     */
    private static class_2350 fallbackFacing(class_2350.class_2351 axis, class_2350 hint) {
        return switch (axis) {
            case field_11048 -> hint == class_2350.field_11039 ? class_2350.field_11039 : class_2350.field_11034;
            case field_11051 -> hint == class_2350.field_11035 ? class_2350.field_11035 : class_2350.field_11043;
            case field_11052 -> class_2350.field_11043;
        };
    }

    /**
     * Checks the area against each saved definition in the same dimension, comparing the level's
     * method_29177 string. excludeKey is compared case-insensitively, so a board being moved or
     * resized does not collide with its own current box; a null excludeKey excludes nothing.
     */
    private static boolean hasOverlap(LeaderboardSavedData data, class_3218 level, WallArea area, String excludeKey) {
        for (LeaderboardDefinition existing : data.getLeaderboards()) {
            if (excludeKey != null && existing.key.equalsIgnoreCase(excludeKey)) {
                continue;
            }
            if (!existing.dimension.equals(level.method_27983().method_29177().toString())) {
                continue;
            }
            if (WallArea.intersects(area.min, area.max, existing.min, existing.max)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the mounted face to lie on the area's normal axis, then checks every block in the
     * inclusive min-to-max box. The first air block, or block whose face fails method_26206, stops
     * the check and its position goes into the message.
     */
    private static boolean validateBoardSurface(class_2168 source, class_3218 level, WallArea area, class_2350 mountedFacing) {
        if (mountedFacing.method_10166() != area.normalAxis) {
            source.method_9213(class_2561.method_43470("Selected wall axis and mounted face do not match."));
            return false;
        }
        // The loops run y, then x, then z, so a failure in the lowest layer is found before any
        // above it.
        for (int y = area.min.method_10264(); y <= area.max.method_10264(); y++) {
            for (int x = area.min.method_10263(); x <= area.max.method_10263(); x++) {
                for (int z = area.min.method_10260(); z <= area.max.method_10260(); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215()) {
                        source.method_9213(class_2561.method_43470("Selection contains air at " + pos + "."));
                        return false;
                    }
                    if (!state.method_26206(level, pos, mountedFacing)) {
                        source.method_9213(class_2561.method_43470("Block face is not sturdy enough at " + pos + " for face " + mountedFacing.method_10151() + "."));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Searches entities rather than blocks: the segment runs from the eye position LOOK_RANGE
     * blocks along the look vector, and candidates come from the player's bounding box stretched
     * along that vector and grown by 1 on each side. Only LeaderboardBoardEntity instances passing
     * method_5863 qualify, within a squared distance of 400; a miss returns null.
     */
    private static LeaderboardBoardEntity findLookedAtBoard(class_3222 player) {
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5720().method_1021(LOOK_RANGE));
        class_3966 hit = class_1675.method_18075(
                player,
                start,
                end,
                player.method_5829().method_18804(player.method_5720().method_1021(LOOK_RANGE)).method_1014(1.0D),
                candidate -> candidate instanceof LeaderboardBoardEntity lookedBoard && lookedBoard.method_5863(),
                LOOK_RANGE * LOOK_RANGE
        );
        if (hit == null) {
            return null;
        }
        class_1297 entity = hit.method_17782();
        // The predicate already limits hits to board entities; the instanceof here also narrows
        // the type for the return value.
        return entity instanceof LeaderboardBoardEntity board ? board : null;
    }

    /**
     * Shared lookup for every gaze-based command: at each failing step it sends its own error and
     * returns null, so callers only return 0. It requires a board entity in view, a non-empty key
     * string in its payload, a saved definition with that key, and board mode, so hologram
     * definitions are always refused here.
     */
    private static LeaderboardDefinition requireLookedBoardDefinition(class_2168 source, class_3222 player) {
        LeaderboardBoardEntity board = findLookedAtBoard(player);
        if (board == null) {
            source.method_9213(class_2561.method_43470("Look directly at a leaderboard board."));
            return null;
        }
        // The payload key is the only link from the entity to its definition; an entity with a
        // missing or empty key cannot be edited.
        String key = board.getPayload().method_10558("key");
        if (key == null || key.isEmpty()) {
            source.method_9213(class_2561.method_43470("This board has no linked leaderboard key."));
            return null;
        }
        LeaderboardDefinition def = LeaderboardSavedData.get(source.method_9211()).findByKey(key);
        if (def == null) {
            source.method_9213(class_2561.method_43470("Unable to find leaderboard definition for: " + key));
            return null;
        }
        if (def.mode != LeaderboardDefinition.DisplayMode.BOARD) {
            source.method_9213(class_2561.method_43470("This leaderboard is not a board."));
            return null;
        }
        return def;
    }

    /**
     * Builds a single line; the hologram-only fields are appended only in hologram mode, and the
     * size comes from the definition's own width and height.
     */
    private static void sendDefinitionInfo(class_2168 source, LeaderboardDefinition def) {
        source.method_9226(() -> class_2561.method_43470(
                "Leaderboard info | id=" + def.key
                        + " mode=" + def.mode.name().toLowerCase()
                        + " type=" + def.type.name().toLowerCase()
                        + " facing=" + def.facing.method_10151()
                        + " mountedFacing=" + def.mountedFacing.method_10151()
                        + " size=" + def.width() + "x" + def.height()
                        + (def.mode == LeaderboardDefinition.DisplayMode.HOLOGRAM ? " hologramLines=" + def.hologramLineCount + " visibleRows=" + visibleHologramRows(def.hologramLineCount) : "")
                        + " dimension=" + def.dimension
                        + " min=" + def.min
                        + " max=" + def.max
        ), false);
    }

    // More than 10 lines are laid out in two columns.
    private static int visibleHologramRows(int configuredLines) {
        int clamped = LeaderboardDefinition.clampHologramLineCount(configuredLines);
        // Counts up to 10 are shown one row per line; above 10 the rows are half the count,
        // rounded up. 10 gives 10 rows, 11 gives 6, 15 gives 8 and 20 gives 10.
        return clamped <= 10 ? clamped : (clamped + 1) / 2;
    }

    /**
     * Gives the default facing for a mounted face: on axis field_11048 it is the mounted face's
     * method_10153 value, on any other axis the mounted face itself. A mounted face M on
     * field_11048 yields M.method_10153(); a mounted face N on field_11051 yields N.
     */
    private static class_2350 defaultFacingForMounted(class_2350 mountedFacing) {
        return mountedFacing.method_10166() == class_2350.class_2351.field_11048 ? mountedFacing.method_10153() : mountedFacing;
    }

    // Keeps a board's facing default or flipped when its mounted face changes.
    private static class_2350 preserveFacingRelation(class_2350 oldFacing, class_2350 oldMountedFacing, class_2350 newMountedFacing) {
        // Classifies the old facing as default or not by comparing it with defaultFacingForMounted
        // of the old mounted face, then rebuilds that relation for the new one. With old mounted
        // M, an old facing equal to the default for M and new mounted N, the result is the default
        // for N; had the old facing been flipped, the result is that default passed through
        // method_10153.
        boolean usedDefaultFacing = oldFacing == defaultFacingForMounted(oldMountedFacing);
        return usedDefaultFacing
                ? defaultFacingForMounted(newMountedFacing)
                : defaultFacingForMounted(newMountedFacing).method_10153();
    }

    /**
     * Single step run after every edit: gets the snapshot for the definition's type, updates
     * displays only when the level resolves, and marks the saved data dirty in either case so the
     * change is kept even if nothing could be drawn.
     */
    private static void refreshDefinition(MinecraftServer server, LeaderboardDefinition def) {
        // The snapshot is requested by def.type alone, not by the definition itself.
        LeaderboardSnapshot snapshot = LeaderboardService.get().getOrComputeSnapshot(server, def.type);
        class_3218 level = LeaderboardService.get().resolveLevel(server, def);
        if (level != null) {
            DisplayManager.ensureAndUpdateDisplays(level, def, snapshot);
        }
        LeaderboardSavedData.markDirty(server);
    }

    /**
     * Moves or resizes a board onto the current selection. Every check runs before the definition
     * is touched: same dimension, complete selection, size, face, surface, and overlap excluding
     * the board's own key. Only then are the old displays removed and the new area, faces and
     * refresh time written, followed by refreshDefinition.
     */
    private static int applyBoardSelectionToDefinition(class_2168 source, class_3222 player, LeaderboardDefinition def, String successPrefix) {
        if (!(player.method_37908() instanceof class_3218 level)) {
            source.method_9213(class_2561.method_43470("Invalid world."));
            return 0;
        }
        if (!def.dimension.equals(level.method_27983().method_29177().toString())) {
            source.method_9213(class_2561.method_43470("You must be in the same dimension as this board to edit its wall area."));
            return 0;
        }

        Selection sel = SELECTIONS.getOrCreate(player);
        if (!sel.isComplete()) {
            source.method_9213(class_2561.method_43470("Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."));
            return 0;
        }

        WallArea area = resolveBoardArea(source, sel);
        if (area == null) {
            return 0;
        }

        class_2350 newMountedFacing = resolveBoardMountedFacing(player, sel, area);
        // Computed from the old facing and mounted face before the assignments below overwrite
        // them; computing it afterwards would compare the new values with themselves.
        class_2350 newFacing = preserveFacingRelation(def.facing, def.mountedFacing, newMountedFacing);
        if (!validateBoardSurface(source, level, area, newMountedFacing)) {
            return 0;
        }

        LeaderboardSavedData data = LeaderboardSavedData.get(source.method_9211());
        if (hasOverlap(data, level, area, def.key)) {
            source.method_9213(class_2561.method_43470("This area overlaps an existing leaderboard."));
            return 0;
        }

        // Removal happens while def still holds the old area and faces, before they are replaced
        // below.
        DisplayManager.removeAll(level, def);
        def.min = area.min;
        def.max = area.max;
        def.mountedFacing = newMountedFacing;
        def.facing = newFacing;
        // Zero is the same refresh time a newly created definition starts with.
        def.lastRefreshEpochMs = 0L;
        refreshDefinition(source.method_9211(), def);
        source.method_9226(() -> class_2561.method_43470(successPrefix + ": " + def.key + " | face=" + def.facing.method_10151() + " | mounted=" + def.mountedFacing.method_10151()), true);
        return 1;
    }

    /**
     * Creates and saves a new definition. A board takes its area, level and mounted face from the
     * wand selection and must pass the size, surface and overlap checks; a hologram uses a
     * five-block column at the player's position, with a mounted face from the method_10153 value
     * of the player's method_5735, and skips those checks. New definitions start with 10 hologram
     * lines, a zero refresh time and an empty list.
     */
    private static int create(class_2168 source, String id, String typeRaw, String modeRaw) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        MinecraftServer server = source.method_9211();

        LeaderboardType type = parseType(source, typeRaw);
        if (type == null) return 0;

        LeaderboardDefinition.DisplayMode mode;
        // Matched case-insensitively, so "Board" or "BOARD" work as well as the suggested
        // lower-case words.
        if (modeRaw.equalsIgnoreCase("board")) mode = LeaderboardDefinition.DisplayMode.BOARD;
        else if (modeRaw.equalsIgnoreCase("hologram")) mode = LeaderboardDefinition.DisplayMode.HOLOGRAM;
        else {
            source.method_9213(class_2561.method_43470("Unknown mode: " + modeRaw + " (use hologram or board)"));
            return 0;
        }

        class_3218 level;
        Selection sel = SELECTIONS.getOrCreate(player);
        if (mode == LeaderboardDefinition.DisplayMode.BOARD) {
            if (!sel.isComplete()) {
                source.method_9213(class_2561.method_43470("Selection incomplete. Use the wand or /leaderboard pos1 and /leaderboard pos2."));
                return 0;
            }
            // For boards the level comes from the selection rather than from where the player
            // stands, so the board is placed in the level the selection reports.
            if (!(sel.level() instanceof class_3218)) {
                source.method_9213(class_2561.method_43470("Invalid world."));
                return 0;
            }
            level = (class_3218) sel.level();
        } else {
            if (!(player.method_37908() instanceof class_3218)) {
                source.method_9213(class_2561.method_43470("Invalid world."));
                return 0;
            }
            level = (class_3218) player.method_37908();
        }

        LeaderboardSavedData data = LeaderboardSavedData.get(server);
        // The duplicate-id check comes after the mode, selection and level checks, so those errors
        // are reported first.
        if (data.findByKey(id) != null) {
            source.method_9213(class_2561.method_43470("This id already exists: " + id));
            return 0;
        }

        WallArea area;
        class_2350 mountedFacing;
        class_2350 facing;
        if (mode == LeaderboardDefinition.DisplayMode.BOARD) {
            area = resolveBoardArea(source, sel);
            if (area == null) {
                return 0;
            }
            mountedFacing = resolveBoardMountedFacing(player, sel, area);
            if (!validateBoardSurface(source, level, area, mountedFacing)) {
                return 0;
            }
            if (hasOverlap(data, level, area, null)) {
                source.method_9213(class_2561.method_43470("This area overlaps an existing leaderboard."));
                return 0;
            }
            // A new board always starts with the default facing for its mounted face; mirror,
            // refacing or remount can change it later.
            facing = defaultFacingForMounted(mountedFacing);
        } else {
            // Standing at block y=70 gives a hologram column from y=70 to y=74.
            class_2338 base = player.method_24515();
            area = WallArea.from(base, base.method_10086(4));
            mountedFacing = resolveHorizontalFacing(player.method_5735().method_10153());
            facing = defaultFacingForMounted(mountedFacing);
        }

        LeaderboardDefinition def = new LeaderboardDefinition(
                id,
                level.method_27983().method_29177().toString(),
                area.min,
                area.max,
                facing,
                mountedFacing,
                type,
                mode,
                10,
                0L,
                new ArrayList<>()
        );
        data.add(def);
        refreshDefinition(server, def);
        // Only the selection preview is cleared here; the stored corners in SELECTIONS are not
        // cleared by this method.
        SelectionPreviewHelper.clear(player);
        source.method_9226(() -> class_2561.method_43470("Leaderboard created: " + id + " (" + type.displayName() + ", " + mode.name().toLowerCase() + ")"), true);
        return 1;
    }
}
