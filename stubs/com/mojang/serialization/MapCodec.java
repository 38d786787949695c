// Stand-in for DataFixerUpper: writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface MapCodec<A> {
    void encode(A value, JsonObject object);

    A decode(JsonObject object);
}
