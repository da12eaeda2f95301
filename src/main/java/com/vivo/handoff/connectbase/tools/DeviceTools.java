/*
 * Maps device types between the connect base's numbering and this module's own constants, and
 * reports the local device's type and marketing name. Whether the device is a tablet comes from
 * SystemProperties.isPad in each type lookup.
 */
package com.vivo.handoff.connectbase.tools;

import com.vivo.core.SystemProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DeviceTools {
    public static final int DEVICE_PHONE = 0x000f1;
    public static final int DEVICE_PAD = 0x000f2;
    public static final int DEVICE_SMART = 0x000f3;
    public static final int DEVICE_PRINTER = 0x000f4;
    public static final int DEVICE_PC = 0x000f5;
    public static final int DEVICE_UNKNOW = 0x000f0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }

    /**
     * Cached result of getDeviceType; DEVICE_UNKNOW means not yet computed, so the first call
     * fills it in.
     */
    public static int deviceType = DEVICE_UNKNOW;

    /**
     * 获取连接基座设备类型
     *
     * @return 连接基座设备类型
     */
    public static int getConnBaseDeviceType() {
        // Uses the connect base numbering, which transforConnBaseDeviceType maps back: a tablet
        // gives 1, which becomes DEVICE_PAD.
        if (SystemProperties.isPad) return 1;
        return 0;
    }

    /**
     * 转换设备类型
     *
     * @return HandOff 设备类型
     */
    @DeviceType
    public static int transforConnBaseDeviceType(@com.vivo.connect.discovery.DeviceType int deviceTypeByConnBase) {
        switch (deviceTypeByConnBase) {
            case 0:
                return DEVICE_PHONE;
            case 1:
                return DEVICE_PAD;
            case 2:
                return DEVICE_SMART;
            case 3:
                return DEVICE_PRINTER;
            case 4:
                return DEVICE_PC;
            default:
                // Any value outside 0 to 4 maps to DEVICE_UNKNOW.
                return DEVICE_UNKNOW;
        }
    }

    /**
     * 获取设备类型
     *
     * @return HandOff 设备类型
     */
    @DeviceType
    public static int getDeviceType() {
        if (deviceType == DEVICE_UNKNOW) {
            deviceType = SystemProperties.isPad ? DEVICE_PAD : DEVICE_PHONE;
        }
        return deviceType;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName() {
        return SystemProperties.marketingName;
    }
}
