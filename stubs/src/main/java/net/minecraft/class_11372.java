package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * Stand-in for the game's write view over an entity's saved data.
 */
public class class_11372 {
    /**
     * Data is written into a Gson object here rather than the game's NBT.
     */
    private final JsonObject data;

    public class_11372(JsonObject data) {
        this.data = data;
    }

    public <T> class_11373<T> method_71467(String key, Codec<T> codec) {
        JsonArray list = new JsonArray();
        data.add(key, list);
        return new class_11373<>(list, codec);
    }

    public static class class_11373<T> {
        private final JsonArray list;
        private final Codec<T> codec;

        class_11373(JsonArray list, Codec<T> codec) {
            this.list = list;
            this.codec = codec;
        }

        public void method_71484(T value) {
            list.add(codec.encode(value));
        }
    }
}
