package net.minecraft;

/**
 * Stand-in for the game's chat message: its content.
 */
public record class_7471(class_2561 method_46291) {
    public static class_7471 method_45041(String text) {
        return new class_7471(class_2561.method_43470(text));
    }
}
