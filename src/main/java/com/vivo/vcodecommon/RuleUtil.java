package com.vivo.vcodecommon;

import android.text.TextUtils;

/** Naming rules of the vcode SDK: log tags of its classes and which module ids are valid. */
public final class RuleUtil {
    private RuleUtil() {
    }

    public static String genTag(Class<?> cls) {
        return "VCode/" + cls.getSimpleName();
    }

    /** A module id is a short non-empty run of letters, digits and '|' (e.g. "018", "S816"). */
    public static boolean isLegalModuleId(String moduleId) {
        return !TextUtils.isEmpty(moduleId) && moduleId.length() <= 16 && moduleId.matches("[A-Za-z0-9|]+");
    }
}
