package com.vivo.responsivecore.rxuiattrs.impl;

import android.app.Activity;
import android.view.View;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.responsivecore.rxuiattrs.api.IResponseStrategy;
import com.vivo.responsivecore.rxuiattrs.api.IResponseView;
import com.vivo.responsivecore.rxuiattrs.impl.strategy.FoldableStrategy;
import com.vivo.responsivecore.rxuiattrs.impl.strategy.ResponseStrategy;
import com.vivo.responsivecore.rxuiattrs.impl.view.ResponseAttrsView;
import com.vivo.rxui.util.LogUtils;

public class ResponseDispatcher implements IResponseStrategy, IResponseView {

    private IResponseView responseView = new ResponseAttrsView();
    private IResponseStrategy strategy = null;
    private View targetView = null;

    public ResponseDispatcher(IResponseStrategy response) {
        LogUtils.i("ResponseDispatcher", "ResponseDispatcher response:" + response);
        strategy = response;
    }

    /**
     * A null device strategy falls back to the foldable strategy, so the dispatcher always holds a
     * strategy.
     */
    public static ResponseDispatcher create(IDeviceStrategy device) {
        if (device != null) {
            return new ResponseDispatcher(new ResponseStrategy(device));
        } else {
            return new ResponseDispatcher(new ResponseStrategy(new FoldableStrategy()));
        }
    }

    @Override
    public void applyActivity(Activity activity) {
        if (strategy != null) {
            strategy.applyActivity(activity);
        }
    }

    @Override
    public void resetView(View view) {
        responseView.resetView(view);
    }

    @Override
    public void updateView(View view, DeviceInfo deviceInfo) {
        responseView.updateView(view, deviceInfo);
    }

    @Override
    public boolean isResponding() {
        if (strategy != null) {
            return strategy.isResponding();
        }
        return false;
    }

    @Override
    public void adaptView(View view) {
        responseView.adaptView(view);
    }

    /**
     * Set this before the first display change; otherwise null is passed to the view handler.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Views are touched only when the strategy reports a change. Then the view is adapted if
     * responding or reset otherwise, and true is returned.
     */
    @Override
    public boolean onDisplayChanged(DeviceInfo deviceInfo) {
        if (strategy != null && strategy.onDisplayChanged(deviceInfo)) {
            if (isResponding()) {
                adaptView(targetView);
            } else {
                resetView(targetView);
            }
            return true;
        }
        return false;
    }
}
