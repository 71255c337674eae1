package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for the game's message argument: the rest of the line as text.
 */
public class class_2196 {
    public static ArgumentType<class_2561> method_9340() {
        return new ArgumentType<>() {
            @Override
            public class_2561 parse(String text, Object source) {
                // Selectors stay literal here, where the game replaces them with entity names.
                return class_2561.method_43470(text);
            }

            @Override
            public boolean isGreedy() {
                return true;
            }
        };
    }

    public static class_2561 method_9339(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2561.class);
    }
}
