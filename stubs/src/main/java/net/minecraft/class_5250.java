package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's mutable text: appending changes this text and returns it.
 */
public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String content) {
        this.content = content;
    }

    public static class_5250 method_43477(String content) {
        return new class_5250(content);
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String method_10851() {
        return content;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(content);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        // Gives the plain text here; the game's toString gives a debug form.
        return getString();
    }
}
