/*
 * Small view helpers: converting dp and other units to pixels, looking up a color by resource
 * name, a 500 ms repeat-click guard, and a toast that also reports its text to a shared listener.
 */
package app.draritia.util;

import android.content.Context;
import android.util.TypedValue;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vivo.aiwriter.AiToastListener;

public class DimenUtils {

    private static final String LOG_TAG = "CommonUtil";
    /**
     * Time of the last click that isFastClick accepted; -1 means no click has been accepted yet.
     */
    public static long lastClickTime = -1;

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /** A size in the given TypedValue unit, in whole pixels. */
    public static int dimension(Context context, int unit, float value) {
        // The float result is truncated, not rounded.
        return (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static int resolveSize(Context context, int size, int defaultSize) {
        // A size of 0 means unset and falls back to defaultSize; both are in dp.
        return dpToPx(context, size == 0 ? defaultSize : size);
    }

    /**
     * Returns 0 for an empty name, an unknown name or any lookup error, so callers cannot tell
     * these apart from a fully transparent color.
     */
    public static int getColorByName(Context context, String colorName) {
        if (TextUtils.isEmpty(colorName)) {
            return 0;
        }
        try {
            int colorId = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
            if (0 == colorId) {
                return 0;
            }
            return ContextCompat.getColor(context, colorId);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage());
        }
        return 0;
    }

    public static boolean isFastClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime. For example, clicks at 1000, 1300 and 1600 ms
        // give false, true and false, because 1600 is compared with 1000. Math.abs also counts a
        // clock that steps back less than 500 ms as a fast click.
        if (Math.abs(currentTime - lastClickTime) < 500) {
            Logger.debug(LOG_TAG, "isFastClick currentTime:" + currentTime + ", mLastClickTime:" + lastClickTime);
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }

    public static AiToastListener toastListener;
    /**
     * 显示toast提示，并通知toastListener。
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            String message = context.getString(resId);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // The listener hears about a toast only after it is shown, and never when context is
            // null.
            if (message != null && toastListener != null) {
                toastListener.onToast(message);
            }
        }
    }
}
