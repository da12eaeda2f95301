/*
 * Converts ConnBase library types into the SDK's own. Scan and connection info are copied field by
 * field, and integer statuses are either tested for success or mapped to ErrorCode.
 */
package com.vivo.vsync.sdk.device.connbase;

import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.device.VConnectionInfo;
import com.vivo.vsync.sdk.device.VScanInfo;

public class ConnBaseUtil {
    public static boolean isConnect(int state) {
        // Both 0 and 201 count as connected; onTransferLayerSwitched uses this to tell a failed
        // switch from a good one.
        return state == 0 || state == 201;
    }

    public static VScanInfo transfer(ScanInfo info) {
        // A null input gives null rather than an empty object.
        if (info == null) {
            return null;
        }
        VScanInfo scanInfo = new VScanInfo();
        scanInfo.setDeviceName(info.getDeviceName());
        scanInfo.setServiceId(info.getServiceId());
        scanInfo.setDeviceType(info.getDeviceType());
        scanInfo.setOpenId(info.getOpenId());
        scanInfo.setMacAddress(info.getMacAddress());
        scanInfo.setDeviceId(info.getDeviceId());
        scanInfo.setCustomizedData(info.getCustomizedData());
        scanInfo.setSameOpenId(info.isSameOpenId());
        scanInfo.setSelfAvatarUrl(info.getSelfAvatarUrl());
        scanInfo.setRemoteAvatarUrl(info.getRemoteAvatarUrl());
        scanInfo.setSelfVivoNickName(info.getSelfVivoNickName());

        return scanInfo;
    }

    /**
     * Copies eight fields; a null input gives null.
     */
    public static VConnectionInfo transfer(ConnectionInfo info) {
        if (info == null) {
            return null;
        }
        VConnectionInfo connInfo = new VConnectionInfo();
        connInfo.setAuthToken(info.getAuthToken());
        connInfo.setEndPointName(info.getEndPointName());
        connInfo.setIncomingConnection(info.isIncomingConnection());
        connInfo.setDeviceId(info.getDeviceId());
        connInfo.setSelfVivoNickName(info.getSelfVivoNickName());
        connInfo.setSelfOpenId(info.getSelfOpenId());
        connInfo.setSelfAvatarUrl(info.getSelfAvatarUrl());
        connInfo.setExtraInfo(info.getExtraInfo());

        return connInfo;
    }

    public static ErrorCode transfer(int status) {
        // Only failure statuses are listed. 305 gives DATA_CHANNEL_ERROR and 311 gives
        // DATA_DECRYPT_ERROR. 302 and every unlisted code, 0 included, give UNKNOWN, so success
        // must be tested with isConnect first.
        switch (status) {
            case 302:
                return ErrorCode.UNKNOWN;
            case 304:
            case 305:
            case 306:
            case 308:
                return ErrorCode.DATA_CHANNEL_ERROR;
            case 310:
                return ErrorCode.DATA_SECRET_KEY_ERROR;
            case 311:
            case 312:
                return ErrorCode.DATA_DECRYPT_ERROR;

            default:
                break;
        }
        return ErrorCode.UNKNOWN;
    }
}
