package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for the command library's dispatcher: parses a typed line along the registered tree,
 * skipping nodes whose requirement the source does not meet, and runs the command it reaches.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Command<S> command = find(root, line.trim(), context, error);
        if (command == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(context);
    }

    /**
     * The first branch that reads the whole line and ends on a command wins. A branch whose
     * argument does not parse is left, and its error kept for when no later branch gets further.
     */
    private Command<S> find(ArgumentBuilder<S, ?> node, String rest, CommandContext<S> context, CommandSyntaxException[] error) {
        if (rest.isEmpty()) {
            return node.getCommand();
        }
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(context.getSource())) {
                continue;
            }
            try {
                String after = child.parse(rest, context);
                if (after != null) {
                    error[0] = null;
                    Command<S> command = find(child, after, context, error);
                    if (command != null) {
                        return command;
                    }
                }
            } catch (CommandSyntaxException e) {
                error[0] = e;
            }
        }
        return null;
    }
}
