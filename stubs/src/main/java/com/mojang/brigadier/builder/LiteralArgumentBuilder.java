package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for the command library's literal node: matches one word.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    /**
     * The library's builders never parse; this one matches its own word.
     */
    @Override
    public String parse(String line, CommandContext<S> context) {
        String[] words = line.split(" ", 2);
        return !words[0].equals(literal) ? null : words.length > 1 ? words[1] : "";
    }
}
