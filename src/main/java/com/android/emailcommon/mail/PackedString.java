package com.android.emailcommon.mail;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value pairs kept in one string (a message's meetingInfo): each pair is key, \u0002, value,
 * and pairs are separated by \u0001.
 */
public class PackedString {
    private static final char DELIMITER_ELEMENT = '\u0001';
    private static final char DELIMITER_TAG = '\u0002';

    private final String mString;
    private Map<String, String> mExploded;

    public PackedString(String string) {
        mString = string;
    }

    /** The value of the key, or null. */
    public String get(String key) {
        if (mExploded == null) {
            mExploded = explode(mString);
        }
        return mExploded.get(key);
    }

    public String getPackedString() {
        return mString;
    }

    private static Map<String, String> explode(String packed) {
        Map<String, String> map = new LinkedHashMap<>();
        if (packed == null || packed.isEmpty()) {
            return map;
        }
        for (String element : packed.split(String.valueOf(DELIMITER_ELEMENT))) {
            int tag = element.indexOf(DELIMITER_TAG);
            if (tag >= 0) {
                map.put(element.substring(0, tag), element.substring(tag + 1));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return mString;
    }

    /** Builds a packed string, from nothing or from an existing one. */
    public static class Builder {
        private final Map<String, String> mMap;

        public Builder() {
            mMap = new LinkedHashMap<>();
        }

        public Builder(String packed) {
            mMap = explode(packed);
        }

        /** Sets the value of the key; a null value removes it. */
        public void put(String key, String value) {
            if (value == null) {
                mMap.remove(key);
            } else {
                mMap.put(key, value);
            }
        }

        public String get(String key) {
            return mMap.get(key);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : mMap.entrySet()) {
                if (sb.length() > 0) sb.append(DELIMITER_ELEMENT);
                sb.append(e.getKey()).append(DELIMITER_TAG).append(e.getValue());
            }
            return sb.toString();
        }
    }
}
