package com.vivo.responsivecore.rxuiattrs.api;

import android.app.Activity;

import com.vivo.responsivecore.DeviceInfo;

public interface IResponseStrategy {

    /**
     * ResponseDispatcher forwards this call only when it holds a non-null strategy.
     */
    void applyActivity(Activity activity);

    /**
     * if true, set the view Response
     *
     * @return
     */
    boolean isResponding();

    /**
     * Whether the view response is updated
     * @param deviceInfo
     * @return
     */
    boolean onDisplayChanged(DeviceInfo deviceInfo);
}
