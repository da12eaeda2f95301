/*
 * Decides from a DeviceInfo whether split layout applies and which proportion to use, based on the
 * StrategyParams given to initByStrategyParams. Both checks branch first on the device type string
 * and then on the responsive state value. Unmatched types or states give false or 1.0f. The drag
 * proportion is read from and written back into that same StrategyParams object.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.splitview.api.ISplitStrategy;

public class SplitStrategy implements ISplitStrategy {

    private final String TAG = "SplitStrategy";
    /**
     * Null until initByStrategyParams is called. While it is null, checkResponse returns false and
     * getSplitProportion returns 1.0f, but getDragProportion needs it set.
     */
    public StrategyParams mStrategyParams;

    @Override
    public boolean checkResponse(DeviceInfo deviceInfo) {
        if (deviceInfo != null && mStrategyParams != null) {
            LogUtils.i(TAG, "checkResponse getDeviceState :" + deviceInfo.getResponsiveState()
                    + ", deviceType :" + deviceInfo.getDeviceType());
            // Unfolded foldables split in the listed states regardless of the pad or landscape
            // flags.
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int state = deviceInfo.getResponsiveState();
                if (state == 1
                        || state == 2
                        || state == 4
                        || state == 8
                        || state == 240
                        || state == 15
                        || state == 16) {
                    return true;
                }
            } else if (mStrategyParams.isPadSplit() && TextUtils
                    .equals(deviceInfo.getDeviceType(), "tablet")) {
                int state = deviceInfo.getResponsiveState();
                if (state == 1
                        || state == 2
                        || state == 4
                        || state == 8
                        || state == 32
                        || state == 240
                        || state == 15
                        || state == 16) {
                    return true;
                }
            } else {
                int state = deviceInfo.getResponsiveState();
                // Any other device type splits only in these three states, and only when landscape
                // split is enabled.
                if ((state == 16 || state == 32 || state == 240)
                        && mStrategyParams.isLandscapeSplit()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public float getDragProportion() {
        return mStrategyParams.getDragProportion();
    }

    @Override
    public float getSplitProportion(DeviceInfo deviceInfo) {
        if (deviceInfo != null && mStrategyParams != null) {
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int state = deviceInfo.getResponsiveState();
                // The portrait and landscape groups mirror checkResponse. For example, a tablet in
                // state 32 gets the portrait proportion, while a device that is neither tablet nor
                // unfolded foldable in state 32 falls through to 1.0f.
                if (state == 1 || state == 2
                        || state == 4
                        || state == 8
                        || state == 15) {
                    return mStrategyParams.getPortraitSplitProportion();
                } else if (state == 240 || state == 16) {
                    return mStrategyParams.getLandscapeSplitProportion();
                }
            } else if (TextUtils.equals(deviceInfo.getDeviceType(), "tablet")) {
                int state = deviceInfo.getResponsiveState();
                if (state == 1 || state == 2
                        || state == 4
                        || state == 8
                        || state == 32
                        || state == 15) {
                    return mStrategyParams.getPortraitSplitProportion();
                } else if (state == 240 || state == 16) {
                    return mStrategyParams.getLandscapeSplitProportion();
                }
            }
        }
        return 1.0f;
    }

    @Override
    public ISplitStrategy initByStrategyParams(StrategyParams strategyParams) {
        LogUtils.i(TAG, "initByStrategyParams strategyParams :" + strategyParams);
        this.mStrategyParams = strategyParams;
        // Returns itself so calls can be chained; a null argument is accepted and turns the checks
        // off.
        return this;
    }

    @Override
    public void updateSplitProportion(float proportion) {
        // Skips the write when no params are set or the value is unchanged.
        if (mStrategyParams != null && mStrategyParams.getDragProportion() != proportion) {
            mStrategyParams.setDragProportion(proportion);
        }
    }
}
