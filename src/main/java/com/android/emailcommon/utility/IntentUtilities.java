/*
 * A null intent or bundle also gives the default. Parcelable getters first choose the class loader
 * used to unparcel the extras, then check the class of the result, so a value of another class
 * comes back as null. getParcelable and getTypedExtra are other names that forward to
 * getParcelableExtra.
 */
package com.android.emailcommon.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads intent extras without letting a malformed or foreign extra crash the caller: any
 * exception while unparcelling answers the default value instead.
 */
public final class IntentUtilities {
    private IntentUtilities() {
    }

    /**
     * Prefers the requested class's loader, since it can load that class. Otherwise it uses the
     * context's loader, and with neither, this class's own. Callers set it before reading any
     * extra.
     */
    private static void useClassLoader(Intent intent, Class<?> klass, Context context) {
        ClassLoader loader = klass != null ? klass.getClassLoader()
                : context != null ? context.getClassLoader() : IntentUtilities.class.getClassLoader();
        intent.setExtrasClassLoader(loader);
    }

    public static String getStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key, null);
    }

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        try {
            String value = intent == null ? null : intent.getStringExtra(key);
            // An absent extra and one stored as null both give defaultValue.
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getLongExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** A long extra that may also have been put as text. */
    public static long parseLongExtra(Intent intent, String key, long defaultValue) {
        try {
            // Reads the raw extra so both numbers and text are accepted. For example, Integer 7
            // gives 7 and "42" gives 42, while "4x" throws NumberFormatException, which is caught
            // and gives defaultValue.
            Object value = intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
            if (value instanceof Number) return ((Number) value).longValue();
            if (value instanceof String) return Long.parseLong((String) value);
            return defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
        return getParcelableExtra(intent, key, null, null);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key, Class<T> klass, Context context) {
        // There is no default parameter here: a null intent, a failure or a mismatched type all
        // give null.
        if (intent == null) return null;
        try {
            useClassLoader(intent, klass, context);
            Parcelable value = intent.getParcelableExtra(key);
            // With no class given, any Parcelable is returned as is. Otherwise an object of
            // another class gives null instead of a ClassCastException at the caller.
            return klass == null || klass.isInstance(value) ? (T) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends Parcelable> T getParcelable(Intent intent, String key, Class<T> klass, Context context) {
        return getParcelableExtra(intent, key, klass, context);
    }

    public static <T extends Parcelable> T getTypedExtra(Intent intent, String key, Class<T> klass, Context context) {
        return getParcelableExtra(intent, key, klass, context);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key, Class<T> klass) {
        if (intent == null) return null;
        try {
            useClassLoader(intent, klass, null);
            // klass only chooses the class loader; the list's elements are returned as stored.
            return intent.getParcelableArrayListExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T extends Parcelable> T getBundleValue(Bundle bundle, String key, Class<T> klass, Context context) {
        if (bundle == null) return null;
        try {
            // With klass null the context's loader is used, so context must then be non-null; the
            // NullPointerException otherwise is caught and gives null.
            bundle.setClassLoader(klass != null ? klass.getClassLoader() : context.getClassLoader());
            Parcelable value = bundle.getParcelable(key);
            return klass == null || klass.isInstance(value) ? (T) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
