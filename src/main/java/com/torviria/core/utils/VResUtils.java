/*
 * Wraps Android resource lookups so callers get a fallback value instead of an exception. Most
 * getters first reject ids 0 and -1 through isValidResId, then read through the context's
 * Resources inside a catch-all, returning 0, false, null or an empty string on failure.
 * getTypedValue reads a raw TypedValue once; getTypedValueFloat decodes dimension or float data
 * from it, and getDimensionOrIntegerRes uses its type to choose between a pixel read and an
 * integer read. Unit conversions forward to VPixelUtils, except pxToDp, and several short methods
 * only forward to another method here under a second name.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class VResUtils {
    public static int dpToPx(float dp) {
        return VPixelUtils.dpToPx(dp);
    }

    public static int intToPx(int dp) {
        return VPixelUtils.intToPx(dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return VPixelUtils.dpToPxWithContext(context, dp);
    }

    /**
     * There is no null check on context here: a null context throws inside the try and is caught,
     * so the result is still false.
     */
    public static boolean getBooleanRes(Context context, int resId) {
        if (!isValidResId(resId)) {
            return false;
        }
        try {
            return context.getResources().getBoolean(resId);
        } catch (Exception unused) {
            return false;
        }
    }

    public static int getColorRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            return context.getResources().getColor(resId);
        } catch (Exception unused) {
            return 0;
        }
    }

    public static ColorStateList getColorStateListRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return null;
        }
        try {
            return context.getResources().getColorStateList(resId);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * References are resolved through getTypedValue, and then only float and dimension data are
     * decoded; an integer or string value, or any failure, yields 0.0f.
     */
    public static float getFloatRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0.0f;
        }
        return getTypedValueFloat(getTypedValueLegacy(context, resId));
    }

    public static int getDimensionPixelOffsetRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelOffset(resId);
        } catch (Exception unused) {
            return 0;
        }
    }

    public static int getDimensionPixelSizeRes(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception unused) {
            return 0;
        }
    }

    @Deprecated
    public static TypedValue getTypedValueLegacy(Context context, int resId) {
        return getTypedValue(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return getDrawableInternal(context, resId, false);
    }

    // The flag is accepted but has no effect on the lookup.
    public static Drawable getDrawableInternal(Context context, int resId, boolean flag) {
        if (context == null || !isValidResId(resId)) {
            return null;
        }
        try {
            return context.getDrawable(resId);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Unlike most getters there is no id check: an unknown id, 0 or a null context makes the
     * lookup throw, and the id comes back as a decimal string, e.g. 42 gives "42".
     */
    public static String getResourceEntryName(Context context, int resId) {
        String fallback = resId + "";
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Exception unused) {
            return fallback;
        }
    }

    public static String getResourceName(Context context, int resId) {
        String fallback = resId + "";
        try {
            return context.getResources().getResourceName(resId);
        } catch (Exception unused) {
            return fallback;
        }
    }

    /**
     * A view without an id reports -1, which has no resource name, so the result is then the
     * string "-1".
     */
    public static String getViewResourceName(View view) {
        if (view == null) {
            return null;
        }
        return getResourceName(view.getContext(), view.getId());
    }

    /**
     * Resources.getIdentifier returns 0 for a name it cannot find, while this method returns -1
     * when the lookup throws. isValidResId rejects both, so the result can be passed straight to
     * the getters here.
     */
    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        try {
            return context.getResources().getIdentifier(name, defType, defPackage);
        } catch (Exception unused) {
            return -1;
        }
    }

    public static int getIntegerRes(Context context, int resId) {
        if (!isValidResId(resId)) {
            return 0;
        }
        try {
            return context.getResources().getInteger(resId);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * resolveRefs is true, so a resource that points at another resource yields the final value,
     * not the reference. Null means a null context, an invalid id or a failed lookup.
     */
    public static TypedValue getTypedValue(Context context, int resId) {
        if (context == null || !isValidResId(resId)) {
            return null;
        }
        try {
            TypedValue typedValue = new TypedValue();
            context.getResources().getValue(resId, typedValue, true);
            return typedValue;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * A null context gives null but an invalid or missing id gives "", so callers can tell the two
     * cases apart.
     */
    public static String getStringRes(Context context, int resId) {
        if (context == null) {
            return null;
        }
        if (!isValidResId(resId)) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getFormattedStringRes(Context context, int resId, Object... formatArgs) {
        if (context == null) {
            return null;
        }
        if (!isValidResId(resId)) {
            return "";
        }
        try {
            return context.getString(resId, formatArgs);
        } catch (Exception unused) {
            return "";
        }
    }

    public static int getComplexUnit(TypedValue typedValue) {
        if (typedValue == null) {
            return 0;
        }
        return typedValue.getComplexUnit();
    }

    public static float getTypedValueFloat(TypedValue typedValue) {
        if (typedValue == null) {
            return 0.0f;
        }
        int type = typedValue.type;
        float result = 0.0f;
        // Type 5 is TypedValue.TYPE_DIMENSION: complexToFloat strips the unit bits and returns the
        // number as written, e.g. 16dp gives 16.0f, not pixels. Type 4 is TYPE_FLOAT, stored as
        // raw float bits.
        if (type == 5) {
            result = TypedValue.complexToFloat(typedValue.data);
        } else if (type == 4) {
            result = Float.intBitsToFloat(typedValue.data);
        }
        return result;
    }

    /**
     * Only 0 and -1 are treated as invalid; any other value passes and may still fail in the
     * lookup itself.
     */
    public static boolean isValidResId(int resId) {
        return (resId == 0 || resId == -1) ? false : true;
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String languageTag = locale.getLanguage() + "-" + locale.getCountry();
        // The tag is built as language-country, so Chinese with no country gives "zh-" and
        // mainland China gives "zh-CN"; "zh-TW" matches neither.
        return languageTag.endsWith("zh-") || languageTag.endsWith("zh-CN") || languageTag.endsWith("zh-rCN");
    }

    public static int pxToDp(int px) {
        // This uses the system display density rather than a context's, e.g. 100px at density 3.0
        // gives 33.33, which rounds to 33.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round((float) px / density);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // The RGB bits are kept and the top byte is replaced, e.g. 0xFF112233 with alpha 128 gives
        // 0x80112233.
        return color & 0x00FFFFFF | (alpha << 24);
    }

    public static int dpToPxInt(int dp) {
        return intToPx(dp);
    }

    public static int convertPixelSize(int px) {
        return pxToDp(px);
    }

    public static int getColor(Context context, int resId) {
        return getColorRes(context, resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return getDimensionPixelSizeRes(context, resId);
    }

    /** A dimension resource in whole pixels, or any other resource as an integer. */
    public static int getDimensionOrIntegerRes(Context context, int resId) {
        // A dimension is read again as a pixel size. Anything else, including a null TypedValue,
        // falls to getIntegerRes and so gives 0 when it is not an integer.
        TypedValue value = getTypedValue(context, resId);
        if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
            return getDimensionPixelSizeRes(context, resId);
        }
        return getIntegerRes(context, resId);
    }

    public static String getString(Context context, int resId) {
        return getStringRes(context, resId);
    }
}
