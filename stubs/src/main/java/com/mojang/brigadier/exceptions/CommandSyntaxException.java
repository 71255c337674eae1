package com.mojang.brigadier.exceptions;

/**
 * Stand-in for the command library's error for a line that cannot be parsed or run.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
