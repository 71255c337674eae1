package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for the command library's command: runs with the parsed context.
 */
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
