/*
 * Maps handoff error codes to ErrorCode and a type code to a launch type.
 */
package com.vivo.vsync.sdk.device.connbase;

import com.vivo.vsync.sdk.ErrorCode;

public class HandleOffUtil {
    private static final int CONNBASE_WIFI_OCCUPY = 239;

    /**
     * Codes -1 to -3 share DATA_CHANNEL_ERROR and 0 is SUCCESS. Any unlisted code, such as 1,
     * becomes UNKNOWN.
     */
    public static ErrorCode transfer(int errorCode) {
        switch (errorCode) {
            case -4:
                return ErrorCode.DATA_LENGTH_OVER;
            case -3:
            case -2:
            case -1:
                return ErrorCode.DATA_CHANNEL_ERROR;
            case -5:
                return ErrorCode.DATA_ERROR;
            case 30010:
                return ErrorCode.HANDLE_OFF_LOGIN_FAIL;

            case 218:
                return ErrorCode.LOCAL_WIFI_DISABLE;
            case 219:
                return ErrorCode.REMOTE_WIFI_DISABLE;
            case CONNBASE_WIFI_OCCUPY:
                return ErrorCode.REMOTE_WIFI_OCCUPY;

            case 0:
                return ErrorCode.SUCCESS;
            default:
                return ErrorCode.UNKNOWN;
        }
    }

    public static int turnToLaunchType(int type) {
        // Only 1 maps to 2; every other type, 2 included, maps to 1.
        switch (type) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }
}
