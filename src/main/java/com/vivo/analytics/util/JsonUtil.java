/*
 * Static readers over org.json that give a default instead of throwing: 0 for a missing long, an
 * empty object for a missing object.
 */
package com.vivo.analytics.util;

import org.json.JSONObject;

/** Reads values of a stored event's JSON without throwing. */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static long getLong(String key, JSONObject json) {
        return json.optLong(key, 0L);
    }

    public static String getString(String key, JSONObject json, String fallback) {
        // A key that is absent or holds JSON null gives the fallback before optString is reached.
        return json.has(key) && !json.isNull(key) ? json.optString(key, fallback) : fallback;
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }
}
