/*
 * Wraps platform calls whose rules depend on the API level. It covers PendingIntent creation with
 * explicit mutability flags, a combined device and target SDK check, and receiver registration
 * with an export flag. getPendingIntent picks the factory method from one of the three TYPE
 * constants.
 */
package com.vivo.email.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * targetSdkVersion adapter tool
 */
public class TargetSdkAdapter {
    // PendingIntent types
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_SERVICE = 3;

    /**
     * @param code           code
     * @param intent         intent
     * @param flags          flags
     * @param pendingIntType PendingIntent type, only support send broadcast, start activity, start service
     * @return PendingIntent
     */
    @SuppressLint({"WrongConstant", "SecDev_Intent_04_2"})
    public static PendingIntent getPendingIntent(Context context, int code, Intent intent, int flags, int pendingIntType) {
        // From API 31 every PendingIntent must declare its mutability. Only SMS-sent broadcasts
        // and activities whose intent has the extra from_widget set to true get FLAG_MUTABLE; the
        // rest get FLAG_IMMUTABLE. In both cases the flag is OR'ed with the caller's flags.
        if (Build.VERSION.SDK_INT > 30) { //Android 12 is API 31
            if (pendingIntType == TYPE_BROADCAST) {
                if ("SENT_SMS_ACTION".equals(intent.getAction())) {
                    return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_MUTABLE | flags);
                }
                return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            } else if (pendingIntType == TYPE_ACTIVITY) {
                if (intent.getBooleanExtra("from_widget", false)) {
                    return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_MUTABLE | flags);
                }

                return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            } else if (pendingIntType == TYPE_SERVICE) {
                return PendingIntent.getService(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            }
        } else {
            if (pendingIntType == TYPE_BROADCAST) {
                if ("SENT_SMS_ACTION".equals(intent.getAction())) {
                    // Below API 31 the SMS-sent broadcast carries only the caller's flags, while
                    // the other types are built as in the branch above.
                    return PendingIntent.getBroadcast(context, code, intent, flags);
                }
                return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            } else if (pendingIntType == TYPE_ACTIVITY) {
                if (intent.getBooleanExtra("from_widget", false)) {
                    return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_MUTABLE | flags);
                }
                return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            } else if (pendingIntType == TYPE_SERVICE) {
                return PendingIntent.getService(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
            }
        }
        // Reached for any unknown pendingIntType, which is treated as an immutable broadcast.
        return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE | flags);
    }

    public static boolean isTargetSdkAtLeast(Context context, int code) {
        // Both the running platform and the app's targetSdkVersion must reach code; e.g. code 33
        // on an API 34 device with target 31 returns false.
        return (Build.VERSION.SDK_INT >= code)
                && context.getApplicationInfo().targetSdkVersion >= code;
    }

    /**
     * Register broadcast receivers (note:API level 33 android:exported flag)
     *
     * @param receiver  broadcast receivers
     * @param filter    IntentFilter
     * @param exported  receiver export flags, used on API level 33 and above
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int exported) {
        // From API 33 the exported argument, such as Context.RECEIVER_EXPORTED or
        // RECEIVER_NOT_EXPORTED, is passed through; below that it is ignored. The returned Intent
        // is the first matching sticky broadcast, or null.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, exported);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }

}
