package com.vivo.responsivecore.rxuiattrs.api;

import android.view.View;

import com.vivo.responsivecore.DeviceInfo;

/**
 * After a display change, ResponseDispatcher calls adaptView while responding and resetView
 * otherwise.
 */
public interface IResponseView {

    /**
     * hide responseview
     *
     * @param view
     */
    void resetView(View view);

    /**
     * update responseview
     *
     * @param view
     * @param deviceInfo
     */
    void updateView(View view, DeviceInfo deviceInfo);

    /**
     * display responseview
     *
     * @param view
     */
    void adaptView(View view);

}
