/*
 * Supplies the split-view proportion: 2.0 on tablets, 1.5 on other devices where isOs13OrLater
 * holds, and 1.0 otherwise, without reading deviceInfo.
 */
package com.android.email.utils;

import com.vivo.email.util.OsProperties;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.splitview.impl.SplitStrategy;

public class EmailSplitStrategy extends SplitStrategy {
    @Override
    public float getSplitProportion(DeviceInfo deviceInfo) {
        if(OsProperties.isTabletDevice()) {
            return 2.0f;
        } else if (OsProperties.isOs13OrLater()){
            return 1.5f;
        } else {
            return 1.0f;
        }
    }
}
