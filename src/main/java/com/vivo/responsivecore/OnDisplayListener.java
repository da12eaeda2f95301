/*
 * Defines the callback for DeviceInfo changes, and its default methods forward dispatch, lookup,
 * registration and removal to the DisplayManager singleton, so any implementer can use them
 * without holding the manager itself.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;

/**
 * 屏幕监听器
 */
public interface OnDisplayListener {

    /**
     * DisplayManager calls this only when the info differs from its cache, while ResponsiveLayout
     * calls it on every change it handles.
     */
    void onDisplayChanged(DeviceInfo deviceInfo);


    /**
     * 上报当前窗口的display信息给其监听者
     */
    default void dispatchDeviceChanged(Activity activity) {
        DisplayManager.getInstance().dispatchDeviceChanged(activity);
    }

    /**
     * 获取当前窗口的设备信息
     *
     * @return 设备信息
     */
    default DeviceInfo getDeviceInfo(Context context) {
        return DisplayManager.getInstance().getDeviceInfoFor(context);
    }


    default void registerOnDisplayListener(OnDisplayListener onDisplayListener) {
        DisplayManager.getInstance().registerListener(onDisplayListener);
    }

    default void unRegisterOnDisplayListener(OnDisplayListener onDisplayListener) {
        DisplayManager.getInstance().unregisterListener(onDisplayListener);
    }
}
