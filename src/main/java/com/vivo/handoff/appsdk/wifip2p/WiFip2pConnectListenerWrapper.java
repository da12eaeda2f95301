/*
 * Adapts a WiFip2pConnectListener to the connect-base ConnectWiFip2pCallBack, logging each event
 * and forwarding it to the wrapped listener. On connect it also fetches the WiFi P2P connection
 * from HandOffAppManager's current device control and hands it over, or null when there is none.
 * Exceptions thrown by the listener are printed and swallowed, so they do not reach the caller.
 */
package com.vivo.handoff.appsdk.wifip2p;

import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.device.io.HandOffAppManager;
import com.vivo.handoff.appsdk.listener.WiFip2pConnectListener;
import com.vivo.handoff.connectbase.connect.device.IDeviceControl;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.util.ObjectUtils;

/**
 * @des wrapper for WiFip2pConnectListener
 * */
public class WiFip2pConnectListenerWrapper implements IWiFip2pConnect.ConnectWiFip2pCallBack {

    public static final String TAG = "WiFip2pConnectListenerWrapper";

    /**
     * May be null; each callback then only logs.
     */
    public final WiFip2pConnectListener listener;

    public WiFip2pConnectListenerWrapper(WiFip2pConnectListener listener) {
        this.listener = listener;
    }

    public final void log(String msg, Object... args) {
        L.log(TAG, String.format(msg, args));
    }

    @Override
    public void onConnected(String deviceId, String extraMsg) {
        log("onConnected dd:%s ipAddress:%s", deviceId, ObjectUtils.judgeCurrentObject(extraMsg));
        if (listener != null) {
            // Without an initialised manager the connect event is logged but not forwarded, since
            // getInstance would throw; if the current device has no control, the listener receives
            // null.
            if (HandOffAppManager.isInited()) {
                IWiFip2pConnect iWiFip2pConnect = null;
                IDeviceControl deviceControl = HandOffAppManager.getInstance().getWiFip2pControl();
                if (deviceControl != null) {
                    iWiFip2pConnect = deviceControl.getWiFip2pConnect();
                }
                try {
                    listener.onWiFip2pConnected(iWiFip2pConnect);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConnectedFailed(String deviceId, int resultCode) {
        log("onConnectedFailed dd:%s errorCode:%s", deviceId, resultCode);
        if (listener != null) {
            try {
                // Only the result code reaches the listener; deviceId is used just for the log
                // line.
                listener.onWiFip2pConnectFailed(resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisconnected(String deviceId) {
        log("onDisconnected dd:%s", deviceId);
        if (listener != null) {
            try {
                // The listener hears of the disconnect without the device id.
                listener.onWiFip2pDisconnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
