package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for the game's player argument: the name of a player who is online.
 */
public class class_2186 {
    public static ArgumentType<class_3222> method_9305() {
        // Only an exact online name parses here; the game also accepts selectors and UUIDs.
        return (text, source) -> {
            class_3222 player = ((class_2168) source).method_9211().method_3760().byName(text);
            if (player == null) {
                throw new CommandSyntaxException("No player was found");
            }
            return player;
        };
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_3222.class);
    }
}
