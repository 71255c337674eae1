package eu.pb4.placeholders.api;

import net.minecraft.class_3222;

/**
 * Stand-in for the placeholder library's context: the player placeholders resolve against.
 */
public record PlaceholderContext(class_3222 player) {
    public static PlaceholderContext of(class_3222 player) {
        return new PlaceholderContext(player);
    }
}
