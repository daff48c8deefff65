// Stand-in for the game (not served here): CommandSourceStack (a player's), under the runtime name the mod is written against.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public boolean method_9259(int level) {
        return player != null && player.method_5687(level);
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored in this stub; the game also relays the message to other
        // operators when it is true.
        if (player != null) player.method_43496(message.get());
    }

    public void method_9213(class_2561 message) {
        if (player != null) player.sendFailure(message);
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
