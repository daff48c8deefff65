// Stand-in for the game (not served here): ServerPlayer, with what the game does on a right- or left-click, under the runtime name the mod is written against.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** Reach for blocks and entities, as in creative mode. */
    public static final double REACH = 5.0;

    private final class_3442 stats;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.stats = new class_3442(server.method_27050(class_5218.field_24181).resolve(profile.getId() + ".json"));
    }

    public class_3442 method_14248() {
        return stats;
    }

    /** The nearest pickable entity looked at within reach, unless a block is nearer. */
    public class_3966 lookedEntity() {
        class_243 eye = method_33571();
        class_243 reach = method_5720().method_1021(REACH);
        class_239 block = method_5745(REACH, 0.0f, false);
        double limitSq = block instanceof class_3965 ? eye.distanceToSqr(block.location()) : REACH * REACH;
        return class_1675.method_18075(this, eye, eye.method_1019(reach), method_5829().method_18804(reach).method_1014(1.0), class_1297::method_5863, limitSq);
    }

    /** Right-click: the entity looked at, else the held item on the block looked at. */
    public class_1269 use() {
        class_3966 entityHit = lookedEntity();
        if (entityHit != null) {
            return UseEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.field_5808, entityHit.method_17782(), entityHit);
        }
        class_1799 held = method_31548().getSelected();
        if (held != null && method_5745(REACH, 0.0f, false) instanceof class_3965 blockHit) {
            return held.getItem().method_7884(new class_1838(this, class_1268.field_5808, blockHit));
        }
        return class_1269.field_5811;
    }

    /** Left-click on the entity looked at. */
    public class_1269 attack() {
        class_3966 entityHit = lookedEntity();
        if (entityHit == null) return class_1269.field_5811;
        return AttackEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.field_5808, entityHit.method_17782(), null);
    }
}
