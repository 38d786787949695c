// Stand-in for DataFixerUpper: turns values into Gson's JSON and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(JsonPrimitive::new, json -> {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isBoolean()) throw new JsonParseException("Not a boolean: " + json);
        return json.getAsBoolean();
    });

    JsonElement encode(A value);

    /** @throws JsonParseException when the JSON does not hold such a value */
    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    /** A field of a JSON object that is left out when the value is empty. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            public void encode(Optional<A> value, JsonObject object) {
                value.ifPresent(v -> object.add(name, Codec.this.encode(v)));
            }

            public Optional<A> decode(JsonObject object) {
                return object.has(name) ? Optional.of(Codec.this.decode(object.get(name))) : Optional.empty();
            }
        };
    }
}
