package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the game's read view over an entity's saved data.
 */
public class class_11368 {
    /**
     * Entity data is held as a Gson object here, where the game stores NBT.
     */
    private final JsonObject data;

    public class_11368(JsonObject data) {
        this.data = data;
    }

    public <T> class_11369<T> method_71437(String key, Codec<T> codec) {
        List<T> values = new ArrayList<>();
        if (data.has(key)) {
            for (JsonElement element : data.getAsJsonArray(key)) {
                values.add(codec.decode(element));
            }
        }
        return new class_11369<>(values);
    }

    public static class class_11369<T> implements Iterable<T> {
        private final List<T> values;

        class_11369(List<T> values) {
            this.values = values;
        }

        @Override
        public Iterator<T> iterator() {
            return values.iterator();
        }
    }
}
