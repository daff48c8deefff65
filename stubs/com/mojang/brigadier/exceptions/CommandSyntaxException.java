// Stand-in for Brigadier (not served here): only what the mod and the host call, doing the real work.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
