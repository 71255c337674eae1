package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's registry manager: one message type entry per key.
 */
public interface class_5455 {
    class class_6890 implements class_5455 {
        private final Map<String, class_2556> entries = new HashMap<>();

        public class_2556 method_66874(String key) {
            return entries.computeIfAbsent(key, k -> new class_2556());
        }
    }
}
