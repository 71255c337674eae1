package net.minecraft;

/**
 * Stand-in for the game's text: a literal content and what is appended to it.
 */
public interface class_2561 {
    static class_2561 method_30163(String text) {
        return class_5250.method_43477(text);
    }

    static class_5250 method_43470(String text) {
        return class_5250.method_43477(text);
    }

    String method_10851();

    String getString();
}
