/*
 * Stores typed extras in one map by name, giving a fallback when a key is missing or holds another
 * type.
 */
package com.android.emailcommon.mail.exception;

import java.util.HashMap;
import java.util.Map;

/** Named extra values a MessagingException carries to the screen that shows it. */
public class MessagingExceptionBundle {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        // After putString("n", "5"), getInt("n", 0) returns 0, not 5.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }
}
