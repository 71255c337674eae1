package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Stand-in for the game's serialization codec, over JSON.
 */
public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement element);
}
