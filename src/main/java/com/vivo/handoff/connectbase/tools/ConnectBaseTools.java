package com.vivo.handoff.connectbase.tools;

import android.content.Context;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.handoff.connectbase.connect.device.ble.entity.ConnectBaseDataPackage;

/**
 * 工具类
 */
public final class ConnectBaseTools {

    /**
     * 工具方法： 从Connect Base 的 Payload 中获取 appId
     *
     * @param payload payload
     *
     * @return appId
     */
    public static String getAppIdFromPayLoad(Payload payload) {
        // Pairs with HandOffPackageTools, which sets appId on the ExtraPackage attached to each
        // payload.
        return new ConnectBaseDataPackage(payload).getExtraPackage().getAppId();
    }


    /**
     * 工具方法： 从Connect Base 的 PayloadTransferUpdate 中获取 appId
     *
     * @param update PayloadTransferUpdate
     *
     * @return appId
     */
    public static String getAppIdFromPayloadUpdate(PayloadTransferUpdate update) {
        return new ConnectBaseDataPackage(update).getExtraPackage().getAppId();
    }

    /**
     * 获取本地设备的 DeviceId
     *
     * @param context {@link android.content.Context}
     */
    public static void getLocalDeviceId(Context context,
                                        OnSuccessListener<String> successListener,
                                        OnFailureListener failureListener) {
        // A null context does nothing and calls neither listener. The device id is returned only
        // through the listeners.
        if (context != null) {
            ConnectBase.getConnectionClient(context).getDeviceId().addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);

        }
    }
}
