/*
 * Holds one snapshot of display state. Proportion, rotation, size, responsive state and device
 * type are fixed at construction, while the hover state can be set later. Equality uses only the
 * size, rotation, proportion and device type, so two snapshots of the same screen compare equal
 * even when their hover or responsive state differs.
 */
package com.vivo.responsivecore;

import android.view.Display;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

import java.util.Objects;

/**
 * 封装设备和布局信息的类
 */
public class DeviceInfo {

    private final Display display;

    private final int proportion;
    private final int rotation;
    private final int width;
    private final int height;
    private final int responsiveState;
    private final String deviceType;
    private HoverState hoverState;

    public DeviceInfo(Display display, int proportion, int rotation,
            int width, int height, int responsiveState, String deviceType) {
        this.display = display;
        this.proportion = proportion;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.responsiveState = responsiveState;
        this.deviceType = deviceType;
    }

    public int getResponsiveState() {
        return responsiveState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getHeight() {
        return height;
    }

    public HoverState getHoverState() {
        return hoverState;
    }

    // 2: hovering, 1: not hovering
    public int getHoverDisplayMode() {
        // A null hoverState counts as not hovering and gives 1.
        if (hoverState != null && hoverState.isHover()) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The Display reference is not compared, so snapshots taken from different Display objects
        // with the same values are equal.
        DeviceInfo that = (DeviceInfo) o;
        // deviceType is compared by value. responsiveState and hoverState are ignored here and in
        // hashCode.
        return proportion == that.proportion
                && rotation == that.rotation
                && width == that.width
                && height == that.height
                && Objects.equals(deviceType, that.deviceType);
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setHoverState(HoverState hoverState) {
        this.hoverState = hoverState;
    }

    @Override
    public int hashCode() {
        // deviceType is left out of the hash even though equals checks it, so equal objects still
        // hash alike, and infos that differ only in deviceType share a hash but stay unequal.
        return Objects.hash(proportion, rotation, width, height);
    }

    @Override
    public String toString() {
        return "DeviceInfo{"
                + "proportion=" + proportion
                + ", rotation=" + rotation
                + ", width=" + width
                + ", height=" + height
                + ", responsiveState=" + responsiveState
                + ", deviceType=" + deviceType
                + ", hoverState=" + hoverState
                + '}';
    }
}
