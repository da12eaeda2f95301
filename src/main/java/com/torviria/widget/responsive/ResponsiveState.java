/*
 * A mutable snapshot of window and device classification plus display metrics, filled by chained
 * setters that return this. Setting the window width also builds the matching GridLayout from the
 * shared GridSystem. copyFrom transfers only window, device, rom, category and model, the fields
 * BaseStateManager compares, so a copy carries nothing else.
 */
package com.torviria.widget.responsive;

import android.view.Display;

public class ResponsiveState {
    public int sizeType;
    public int window;
    public int device;
    public int rom;
    public int category;
    public int model;
    public int windowWidth;
    public int windowHeight;

    public int screenRatio;
    public Display display;
    public int rotation;


    /**
     * 检测设备状态是否包含指定的设备模式
     */
    public boolean matchesDevice(int deviceMode) {
        // A zero or negative device matches every mode. Otherwise every bit of deviceMode must be
        // set: device 4 matches 4 but not 8 or 12, and device 12 matches both 4 and 8.
        return device <= 0 || (device & deviceMode) == deviceMode;
    }

    /**
     * 检测多屏模式是否包含指定的窗口模式
     */
    public boolean matchesWindow(int windowMode) {
        // The same rule applies to window: window 0 matches everything, and window 64 matches 64
        // but not 32.
        return window <= 0 || (window & windowMode) == windowMode;
    }

    /**
     * 设置设备状态
     */
    public ResponsiveState setDevice(int deviceMode) {
        device = deviceMode;
        return this;
    }

    /**
     * 设置当前窗口显示器
     */
    public ResponsiveState setDisplay(Display display) {
        this.display = display;
        return this;
    }

    /**
     * 设置尺寸类型
     */
    public ResponsiveState setSizeType(int sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    /**
     * 设置当前屏幕分辨率比例
     */
    public ResponsiveState setScreenRatio(int screenRatio) {
        this.screenRatio = screenRatio;
        return this;
    }

    public ResponsiveState setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public void copyFrom(ResponsiveState state) {
        // A null state leaves every field unchanged. Size type, screen ratio, rotation,
        // dimensions, display and grid layout are not copied.
        if (state != null) {
            window = state.getWindow();
            device = state.getDevice();
            rom = state.getRom();
            category = state.getCategory();
            model = state.getModel();
        }
    }


    public int getModel() {
        return model;
    }

    public int getRom() {
        return rom;
    }

    public int getCategory() {
        return category;
    }

    public int getDevice() {
        return device;
    }

    public int getWindow() {
        return window;
    }

    public ResponsiveState setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public ResponsiveState setWindow(int window) {
        this.window = window;
        return this;
    }

    public GridLayout gridLayout;
    public ResponsiveState setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Each width change replaces the GridLayout. At density 3, 1080 px gives the sum-4 layout.
        this.gridLayout = GridSystem.getInstance().createLayout(windowWidth);
        return this;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("{");

        // Fields at or below 0 are omitted, so a default state prints as "{}".
        if (window > 0) {
            sb.append(" window = ");
            sb.append(window);
        }
        if (device > 0) {
            sb.append(", device = ");
            sb.append(device);
        }
        if (rom > 0) {
            sb.append(", rom = ");
            sb.append(rom);
        }
        if (category > 0) {
            sb.append(", category = ");
            sb.append(category);
        }
        if (model > 0) {
            sb.append(", model = ");
            sb.append(model);
        }

        if (windowWidth > 0) {
            sb.append(", windowWidth = ");
            sb.append(windowWidth);
        }

        if (gridLayout != null) {
            sb.append(", gridSystem = ");
            sb.append(gridLayout.toString());
        }

        sb.append('}');

        String str = sb.toString();
        sb.setLength(0);
        return str;
    }
}
