package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the command library's builder, which here is also the node of the command tree.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /**
     * Reads this node from the start of the line; returns the rest of the line, or null when a
     * literal does not match.
     */
    public abstract String parse(String line, CommandContext<S> context) throws CommandSyntaxException;

    /**
     * A node that takes the rest of the line is tried after its siblings.
     */
    protected boolean isGreedy() {
        return false;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        arguments.sort(Comparator.comparing(ArgumentBuilder::isGreedy));
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }
}
