/*
 * Receives app-level connection events from the handoff service through a binder stub and forwards
 * them to the HandOffAppManager singleton. A connect counts as both the remote device and the app
 * coming online. Disconnects and failures are passed on with their error code and message. Every
 * event is only logged and then dropped while the manager is not yet inited.
 */
package com.vivo.handoff.appsdk.callback;

import android.content.Context;

import com.vivo.easy.logger.L;
import com.vivo.handoff.IAppConnectedListener;
import com.vivo.handoff.appsdk.device.io.HandOffAppManager;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.service.aidl.HandoffDevice;

public class AppConnectListener extends IAppConnectedListener.Stub {
    public static final String TAG = "AppConnectListener";
    public final Context context;
    public final String localDeviceId;

    /**
     * The P2P callback is handed to the manager singleton instead of being kept here, so it is set
     * as soon as the listener is built.
     */
    public AppConnectListener(Context context, String localDeviceId,
                              IWiFip2pConnect.ConnectWiFip2pCallBack connectWiFip2pCallBack) {
        this.context = context;
        this.localDeviceId = localDeviceId;
        HandOffAppManager.getInstance().setConnectWiFip2pCallBack(connectWiFip2pCallBack);
    }

    /**
     * msg is a String.format pattern, so it needs one argument for each placeholder.
     */
    public final void log(String msg, Object... objs) {
        String log = String.format(msg, objs);
        L.log(TAG, log);
    }

    @Override
    public void onAppConnected(String appId, String otherDeviceId) {
        log("AppConnectListener onAppConnected dd:%s appId:%s", otherDeviceId, appId);
        if (HandOffAppManager.isInited()) {
            // 连接被调用的时候，这个 device 就是上线的
            HandoffDevice handoffDevice = new HandoffDevice();
            // Only the id is set and the other HandoffDevice fields keep their defaults, since the
            // connect event carries nothing else about the device.
            handoffDevice.deviceId = otherDeviceId;
            // 处理设备上线的逻辑
            HandOffAppManager.getInstance().onHandOffDeviceOnline(context, handoffDevice, appId, localDeviceId);
            // 处理业务上线逻辑
            HandOffAppManager.getInstance().onHandOffAppOnline(otherDeviceId, appId);
        }
    }

    @Override
    public void onAppDisconnected(String appId, String otherDeviceId, int errorCode, String errorMessage) {
        log("AppConnectListener onAppDisconnected dd:%s appId:%s errorCode:%s errorStr:%s",
                otherDeviceId, appId, errorCode, errorMessage);
        if (HandOffAppManager.isInited()) {
            // 处理业务下线逻辑
            HandOffAppManager.getInstance().onHandOffAppOffline(otherDeviceId, appId, errorCode, errorMessage);
        }
    }

    @Override
    public void onAppConnectFail(String appId, String otherDeviceId, int errorCode, String errorMessage) {
        log("AppConnectListener onAppConnectFail dd:%s appId:%s errorCode:%s errorStr:%s",
                otherDeviceId, appId, errorCode, errorMessage);
        if (HandOffAppManager.isInited()) {
            // 处理业务连接失败逻辑
            HandOffAppManager.getInstance().onHandOffAppConnectFailed(otherDeviceId, appId, errorCode,
                    errorMessage);
        }
    }
}
