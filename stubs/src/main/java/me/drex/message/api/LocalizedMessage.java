package me.drex.message.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Stand-in for the message library: texts by key from every messages/en_us.json on the class
 * path, with ${name} filled by the placeholders given.
 */
public final class LocalizedMessage {
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        try {
            for (URL url : Collections.list(LocalizedMessage.class.getClassLoader().getResources("messages/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject messages = JsonParser.parseReader(reader).getAsJsonObject();
                    messages.keySet().forEach(key -> MESSAGES.put(key, messages.get(key).getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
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
