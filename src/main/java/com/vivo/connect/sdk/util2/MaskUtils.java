/*
 * Shortens IP and MAC strings by keeping only part of each. Input that is null or does not have
 * the expected shape is returned unchanged.
 */
package com.vivo.connect.sdk.util2;

import com.vivo.connect.logger.EasyLog;

public class MaskUtils {

    public static String TAG = "StringUtils";

    /** 只保留 IP 的后两段 */
    public static String maskIp(String ip) {
        try {
            if (ip != null) {
                String[] ipArray = ip.split("\\.");
                if (ipArray.length == 4) {
                    return ipArray[2] + "." + ipArray[3];
                }
            }
        } catch (Exception e) {
            EasyLog.i(TAG, "ipEncry e：" + e.getMessage());
        }
        return ip;
    }

    /** 只保留 MAC 的首尾两个字符 */
    public static String maskMac(String mac) {
        try {
            // Any 17-character string is masked, for example "AA:BB:CC:DD:EE:FF" becomes "AA:FF";
            // other lengths are returned unchanged.
            if (mac != null && mac.length() == 17) {
                String subFrist = mac.substring(0, 2);
                String subEnd = mac.substring(mac.length() - 2, mac.length());
                return subFrist + ":" + subEnd;
            }
        } catch (Exception e) {
            EasyLog.i(TAG, "macEncry e：" + e.getMessage());
        }
        return mac;
    }
}
