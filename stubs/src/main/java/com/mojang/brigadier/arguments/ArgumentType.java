package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for the command library's argument type: reads one word, or the rest of the line
 * when greedy, for the command's source.
 */
public interface ArgumentType<T> {
    T parse(String text, Object source) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
