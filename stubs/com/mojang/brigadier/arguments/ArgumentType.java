// Stand-in for Brigadier (not served here): only what the mod and the host call, doing the real work.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one space-separated word of the input. */
    T parse(String word) throws CommandSyntaxException;
}
