package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for the command library's argument node: parses one word, or the rest of the line
 * for a greedy type, into the context under its name.
 */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    protected boolean isGreedy() {
        return type.isGreedy();
    }

    @Override
    public String parse(String line, CommandContext<S> context) throws CommandSyntaxException {
        String[] words = isGreedy() ? new String[] {line} : line.split(" ", 2);
        context.putArgument(name, type.parse(words[0], context.getSource()));
        return words.length > 1 ? words[1] : "";
    }
}
