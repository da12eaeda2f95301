package com.torviria.widget.timepicker.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Small helpers the pickers and their dialogs share: sizes, the ROM version and the dialog's
 * layout-change listener.
 */
public class VPickerHelper {

    /** What a picker dialog changes when its window changes shape. */
    public interface TimeDialogDisplayHelper {
        void setSlidePosition(boolean showDirection);

        void setCompactLayout(boolean isCompactStyle);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float getRomVersion(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context);
    }

    /** Logs under the picker's tag. */
    public static void e(String tag, String msg) {
        VLogUtils.logDebug(tag, msg);
    }

    public static void addChangeListener(View view, View.OnLayoutChangeListener listener) {
        if (view != null && listener != null) {
            view.addOnLayoutChangeListener(listener);
        }
    }

    public static void removeChangeListener(View view, View.OnLayoutChangeListener listener) {
        if (view != null && listener != null) {
            view.removeOnLayoutChangeListener(listener);
        }
    }

    /** A picker dialog's message, if any, sits centred over the wheels. */
    public static void adjustMessageView(Context context, TextView messageView) {
        if (messageView != null) {
            messageView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        }
    }
}
