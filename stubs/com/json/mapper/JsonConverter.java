// Stand-in for a Gson-like JSON mapper: hands on to com.google.gson.Gson (not the real library).
package com.json.mapper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }
}
