package eu.pb4.placeholders.api;

import net.minecraft.class_2561;

/**
 * Stand-in for the placeholder library: resolves %player:name% against the context's player.
 */
public final class Placeholders {
    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        return class_2561.method_43470(text.getString().replace("%player:name%", context.player().method_5820()));
    }
}
