/*
 * Combines a response strategy, which decides whether the UI is in its responsive state, with a
 * ResponseAttrsView that adapts, resets or updates views. create wraps the given device strategy
 * in a ResponseStrategy and uses FoldableStrategy when none is given. Callers bind the activity
 * first, then set the target layout through setResponsiveLayout or setTargetView. Each display
 * change then goes through onDisplayChanged, which adapts or resets the target view only when the
 * strategy reports a change. Several public methods are plain aliases of the interface methods.
 */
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
    /**
     * Root view that onDisplayChanged adapts or resets. It stays null until setTargetView is
     * called, and it is passed on unchanged.
     */
    private View targetView = null;

    public ResponseDispatcher(IResponseStrategy response) {
        LogUtils.i("ResponseDispatcher", "ResponseDispatcher response:" + response);
        strategy = response;
    }

    /**
     * A null device strategy falls back to FoldableStrategy, so the dispatcher created here always
     * has a strategy.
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
        // With no strategy, which only happens when the constructor is given null, the dispatcher
        // never reports responding.
        if (strategy != null) {
            return strategy.isResponding();
        }
        return false;
    }

    @Override
    public void adaptView(View view) {
        responseView.adaptView(view);
    }

    public void bindActivity(Activity activity) {
        applyActivity(activity);
    }

    /**
     * The activity's root layout is the view tree that display changes are sent to.
     */
    public void setResponsiveLayout(View responsiveLayout) {
        setTargetView(responsiveLayout);
    }

    /**
     * True while the device strategy puts the UI in its responsive state; views without their own
     * responsive sets then take the default response.
     */
    public boolean isDefaultResponsive() {
        return isResponding();
    }

    public void dispatchToView(View view, DeviceInfo deviceInfo) {
        updateView(view, deviceInfo);
    }

    public void applyDefaultResponse(View view) {
        adaptView(view);
    }

    /**
     * Lets the strategy see the new device info first, then updates the responsive views of the
     * layout.
     */
    public void dispatchResponse(View responsiveLayout, DeviceInfo deviceInfo) {
        // The strategy is asked first, so the target view is adapted or reset before the given
        // layout is updated with the same device info.
        onDisplayChanged(deviceInfo);
        updateView(responsiveLayout, deviceInfo);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onDisplayChanged(DeviceInfo deviceInfo) {
        // The target view is touched only when the strategy reports a change in its response.
        // Otherwise nothing is applied and false is returned.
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
