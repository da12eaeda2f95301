/*
 * Reads and writes single values in the app's default SharedPreferences. The typed getter or
 * putter is chosen from the runtime class of the value passed in. getLocal returns the caller's
 * default when the key is absent, and otherwise lets get choose by the default's type. putLocal
 * opens an editor and lets put choose by the value's type and then apply it. Only Integer, String,
 * Long, Boolean and Float are handled.
 */
package com.vivo.rxui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class CommonUtils {
    public static final String KEY_SPLITPROPORTION = "key_rxui_splitview_proportion";

    /**
     * The default decides which typed getter runs, so a stored value must be read back with a
     * default of the same boxed type. For example, a key saved with putLocal(key, 3, ctx) is read
     * with an Integer default such as 0.
     */
    private static <T> T get(SharedPreferences sp, String key, T defaultObject) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key should not be null!");
        } else if (defaultObject == null) {
            throw new IllegalArgumentException("defaultValue should not be null!");
        } else {
            if (defaultObject instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, ((Integer) defaultObject).intValue()));
            }

            if (defaultObject instanceof String) {
                return (T) sp.getString(key, (String) defaultObject);
            }

            if (defaultObject instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, ((Long) defaultObject).longValue()));
            }

            if (defaultObject instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
            }

            if (defaultObject instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, ((Float) defaultObject).floatValue()));
            }

        }
        // Reached only when the default has some other type, such as Double; the caller then gets
        // null rather than its default.
        return null;
    }

    public static <U> U getLocal(String key, U defaultValue, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key returns the caller's default directly, without going through the type
        // dispatch.
        if (preferences.contains(key)) {
            return get(preferences, key, defaultValue);
        }

        return defaultValue;
    }

    private static boolean put(String key, Object object, SharedPreferences.Editor editor) {
        if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else {
            // An unsupported value type writes nothing and reports false.
            return false;
        }

        // apply queues the write asynchronously, so true only means the value was accepted, not
        // that it reached disk.
        editor.apply();
        return true;
    }

    public static boolean putLocal(String key, Object object, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        return put(key, object, editor);
    }
}
