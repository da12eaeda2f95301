/*
 * Decides whether a device should enter the responsive state. Only a non-null DeviceInfo whose
 * device type equals "foldable_unfold" and whose responsive state is one of four listed values
 * gives true. Everything else, including null input, gives false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.strategy;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.rxui.util.LogUtils;

public class FoldableStrategy implements IDeviceStrategy {
    private final String logTag = "FoldableStrategy";

    @Override
    public boolean checkResponse(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            LogUtils.i(logTag, "checkResponse getDeviceState :" + deviceInfo.getResponsiveState() + ", deviceType :" + deviceInfo.getDeviceType());
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int state = deviceInfo.getResponsiveState();
                // On an unfolded device, any state outside these four values still falls through
                // to false.
                if (state == 1
                        || state == 240
                        || state == 15
                        || state == 16) {
                    return true;
                }
            }
        }
        return false;
    }
}
