// Stand-in for the drone SDK's helper class JsonUtil (the SDK's internals are not available here).
package com.dji.frame.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON through Gson. */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The parsed object, or null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
