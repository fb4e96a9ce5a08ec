// Stand-in for the obfuscated Gson JsonObject name com.a.a.v: field a holds a com.google.gson.JsonObject (not the real library).
package com.a.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class v {
    public final JsonObject a = new JsonObject();

    public static JsonElement a(String value) {
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }

    public void a(String name, JsonElement value) {
        a.add(name, value);
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
