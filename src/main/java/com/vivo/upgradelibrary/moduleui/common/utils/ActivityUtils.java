package com.vivo.upgradelibrary.moduleui.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.util.List;

/** What the dialog looks up about its activity, screen and theme. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** A resource of the host named by the builder, e.g. its own dialog layout; 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The user made the display size larger than the device's own. */
    public static boolean isLargeDisplaySize(Activity activity) {
        return activity.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** With the vivo style dialog the dialog draws its own background, so the content's is left clear. */
    public static boolean isSupportFlag() {
        return UpgradeModleBuilder.issIsVivoStyleDialog();
    }

    /**
     * In a split screen the dialog takes the activity's width; with the vivo style its window has no background
     * of its own.
     */
    public static void applyMultiWindow(boolean supportFlag, CompatDialog dialog) {
        if (dialog == null || dialog.getDialog() == null || dialog.getDialog().getWindow() == null) {
            return;
        }
        Window window = dialog.getDialog().getWindow();
        if (supportFlag) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null && activity.isInMultiWindowMode()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Colours taken from the wallpaper came with Android 12. */
    public static boolean isMaterialYouEnabled(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** The server writes line breaks in the description as the two characters "\n". */
    public static CharSequence formatText(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /** Activities open in the host's tasks, the dialog's own included. */
    public static int getActivityCount() {
        Context context = ModuleBridge.getInstance().getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        int count = 0;
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            count += task.getTaskInfo().numActivities;
        }
        return count;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The accent colour of the dialog activity's theme, for the buttons' text. */
    public static int getThemeColor() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return Color.BLACK;
        }
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        return color;
    }
}
