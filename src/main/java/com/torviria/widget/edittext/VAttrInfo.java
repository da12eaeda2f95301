/*
 * Base state for one styled attribute: a context, a resource id and a fallback id that both start
 * at -1, and a disabled flag. isValid needs the flag clear and resId set, and clearDisabled clears
 * the flag across a batch.
 */
package com.torviria.widget.edittext;

import android.content.Context;

public class VAttrInfo {
    public Context context;
    public boolean disabled;
    public int fallbackResId = -1;
    public int resId = -1;

    public VAttrInfo(Context context) {
        this.context = context;
    }

    public static void clearDisabled(VAttrInfo... attrs) {
        if (attrs == null || attrs.length == 0) {
            return;
        }
        int length = attrs.length;
        for (int i = 0; i < length; i++) {
            attrs[i].disabled = false;
        }
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public boolean isValid() {
        return !isDisabled() && this.resId != -1;
    }
}
