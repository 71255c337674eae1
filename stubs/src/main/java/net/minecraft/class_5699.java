package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

/**
 * Stand-in for the game's codec holder: the String codec.
 */
public class class_5699 {
    public static final Codec<String> field_41759 = new Codec<>() {
        @Override
        public JsonElement encode(String value) {
            return new JsonPrimitive(value);
        }

        @Override
        public String decode(JsonElement element) {
            return element.getAsString();
        }
    };
}
