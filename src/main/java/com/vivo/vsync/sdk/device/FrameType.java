/*
 * Framework-layer kinds, each with an int code and display name; DeviceCache stamps one onto each
 * device it creates.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.handoff.appsdk.text.TextBuilder;

/**
 * 框架层类型
 */
public enum FrameType {
    CONN_BASE(0, "CONN_BASE"),
    HANDLE_OFF(1, "HANDLE_OFF"),
    CAR(2, "CAR"),
    UNKNOWN(-1, "未知错误");

    private int code;
    private String name;

    FrameType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("FrameType:")
                .append(name)
                .toString();
    }

    /**
     * Linear search by code: getCode(2) gives CAR, getCode(-1) gives UNKNOWN, and an unmatched
     * code such as 7 gives null rather than UNKNOWN.
     */
    public static FrameType getCode(int code) {
        for (FrameType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

}
