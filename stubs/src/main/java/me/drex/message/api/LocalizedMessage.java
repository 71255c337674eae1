package me.drex.message.api;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Stand-in for the message library: texts by key from every messages/en_us.json on the class
 * path, with ${name} filled by the placeholders given.
 */
public final class LocalizedMessage {
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        for (JsonObject messages : FabricLoader.readResources("messages/en_us.json")) {
            messages.keySet().forEach(key -> MESSAGES.put(key, messages.get(key).getAsString()));
        }
    }

    public static class_5250 localized(String key) {
        return builder(key).build();
    }

    public static Builder builder(String key) {
        return new Builder(key);
    }

    public static final class Builder {
        private final String key;
        private final Map<String, Object> placeholders = new HashMap<>();

        private Builder(String key) {
            this.key = key;
        }

        public Builder addPlaceholder(String name, Object value) {
            placeholders.put(name, value);
            return this;
        }

        public class_5250 build() {
            String text = MESSAGES.getOrDefault(key, key);
            for (Map.Entry<String, Object> placeholder : placeholders.entrySet()) {
                text = text.replace("${" + placeholder.getKey() + "}", String.valueOf(placeholder.getValue()));
            }
            return class_2561.method_43470(text);
        }
    }
}
