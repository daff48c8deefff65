package com.lorlazo.cobblemonleaderboards.selection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public class SelectionManager {

    /**
     * One selection per player UUID; entries stay until clear() is called.
     */
    private final Map<UUID, Selection> selections = new HashMap<>();

    public Selection getOrCreate(class_3222 player) {
        // The level is captured only when the entry is first created and is not updated on later
        // calls.
        return selections.computeIfAbsent(
                player.method_5667(),
                uuid -> new Selection(player.method_37908())
        );
    }

    public Selection get(class_3222 player) {
        return selections.get(player.method_5667());
    }

    public void clear(class_3222 player) {
        selections.remove(player.method_5667());
    }

    /**
     * Set corner 1. Locks the selection plane based on the clicked face (if provided),
     * otherwise falls back to looking direction.
     */
    public void setPos1(class_3222 player, class_2338 clickedPos) {
        setPos1(player, clickedPos, null);
    }

    public void setPos1(class_3222 player, class_2338 clickedPos, class_2350 clickedFace) {
        Selection sel = getOrCreate(player);

        sel.setFirst(clickedPos);

        // Corner 1 is also the anchor that setPos2 snaps onto, so both fields are set together.
        sel.lockedPos1 = clickedPos;
        // resolveSelectionFace always returns a horizontal face, so the Z or X snap in setPos2
        // always applies after this.
        sel.lockedFace = resolveSelectionFace(player, clickedFace);
    }

    /**
     * Set corner 2. If corner 1 is already set, this snaps corner 2 onto the locked plane.
     */
    public void setPos2(class_3222 player, class_2338 clickedPos) {
        setPos2(player, clickedPos, null);
    }

    public void setPos2(class_3222 player, class_2338 clickedPos, class_2350 clickedFace) {
        Selection sel = getOrCreate(player);

        // If pos1 isn't set, just behave normally
        if (sel.lockedPos1 == null) {
            sel.setSecond(clickedPos);
            return;
        }

        // The face normal axis is LOCKED to pos1.
        class_2350 face = sel.lockedFace;
        if (face == null) {
            // Fallback (shouldn't happen if pos1 was set), but just in case:
            face = resolveSelectionFace(player, clickedFace);
            sel.lockedFace = face;
        }

        class_2338 snapped = clickedPos;

        // Snap according to the *normal axis* we clicked on pos1
        if (face == class_2350.field_11043 || face == class_2350.field_11035) {
            // normal axis = Z → keep the clicked X, fix Z to pos1
            snapped = new class_2338(
                    // allow any X
                    snapped.method_10263(),
                    snapped.method_10264(),
                    // lock Z
                    sel.lockedPos1.method_10260()
            );
        } else if (face == class_2350.field_11034 || face == class_2350.field_11039) {
            // normal axis = X → lock X, allow Y and Z to move
            snapped = new class_2338(
                    // lock X
                    sel.lockedPos1.method_10263(),
                    snapped.method_10264(),
                    // allow any Z
                    snapped.method_10260()
            );
        }

        // Any other face value leaves the clicked position unchanged.
        sel.setSecond(snapped);
    }

    public boolean isComplete(class_3222 player) {
        Selection sel = get(player);
        return sel != null && sel.isComplete();
    }

    /**
     * Returns a *horizontal* (N/S/E/W) face used for axis/plane locking.
     * Prefers the clicked face, then the face of the targeted block, then the player's facing.
     */
    private class_2350 resolveSelectionFace(class_3222 player, class_2350 clickedFace) {
        // A vertical clicked face is ignored, and the fallbacks below are used instead.
        if (clickedFace != null && clickedFace.method_10166().method_10179()) {
            return clickedFace;
        }

        // Fallback: the opposite of the player's horizontal facing, unless the targeted block face is horizontal.
        class_2350 facing = player.method_5735().method_10153();

        class_239 hit = player.method_5745(20.0, 0.0f, false);
        if (hit instanceof class_3965 blockHit) {
            class_2350 hitDir = blockHit.method_17780();
            if (hitDir.method_10166().method_10179()) {
                return hitDir;
            }
        }

        // If the facing is not horizontal either, field_11043 is used, so the result is never
        // null.
        return facing.method_10166().method_10179() ? facing : class_2350.field_11043;
    }
}
