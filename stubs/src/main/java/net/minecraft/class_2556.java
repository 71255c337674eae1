package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for the game's message type: its registry keys, and the parameters a message is sent
 * with (the type's entry and the sender's name).
 */
public class class_2556 {
    public static final String field_11737 = "chat";
    public static final String field_39228 = "field_39228";

    public record class_7602(class_2556 comp_919, class_2561 name, Optional<class_2561> targetName) {}
}
