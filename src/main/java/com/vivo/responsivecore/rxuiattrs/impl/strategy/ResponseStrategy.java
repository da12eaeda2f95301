/*
 * Tracks whether the current screen configuration should be in responsive mode, and hands the
 * yes/no decision to an injected IDeviceStrategy. applyActivity computes a fresh DeviceInfo from
 * the activity, while onDisplayChanged takes one passed in from outside. Both store that info in
 * deviceInfo and feed the strategy's answer into the responding flag. updateResponseState reports
 * only real flips, so callers of onDisplayChanged can skip work when the mode stays the same.
 */
package com.vivo.responsivecore.rxuiattrs.impl.strategy;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayManager;
import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.responsivecore.rxuiattrs.api.IResponseStrategy;
import com.vivo.rxui.util.LogUtils;

public class ResponseStrategy implements IResponseStrategy {
    private final String logTag = "ResponseStrategy";
    /**
     * Starts false, so a first check that answers false reports no change.
     */
    private boolean responding;
    private IDeviceStrategy deviceStrategy;
    public DeviceInfo deviceInfo;

    public ResponseStrategy(IDeviceStrategy strategy) {
        this.deviceInfo = null;
        this.deviceStrategy = strategy;
    }

    /**
     * Returns true only when the flag actually changes. For example, false to true returns true,
     * and true to true returns false.
     */
    private boolean updateResponseState(boolean state) {
        LogUtils.i(logTag, "updateResponseState from :" + responding + ", to " + state);
        if (responding != state) {
            responding = state;
            return true;
        }
        return false;
    }

    @Override
    public void applyActivity(Activity activity) {
        this.deviceInfo = DisplayManager.getInstance().computeDeviceInfo(activity);
        // The flip result is discarded here, whereas onDisplayChanged returns it.
        updateResponseState(checkDevice(deviceInfo));
    }

    /**
     * With no strategy injected, the device never responds.
     */
    public boolean checkDevice(DeviceInfo deviceInfo) {
        if (deviceStrategy != null) {
            return deviceStrategy.checkResponse(deviceInfo);
        }
        return false;
    }

    @Override
    public boolean isResponding() {
        return this.responding;
    }

    @Override
    public boolean onDisplayChanged(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtils.e(logTag, "onDisplayChanged deviceInfo null");
            return false;
        }
        // If rotation, responsive state and device type all match the stored info, the change is
        // treated as a no-op, and the stored info and flag are left untouched.
        if (this.deviceInfo != null
                && this.deviceInfo.getRotation() == deviceInfo.getRotation()
                && this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState()
                && this.deviceInfo.getDeviceType() == deviceInfo.getDeviceType()) {
            LogUtils.w(logTag, "onDisplayChanged is not changed!");
            return false;
        }
        LogUtils.i(logTag, "onDisplayChanged deviceInfo:" + deviceInfo.toString());
        this.deviceInfo = deviceInfo;
        // A new DeviceInfo that yields the same outcome still replaces the stored one, but the
        // method returns false.
        return updateResponseState(checkDevice(deviceInfo));
    }
}
