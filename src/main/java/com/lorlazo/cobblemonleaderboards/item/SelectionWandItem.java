/*
 * An item used on a block by a class_3222 that passes method_5687(2) records one corner of that
 * player's selection in the shared SelectionManager, echoes the stored corner in chat and then
 * refreshes the preview through SelectionPreviewHelper. All selection state lives in the
 * SelectionManager passed to the constructor, so the item keeps nothing per player.
 */
package com.lorlazo.cobblemonleaderboards.item;

import com.lorlazo.cobblemonleaderboards.command.SelectionPreviewHelper;
import com.lorlazo.cobblemonleaderboards.selection.SelectionManager;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SelectionWandItem extends class_1792 {

    private final SelectionManager selections;

    public SelectionWandItem(class_1792.class_1793 properties, SelectionManager selections) {
        super(properties);
        this.selections = selections;
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        // If the context's user is not a class_3222, this returns field_5811 before any permission
        // check, selection change or chat message.
        if (!(ctx.method_8036() instanceof class_3222 player)) return class_1269.field_5811;

        if (!player.method_5687(2)) {
            player.method_43496(class_2561.method_43470("You must be OP to use this."));
            return class_1269.field_5814;
        }

        class_2338 pos = ctx.method_8037();
        class_2350 face = ctx.method_8038();

        // Sneaking sets the second corner, otherwise the first
        if (player.method_5715()) {
            selections.setPos2(player, pos, face);
            player.method_43496(class_2561.method_43470("Position 2 set: " + selections.getOrCreate(player).second()));
        } else {
            selections.setPos1(player, pos, face);
            // lockedFace is read back from the stored selection after setPos1, so the message
            // shows the value the manager kept rather than the raw clicked face.
            player.method_43496(class_2561.method_43470("Position 1 set: " + selections.getOrCreate(player).first() + " | face=" + selections.getOrCreate(player).lockedFace.method_10151()));
        }

        // Runs after either corner changes, on the same selection object the chat messages just
        // read from.
        SelectionPreviewHelper.refresh(player, selections.getOrCreate(player));
        return class_1269.field_5812;
    }
}
