// Stand-in for the obfuscated Gson name com.a.a.j: hands on to com.google.gson.Gson (not the real library).
package com.a.a;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public final class j {
    private final Gson gson = new Gson();

    public <T> T a(Reader json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String a(Object src, Type type) {
        return gson.toJson(src, type);
    }
}
