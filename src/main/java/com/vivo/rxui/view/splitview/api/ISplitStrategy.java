/*
 * Device strategy that gives the split proportion for a DeviceInfo and can be built from
 * StrategyParams.
 */
package com.vivo.rxui.view.splitview.api;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.rxui.view.splitview.impl.StrategyParams;

public interface ISplitStrategy extends IDeviceStrategy {
    float getSplitProportion(DeviceInfo deviceInfo);

    @Override
    boolean checkResponse(DeviceInfo deviceInfo);

    IDeviceStrategy initByStrategyParams(StrategyParams params);

    /**
     * By default the drag proportion is 0 and updateSplitProportion does nothing.
     */
    default float getDragProportion(){
        return 0.0f;
    }

    default void updateSplitProportion(float proportion){
    }
}
