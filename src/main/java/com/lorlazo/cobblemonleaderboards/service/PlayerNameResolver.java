package com.lorlazo.cobblemonleaderboards.service;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Name shown for a ranked player: the online name, else the server's user cache, else the UUID.
 */
public final class PlayerNameResolver {
    private PlayerNameResolver() {}

    public static String resolve(MinecraftServer server, UUID uuid) {
        class_3222 online = server.method_3760().method_14602(uuid);
        if (online != null) {
            return online.method_7334().getName();
        }
        return server.method_3793().method_14512(uuid)
                .map(profile -> profile.getName())
                .orElse(uuid.toString());
    }
}
