/*
 * Handles online and offline notifications from the handoff service and passes them on to the host
 * app. A local offline first tells the dispatch wrapper that the service dropped the app, then
 * always logs the SDK out. Remote device events are decoded from the JSON in extra. A single
 * device going online or offline updates HandOffAppManager when it is inited and then notifies the
 * registered RemoteDeviceOnlineStatusListener, while a list event goes only to that listener. Dock
 * and app events are accepted and ignored.
 */
package com.vivo.handoff.appsdk.callback;

import android.content.Context;

import com.vivo.easy.logger.L;
import com.vivo.handoff.IOnlineListener;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.device.io.HandOffAppManager;
import com.vivo.handoff.appsdk.listener.AppHandOffListener;
import com.vivo.handoff.appsdk.listener.RemoteDeviceOnlineStatusListener;
import com.vivo.handoff.appsdk.listener.wrapper.DispatchCallbackWrapperImpl;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.handoff.util.GsonUtil;

import java.util.List;

public class HandOffSettingListener extends IOnlineListener.Stub {
    public final String TAG = "HandOffSettingListener";
    public final Context context;
    public final String localDeviceId;
    /**
     * Stays null until setRemoteDeviceOnlineStatusListener is called; while it is null, remote
     * device events are only logged and the manager is not updated either.
     */
    public RemoteDeviceOnlineStatusListener remoteDeviceOnlineStatusListener;
    public AppHandOffListener appHandOffListener;

    public HandOffSettingListener(Context context, String localDeviceId) {
        this.context = context;
        this.localDeviceId = localDeviceId;
    }

    @Override
    public void onLocalOffline(int errorCode, String errorMessage) {
        log("HandOffSettingListener onLocalOffline reason:%s reasonStr:%s", errorCode, errorMessage);
        // The logout sits in finally so it runs even when the dispatch throws; that exception is
        // printed and not rethrown.
        try {
            DispatchCallbackWrapperImpl.getInstance().onServiceDisconnectApp(errorCode, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            logoutHandOffService();
        }
    }

    public final void logoutHandOffService() {
        ((HandOffAppSdk) HandOffAppSdk.getInstance()).onLoginOutHandOffService();
    }

    @Override
    public void onRemoteDeviceOnOffline(String otherDeviceId, int onlineStatus, String extra,
                                        HandoffMsg handoffMsg) {
        // Only whether extra is null is logged here, not its JSON.
        log("HandOffSettingListener onRemoteDeviceOnOffline dd=%s msgType=%s jsonStr=%s handoffMsg=%s",
                otherDeviceId, onlineStatus, (extra == null ? "is null" : "is not null"), handoffMsg);
        try {
            if (remoteDeviceOnlineStatusListener != null) {
                // 1000 and 1001 each carry one device as JSON and reach the listener as online
                // true and false, 1002 carries a device list, and any other value is ignored.
                switch (onlineStatus) {
                    case 1000:
                        if (HandOffAppManager.isInited()) {
                            HandoffDevice handoffDevice = GsonUtil.getHandoffDevice(extra);
                            // The app id comes from the SDK singleton, not from the event.
                            String appId = HandOffAppSdk.getInstance().getAppId();
                            // 处理设备上线逻辑
                            HandOffAppManager.getInstance().onHandOffDeviceOnline(context, handoffDevice, appId,
                                    localDeviceId);
                        }
                        // The listener is told even when the manager is not inited, because the
                        // guard above covers only the manager call.
                        remoteDeviceOnlineStatusListener.onRemoteDeviceOnlineStatusChange(otherDeviceId, true,
                                GsonUtil.getHandoffDevice(extra));
                        log("HandOffSettingListener onRemoteDeviceOnOffline jsonStr=%s",
                                GsonUtil.getHandoffDevice(extra));
                        break;

                    case 1001:
                        if (HandOffAppManager.isInited()) {
                            HandoffDevice handoffDevice = GsonUtil.getHandoffDevice(extra);
                            // 处理相关的设备下线的逻辑
                            HandOffAppManager.getInstance().onHandOffDeviceOffline(handoffDevice);
                        }
                        remoteDeviceOnlineStatusListener.onRemoteDeviceOnlineStatusChange(otherDeviceId, false
                                , GsonUtil.getHandoffDevice(extra));
                        log("HandOffSettingListener onRemoteDeviceOnOffline jsonStr=%s",
                                GsonUtil.getHandoffDevice(extra));
                        break;

                    case 1002:
                        // A list change is not mirrored into HandOffAppManager; only the listener
                        // sees it.
                        List<HandoffDevice> handoffDeviceList = GsonUtil.getHandoffDeviceList(extra);
                        remoteDeviceOnlineStatusListener.onRemoteDeviceOnlineListChange(handoffDeviceList);
                        log("HandOffSettingListener onRemoteDeviceOnOffline jsonStr=%s", GsonUtil.getHandoffDeviceList(extra));
                        break;

                    default:
                        break;
                }
            } else {
                log("HandOffSettingListener onRemoteDeviceOnOffline  mRemoteDeviceOnOfflineListener is " +
                        "null");
            }
        } catch (Exception e) {
            // Parse or listener errors are printed here, so the callback returns normally to the
            // service.
            e.printStackTrace();
        }
    }

    /**
     * Dock events reach this stub but are not handled, and remote app events below are ignored the
     * same way.
     */
    @Override
    public void onRemoteDockOnOffline(String otherDeviceId, int onlineStatus, String extra,
                                      HandoffMsg handoffMsg) {}

    @Override
    public void onRemoteAppOnOffline(String otherDeviceId, String appId, int onlineStatus, String extra,
                                     HandoffMsg handoffMsg) {

    }

    public void setRemoteDeviceOnlineStatusListener(RemoteDeviceOnlineStatusListener listener) {
        this.remoteDeviceOnlineStatusListener = listener;
    }


    public final void log(String msg, Object... objs) {
        String log = String.format(msg, objs);
        L.log(TAG, log);
    }

    public void setAppHandOffListener(AppHandOffListener listener) {
        this.appHandOffListener = listener;
    }
}
