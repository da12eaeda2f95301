/*
 * Read-only checks of current device state: screen interactivity, a recorded game package, call
 * state and a child-mode setting.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class StatusUtils {

    public static final String CURRENT_GAME_PKG = "current_game_package";
    private static final String KEY_CHLID_MODE_ENABLE = "vivo_children_mode_enable";

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    public static boolean isGameForeground(Context context) {
        // A missing setting reads as null and gives false; any non-empty package name gives true.
        String game = Settings.System.getString(context.getContentResolver(), CURRENT_GAME_PKG);
        return !TextUtils.isEmpty(game);
    }

    public static boolean isPhoneIdle(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both ringing and an active call give false.
        return (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE);
    }

    public static boolean isChildMode(Context context) {
        String value = Settings.System.getString(context.getContentResolver(), KEY_CHLID_MODE_ENABLE);
        // parseBoolean is true only for "true", in any case, so a missing value or "1" gives
        // false.
        return Boolean.parseBoolean(value);
    }
}
