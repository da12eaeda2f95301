package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/** Kinds of device that get the plain dialog: little memory, or a tablet sized screen. */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    public static boolean isLowEndDevice() {
        Context context = ModuleBridge.getInstance().getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /** A screen of 600 dp or more on its short side. */
    public static boolean isTabletModel() {
        Context context = ModuleBridge.getInstance().getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
