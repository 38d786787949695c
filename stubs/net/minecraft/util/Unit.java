// Stand-in for Minecraft: the one value of a type that carries nothing, written as {}.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

public enum Unit {
    INSTANCE;

    public static final Codec<Unit> CODEC = Codec.of(unit -> new JsonObject(), json -> {
        if (!json.isJsonObject()) throw new JsonParseException("Not a unit: " + json);
        return INSTANCE;
    });
}
