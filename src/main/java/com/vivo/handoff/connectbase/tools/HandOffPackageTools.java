package com.vivo.handoff.connectbase.tools;

import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.handoff.connectbase.connect.device.ble.entity.ConnectBaseDataPackage;
import com.vivo.handoff.util.GsonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Each builder wraps the data in a Payload and attaches the same metadata: device id, app id and
 * the caller's custom extra JSON. It passes the ExtraPackage through GsonUtil.gson and sets the
 * result as the payload's extra info. ConnectBaseTools reads appId back through
 * ConnectBaseDataPackage.
 */
public final class HandOffPackageTools {
    /**
     * Send bytes data
     *
     * @param deviceId         device ID
     * @param appId            APP ID
     * @param bytes            bytes data
     * @param customExtraInfo  customized extraInfo
     * @param dataAmountNeeded dataAmount
     *
     * @return Payload
     */
    public static Payload packageAppSendBytes(String deviceId,
                                              String appId,
                                              byte[] bytes,
                                              @DataAmount int dataAmountNeeded,
                                              String customExtraInfo) {
        Payload payload = Payload.fromBytes(bytes);

        ConnectBaseDataPackage.ExtraPackage extraPackage = new ConnectBaseDataPackage.ExtraPackage();
        extraPackage.setDeviceId(deviceId);
        extraPackage.setAppId(appId);
        extraPackage.setCustomExtraJson(customExtraInfo);

        payload.setExtraInfo(GsonUtil.gson.toJson(extraPackage));
        return payload;
    }

    /**
     * Send file data
     *
     * @param deviceId         device ID
     * @param appId            APP ID
     * @param file             file
     * @param dataAmountNeeded dataAmount
     * @param customExtraInfo  customized extraInfo
     * @param fileLength       file length
     *
     * @return Payload
     */
    public static Payload packageAppSendFile(String deviceId,
                                             String appId,
                                             File file,
                                             long fileLength,
                                             @DataAmount int dataAmountNeeded,
                                             String customExtraInfo)
            throws FileNotFoundException {
        // A negative fileLength is clamped to 0, so -1 becomes 0. A FileNotFoundException from
        // Payload.fromFile propagates to the caller.
        Payload payload = Payload.fromFile(file, Math.max(fileLength, 0));

        ConnectBaseDataPackage.ExtraPackage extraPackage = new ConnectBaseDataPackage.ExtraPackage();
        extraPackage.setDeviceId(deviceId);
        extraPackage.setAppId(appId);
        extraPackage.setCustomExtraJson(customExtraInfo);

        payload.setExtraInfo(GsonUtil.gson.toJson(extraPackage));
        return payload;
    }

    /**
     * Send stream data
     *
     * @param deviceId         device ID
     * @param appId            APP ID
     * @param fileStream       stream
     * @param fileName         filename
     * @param fileLength       filesize
     * @param dataAmountNeeded dataAmount
     * @param customExtraInfo  customized extraInfo
     *
     * @return Payload
     */
    public static Payload packageAppSendStream(String deviceId,
                                               String appId,
                                               InputStream fileStream,
                                               String fileName,
                                               long fileLength,
                                               @DataAmount int dataAmountNeeded,
                                               String customExtraInfo) {
        // fileLength is passed through as given. Unlike packageAppSendFile, a negative value is
        // not clamped here.
        Payload payload = Payload.fromStream(fileStream, fileName, fileLength);

        ConnectBaseDataPackage.ExtraPackage extraPackage = new ConnectBaseDataPackage.ExtraPackage();
        extraPackage.setDeviceId(deviceId);
        extraPackage.setAppId(appId);
        extraPackage.setCustomExtraJson(customExtraInfo);

        payload.setExtraInfo(GsonUtil.gson.toJson(extraPackage));
        return payload;
    }
}
