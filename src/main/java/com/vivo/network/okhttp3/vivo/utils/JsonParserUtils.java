/*
 * Null-tolerant readers over org.json objects: each getter returns null when the object is null,
 * the key is empty, the key is absent or holds JSON null, or the value has the wrong type. getInt
 * reads through getString and parses the text, so it shares those rules and reports every such
 * failure as -1.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {
    /**
     * A stored -1 cannot be told from a failure; "12" gives 12, while "1.5", "" or the text "null"
     * give -1.
     */
    public static int getInt(String key, JSONObject jsonObject) {
        String string = getString(key, jsonObject);
        if (isNullOrEmpty(string)) {
            return -1;
        }
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    public static JSONArray getJsonArray(String key, JSONObject jsonObject) {
        try {
            if (jsonObject != null && !TextUtils.isEmpty(key)) {
                if (!jsonObject.isNull(key)) {
                    return jsonObject.getJSONArray(key);
                }
                return null;
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    public static JSONObject getJsonObject(String key, JSONObject jsonObject) {
        try {
            if (jsonObject != null && !TextUtils.isEmpty(key)) {
                if (!jsonObject.isNull(key)) {
                    return jsonObject.getJSONObject(key);
                }
                return null;
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    public static String getString(String key, JSONObject jsonObject) {
        try {
            if (jsonObject != null && !TextUtils.isEmpty(key)) {
                if (!jsonObject.isNull(key)) {
                    return jsonObject.getString(key);
                }
                return null;
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    private static boolean isNullOrEmpty(String sequence) {
        // The literal text "null" counts as empty, as a JSON null rendered to a string would read.
        return TextUtils.isEmpty(sequence) || "null".equals(sequence);
    }
}
