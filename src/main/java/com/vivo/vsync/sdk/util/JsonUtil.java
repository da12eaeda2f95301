/*
 * Serializes any object with one shared Gson; if Gson throws, it falls back to the object's
 * toString, or "null" for null.
 */
package com.vivo.vsync.sdk.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return String.valueOf(object);
        }
    }
}
