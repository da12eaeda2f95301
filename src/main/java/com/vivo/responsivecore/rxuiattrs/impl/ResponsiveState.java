/*
 * Holds one view's responsive constraints and decides whether a given DeviceInfo satisfies them.
 * The constraints are bit masks for system status, device type, OS and hover model, plus optional
 * height and width bounds. isResponsive requires at least one constraint to be set, then requires
 * every mask check and both size-range checks to pass. Each mask check treats a zero mask as no
 * constraint; otherwise every bit of the current value must be present in the mask. Device type
 * strings are first mapped to single bits. toString lists only the constraints that are set.
 */
package com.vivo.responsivecore.rxuiattrs.impl;

import android.text.TextUtils;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.util.LogUtils;

public class ResponsiveState {

    private final String tag = "ResponsiveState";
    private int status; /* system state, 0: unknow */
    private int model; /* hover mode, 0: unknow */
    private int device; /* device type, 0: unknow */
    private int os; /* os version, 0: unknow */
    private int minHeight = 0;
    private int maxHeight = 0;
    private int minWidth = 0;
    private int maxWidth = 0;

    public ResponsiveState(int status, int device, int os, int model) {
        this.status = status;
        this.device = device;
        this.os = os;
        this.model = model;
    }

    /**
     * Maps a type name to one bit: phone 1, tablet 2, foldable 4, foldable_unfold 8. Empty, null
     * or unknown names count as phone.
     */
    public static int parseDeviceType(String deviceType) {
        int type = 1;
        if (TextUtils.isEmpty(deviceType)) {
            return type;
        }

        switch (deviceType) {
            case "phone":
            default:
                type = 1;
                break;
            case "tablet":
                type = 2;
                break;
            case "foldable":
                type = 4;
                break;
            case "foldable_unfold":
                type = 8;
                break;
        }
        return type;
    }

    public int getModel() {
        return model;
    }

    /**
     * Example: with device 5 (phone and foldable), type "tablet" gives 5 & 2 = 0, which is not 2,
     * so it fails; type "foldable" gives 5 & 4 = 4, so it passes. A zero mask or an empty type
     * always passes.
     */
    public boolean isDeviceTypeResponse(String deviceType) {
        boolean isResponsonsive = true;
        if (device > 0 && !TextUtils.isEmpty(deviceType)) {
            int currentDeviceType = parseDeviceType(deviceType);
            int ret = device & currentDeviceType;
            if (LogUtils.isDebugOn()) {
                LogUtils.d(tag, "isDeviceTypeResponse now : " + currentDeviceType + " , support : " + device + " , ret : " + ret);
            }
            isResponsonsive = (ret == currentDeviceType);
        }
        return isResponsonsive;
    }

    /**
     * Bounds of zero or less are ignored, and a non-positive height always passes. Example: with
     * minHeight 600 and maxHeight 0, height 500 fails and height 900 passes.
     */
    public boolean isHeightResponsive(int height) {

        if ((minHeight <= 0 && maxHeight <= 0) || height <= 0) {
            return true;
        }
        boolean isResponsive = true;
        if (minHeight > 0 && height < minHeight) {
            isResponsive = false;
        }
        if (maxHeight > 0 && height > maxHeight) {
            isResponsive = false;
        }

        return isResponsive;
    }

    /**
     * With no constraint at all the state never responds, and deviceInfo is read only once a
     * constraint exists. The OS check always uses the fixed value 2, so a set os mask passes only
     * when that bit is present.
     */
    public boolean isResponsive(DeviceInfo deviceInfo) {
        return hasAnyConstraint()
        // @formatter:off
                && isStatusResponse(deviceInfo.getResponsiveState())
                && isDeviceTypeResponse(deviceInfo.getDeviceType())
                && isOsResponse(2)
                && isModelResponse(deviceInfo.getHoverDisplayMode())
                && isHeightResponsive(deviceInfo.getHeight())
                && isWidthResponsive(deviceInfo.getWidth());
        // @formatter:on
    }

    public boolean hasAnyConstraint() {
        return status > 0
                || device > 0
                || os > 0
                || model > 0
                || minHeight > 0
                || maxHeight > 0
                || minWidth > 0
                || maxWidth > 0;
    }

    /**
     * Same mask rule as the device check. With model 3, a hover mode of 1 or 3 passes and 4 fails.
     * A current value of 0 always passes, because 0 & model equals 0.
     */
    public boolean isModelResponse(int hoverModeState) {
        boolean isResponsonsive = true;
        if (model > 0) {
            int ret = model & hoverModeState;
            if (LogUtils.isDebugOn()) {
                LogUtils.d(tag, "isResponsiveModel now : " + hoverModeState + " , support : " + model + " , ret : " + ret);
            }
            isResponsonsive = (ret == hoverModeState);
        }
        return isResponsonsive;
    }

    /**
     * Passes when os is 0, or when every bit of osVersion is also set in os.
     */
    public boolean isOsResponse(int osVersion) {
        boolean isResponsonsive = true;
        if (os > 0) {
            int ret = os & osVersion;
            if (LogUtils.isDebugOn()) {
                LogUtils.d(tag, "isResponsiveOs now : " + osVersion + " , support : " + os + " , ret : " + ret);
            }
            isResponsonsive = (ret == osVersion);
        }
        return isResponsonsive;
    }

    /**
     * Passes when status is 0, or when every bit of systemState is also set in status; for
     * example, status 6 accepts 2, 4 and 6 but rejects 1.
     */
    public boolean isStatusResponse(int systemState) {
        boolean isResponsonsive = true;
        if (status > 0) {
            int ret = status & systemState;
            if (LogUtils.isDebugOn()) {
                LogUtils.d(tag, "isResponsiveStatus now : " + systemState + " , support : " + status + " , ret : " + ret);
            }
            isResponsonsive = (ret == systemState);
        }
        return isResponsonsive;
    }

    /**
     * Same rule as the height check: bounds of zero or less are ignored, and a non-positive width
     * always passes. Example: with maxWidth 800, width 900 fails.
     */
    public boolean isWidthResponsive(int width) {

        if ((minWidth <= 0 && maxWidth <= 0) || width <= 0) {
            return true;
        }

        boolean isResponsive = true;
        if (minWidth > 0 && width < minWidth) {
            isResponsive = false;
        }
        if (maxWidth > 0 && width > maxWidth) {
            isResponsive = false;
        }

        return isResponsive;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each field after status adds its own ", " prefix, so when status is unset the text
        // begins with "{, ". An object with no constraints prints "{}".
        StringBuffer temp = new StringBuffer("{");

        if (status > 0) {
            temp.append(" status = ");
            temp.append(status);
        }

        if (device > 0) {
            temp.append(", device = ");
            temp.append(device);
        }

        if (os > 0) {
            temp.append(", os = ");
            temp.append(os);
        }

        if (model > 0) {
            temp.append(", model = ");
            temp.append(model);
        }

        if (minHeight > 0) {
            temp.append(", minHeight = ");
            temp.append(minHeight);
        }

        if (maxHeight > 0) {
            temp.append(", maxHeight = ");
            temp.append(maxHeight);
        }

        if (minWidth > 0) {
            temp.append(", minWidth = ");
            temp.append(minWidth);
        }

        if (maxWidth > 0) {
            temp.append(", maxWidth = ");
            temp.append(maxWidth);
        }

        temp.append('}');

        String value = temp.toString();
        temp.setLength(0);
        return value;
    }
}
