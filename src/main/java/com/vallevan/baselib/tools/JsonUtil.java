/*
 * Shares one Gson instance for converting objects to JSON and back; Gson instances are
 * thread-safe, so any thread may use it.
 */
package com.vallevan.baselib.tools;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String objToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Returns null for null or empty input.
     */
    public <T> T jsonToObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * type must describe the whole list, as new TypeToken<List<Foo>>(){}.getType() does, or the
     * result is not a List of Foo.
     */
    public <T> List<T> jsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
