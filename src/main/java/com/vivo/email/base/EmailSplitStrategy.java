/*
 * Supplies the split proportion: 1.5 when OsProperties.isRom13OrLater() is true, otherwise 1,
 * whatever the DeviceInfo passed in.
 */
package com.vivo.email.base;

import com.vivo.email.util.OsProperties;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.splitview.impl.SplitStrategy;

public class EmailSplitStrategy extends SplitStrategy {

    @Override
    public float getSplitProportion(DeviceInfo deviceInfo) {
        if (OsProperties.isRom13OrLater()) {
            return 1.5f;
        }
        return 1;
    }
}
