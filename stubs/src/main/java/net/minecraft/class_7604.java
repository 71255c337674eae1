package net.minecraft;

/**
 * Stand-in for the game's sent message.
 */
public record class_7604(class_7471 message) {
    public static class_7604 method_44857(class_7471 message) {
        return new class_7604(message);
    }
}
