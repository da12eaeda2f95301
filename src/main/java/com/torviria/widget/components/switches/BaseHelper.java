/*
 * Common interface for switch helpers, each of which wraps a concrete switch view and forwards
 * calls to it. The static create picks the implementation. It returns FuntouchMoveBoolButtonHelper
 * only when osVision is below 13, isCompatible is true and the device check passes, and
 * MoveBoolButtonHelper otherwise. create does not call init, and the helpers build their view in
 * init, so callers must call init before getView or the other methods. setFocusableInTouchMode and
 * setImportantForAccessibility have empty defaults, so implementations may leave them out.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;

public interface BaseHelper {
    public static BaseHelper create(final Context context, float osVision, boolean isCompatible) {
        VLogUtils.logDebugWithCaller("vcomponents_5.0.2.2 romVersion=" + osVision + " isCompatible=" + isCompatible + " isVivoPhone=" + VDeviceUtils.isVivoPhone());
        // Failing the device check forces compatibility off, so MoveBoolButtonHelper is chosen.
        // For example, osVision 12 with isCompatible true gives the older helper only on a device
        // that passes the check, and osVision 13 always gives MoveBoolButtonHelper.
        if (!VDeviceUtils.isVivoPhone()) {
            isCompatible = false;
        }
        BaseHelper baseHelper;
        if (osVision < 13 && isCompatible) {
            baseHelper = new FuntouchMoveBoolButtonHelper();
        } else {
            baseHelper = new MoveBoolButtonHelper();
        }
        return baseHelper;
    }

    void init(Context context);

    void setOnCheckedChangedListener(final OnCheckedChangedListener onCheckedChangedListener);

    void setCheckedDirectly(boolean checked);

    void setTouchIntercept(boolean touchIntercept);

    void setCheckedCallBack(boolean checkedCallBack);

    /**
     * Typed as Object so each implementation can accept its own listener type and ignore any
     * other.
     */
    void setOnWaitListener(Object onWaitListener);

    void setComptCheckedChangedListener(final VLoadingMoveBoolButton.ComptCheckedChangedListener comptCheckedChangedListener);

    View getView();

    void setCallbackType(int type);

    void setAdaptNightMode(boolean isAdaptNightMode);

    boolean isChecked();

    boolean isEnabled();

    void setFocusable(boolean focusable);

    default void setFocusableInTouchMode(boolean focusableInTouchMode) {
    }

    void setSwitchColors(ColorStateList... colors);

    void enableFollowSystemColor(boolean enable);

    void setOnCheckedChangeListener(Object onCheckedChangeListener);

    default void setImportantForAccessibility(int mode) {
    }

    void setNotWait(boolean notWait);

    void setAnnounceStatusForAccessibility(boolean announceStatusForAccessibility);

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);
}
