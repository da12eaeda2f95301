/*
 * Manages one Wi-Fi P2P connection to the device held by a ConnectBaseDeviceControl, and receives
 * the connect client's events as a ConnectionCallback. connect starts an outgoing request,
 * onConnectionInitiated creates the I/O control if needed and accepts the connection, and
 * onConnectionResult only forwards the result to the wrapper given to setConnectResultLister.
 * handleConnectionResult is where the flags, the remote IP and the user callback are updated.
 * onDisconnected resets the flags and closes and drops the I/O control. The user callback is held
 * weakly, so it must stay referenced elsewhere to be notified.
 */
package com.vivo.handoff.connectbase.connect.device.wifip2p;

import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.connectbase.marker.Marker;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.io.ConnectWiFip2pBaseIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IWiFip2pIoControl;
import com.vivo.handoff.connectbase.wifip2p.WiFip2pConnectFailureListener;
import com.vivo.handoff.connectbase.wifip2p.WiFip2pConnectSuccessListener;
import com.vivo.handoff.connectbase.wifip2p.Wifip2pConnectionResultWrapper;
import com.vivo.handoff.connectbase.tools.DeviceTools;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WiFip2pConnectImpl implements IWiFip2pConnect, ConnectionCallback {
    private static final String TAG = "WiFip2p_Connect";
    /**
     * Set true only on a successful result in handleConnectionResult; cleared on a failed result
     * and in onDisconnected.
     */
    public final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Set by connect; cleared when a result is handled, when accept fails, by disConnect and by
     * onDisconnected.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final String serviceId;
    public final String targetDeviceId;
    public Wifip2pConnectionResultWrapper resultListener;
    /**
     * Starts empty, so callbacks are skipped until connect or setConnectCallback supplies one.
     */
    public WeakReference<ConnectWiFip2pCallBack> connectWiFip2pCallBackRef = new WeakReference<>(null);
    public String remoteIp;
    public ConnectWiFip2pBaseIoControl ioControl;
    public ConnectBaseDeviceControl deviceControl;
    /**
     * Nothing in this class resets it, so after the first connect call the timeout in
     * onConnectionInitiated is no longer started.
     */
    public Boolean connectRequested = false;
    /**
     * Kept from onConnectionInitiated and later combined with the result to supplement device
     * info.
     */
    public ConnectionInfo connectionInfo;

    public WiFip2pConnectImpl(ConnectBaseDeviceControl deviceControl, String serviceId) {
        this.deviceControl = deviceControl;
        this.serviceId = serviceId;
        this.targetDeviceId = deviceControl.getConnectedDeviceId();
    }

    @Override
    public synchronized void connect(ConnectWiFip2pCallBack connectWiFip2pCallBack) {
        // Set before the early returns, so even a call that does nothing counts as requested.
        connectRequested = true;
        if (connected.get()) {
            // On these early returns the passed callback is not stored, so the previously
            // registered one stays in effect.
            return;
        }
        if (connecting.get()) {
            return;
        }


        // super.toString() gives Object's class@hash form, which identifies this instance without
        // the longer toString below.
        EasyLog.debug(TAG,
                TextBuilder.newBuilder("WiFip2pConnectImpl.connect-----> this:")
                        .append(super.toString()).toString()
        );
        connecting.set(true);
        connectWiFip2pCallBackRef = new WeakReference<>(connectWiFip2pCallBack);
        final ConnectBaseDevice connectBaseDevice =
                deviceControl.getConnectedDevice();
        EasyLog.info(TAG, String.format("WiFip2pConnectImpl mConnectClient.connect deviceName:" +
                        "%s" +
                        " dd:%s serviceId:%s",
                connectBaseDevice.getDeviceName(),
                targetDeviceId,
                serviceId));

        final ConnectOptions connectOptions = new ConnectOptions.Builder()
                .setTransferMode(0)
                .setDataAmount(1)
                .setServiceId(serviceId)
                .build();

        // The timeout starts before the request goes out so it covers the whole attempt; with no
        // wrapper there is no timeout.
        if (resultListener != null) {
            resultListener.startTimeout();
        }

        // This object is passed as the ConnectionCallback, so initiation, result and disconnect
        // events come back to the methods below.
        deviceControl
                .getConnectClient()
                .connect(DeviceTools.getDeviceName(), targetDeviceId, connectOptions, this)
                .addOnSuccessListener(new WiFip2pConnectSuccessListener(this, connectBaseDevice))
                .addOnFailureListener(new WiFip2pConnectFailureListener(this, connectBaseDevice));
    }

    @Override
    public void disConnect() {
        // A disconnect is only requested while connected; connecting is cleared in any case, while
        // connected stays set until onDisconnected runs.
        if (connected.get()) {
            EasyLog.info(TAG, "WiFip2pConnectImpl.disConnect");
            deviceControl.getConnectClient().disconnect(serviceId, targetDeviceId);
        }
        connecting.set(false);
    }

    @Override
    public IWiFip2pIoControl getIoControl() {
        return ioControl;
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }

    @Override
    public boolean isConnecting() {
        return connecting.get();
    }

    @Override
    public void onConnectionInitiated(final String targetDeviceId, ConnectionInfo connectionInfo) {
        EasyLog.debug(TAG, String.format(
                "WiFip2pConnectImpl onConnectionInitiated dd:%s " +
                        "mWiFiIoControl:%s" +
                        "---> this:%s", targetDeviceId, ioControl, super.toString()));
        // For connections this instance did not request through connect, the timeout starts here,
        // because connect would otherwise have started it.
        if (!connectRequested) {
            if (resultListener != null) {
                resultListener.startTimeout();
            }
        }
        // An existing I/O control is reused; whichever one is kept is handed to acceptConnection
        // to receive this connection's payloads.
        if (ioControl == null) {
            ioControl = new ConnectWiFip2pBaseIoControl(deviceControl, serviceId);
        }
        this.connectionInfo = connectionInfo;
        EasyLog.info(TAG, String.format("WiFip2pConnectImpl onConnectionInitiated " +
                "ConnectClient.acceptConnection dd:%s mWiFiIoControl:%s WiFiConnect:%s--->",
                targetDeviceId, ioControl, this));
        deviceControl.getConnectClient()
                .acceptConnection(serviceId, targetDeviceId, ioControl)
                .addOnSuccessListener(new AcceptSuccessListener(targetDeviceId))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        EasyLog.error(TAG,
                                String.format("WiFip2pConnectImpl onConnectionInitiated " +
                                        "ConnectClient.acceptConnection dd:%s failed; e:", targetDeviceId), e);
                        // A failed accept ends the attempt and reports code 10006 through
                        // notifyConnectFailed, leaving connected untouched.
                        connecting.set(false);
                        notifyConnectFailed(WiFip2pConnectImpl.this.targetDeviceId);
                    }
                });
    }
    @Override
    public void onConnectionResult(String dd, ConnectionResult result) {
        EasyLog.info(TAG, String.format("WiFip2pConnectImpl onConnectionResult status:%s ip:%s this:%s--->",
                result.getStatus(), result.getRemoteIpAddress(), super.toString()));
        // Without a wrapper the result is only logged, and the flags keep their current values.
        if (resultListener != null) {
            resultListener.onConnectionResult(dd, result);
        } else {
            EasyLog.info(TAG, "ConnectionResultWrapper is null");
        }
    }

    public void handleConnectionResult(String dd, ConnectionResult result) {
        EasyLog.info(TAG, String.format(
                "WiFip2pConnectImpl handlerOnConnectionResult status:%s ip:%s--->",
                result.getStatus(), result.getRemoteIpAddress()));

        // Skipped after release, since release sets deviceControl to null.
        if ( deviceControl != null && deviceControl.getConnectedDevice() != null) {
            deviceControl.getConnectedDevice().supplementaryDeviceInfo(result,connectionInfo);
            ConnectBaseDeviceManager.getInstance().getCacheSelfDevicesAccount()
                    .supplementaryDeviceInfo(result, connectionInfo);
        }

        EasyLog.debug(TAG, String.format(
                "WiFip2pConnectImpl doConnectResult dd:%s mWiFiIoControl:%s WiFip2pConnect:%s",
                dd, ioControl, this));

        // Cleared before branching, so both a success and a failure end the attempt.
        connecting.set(false);

        int resultStatus = result.getStatus();
        switch (resultStatus) {
            // success or already connected
            case 0:
            case 201: {
                if (ioControl == null) {
                    ioControl = new ConnectWiFip2pBaseIoControl(deviceControl, serviceId);
                }
                EasyLog.info(TAG, String.format(
                        "WiFip2pConnectImpl onConnectionResult STATUS_SUCCESS|" +
                                "STATUS_ALREADY_CONNECTED mWiFiIoControl:%s WiFip2pConnect:%s", ioControl, this));
                ConnectBaseDeviceManager.getInstance().onDeviceWiFip2pConnected(
                        deviceControl,
                        result.getRemoteIpAddress());
                EasyLog.info(TAG, String.format(
                        "WiFip2pConnectImpl onWiFip2pConnected dd:%s ----->", dd));
                // Set before the callback runs, so the callback already sees isConnected() as
                // true.
                connected.set(true);
                remoteIp = result.getRemoteIpAddress();
                ConnectBaseDeviceManager.getInstance().onDeviceWiFip2pConnected(deviceControl, result.getRemoteIpAddress());
                final String finalIp = remoteIp;
                if (connectWiFip2pCallBackRef.get() != null) {
                    try {
                        connectWiFip2pCallBackRef.get().onConnected(dd, finalIp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                EasyLog.info(TAG, String.format("WiFip2pConnectImpl onConnectionResult STATUS_FAILED " +
                        "resultStatus:%s", resultStatus));
                connected.set(false);
                remoteIp = null;
                // On failure the user callback is told before the device manager.
                if (connectWiFip2pCallBackRef.get() != null) {
                    try {
                        connectWiFip2pCallBackRef.get().onConnectedFailed(dd, resultStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ConnectBaseDeviceManager.getInstance().onDeviceWiFip2pConnectFailed(deviceControl, resultStatus);
                break;
            }
        }
    }

    @Override
    public void onDisconnected(final String targetDeviceId, int i) {
        EasyLog.info(TAG, String.format("WiFip2pConnectImpl onDisconnected dd:%s" +
                " dataAmount:%s", targetDeviceId, i));
        if (resultListener != null) {
            // Stops any pending connect timeout, since the connection no longer needs it.
            resultListener.stopTimeout();
        }
        EasyLog.info(TAG, "WiFip2pConnectImpl.onWiFip2pDisconnect");
        // The callback runs before the flags are reset, so inside onDisconnected it still sees the
        // old state.
        if (connectWiFip2pCallBackRef.get() != null) {
            try {
                connectWiFip2pCallBackRef.get().onDisconnected(targetDeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connecting.set(false);
        connected.set(false);
        remoteIp = null;
        if (ioControl != null) {
            ioControl.close();
        }
        // Cleared so that the next initiation or successful result builds a fresh I/O control.
        ioControl = null;
        ConnectBaseDeviceManager.getInstance().onDeviceWiFip2pDisconnected(targetDeviceId);
    }

    @Override
    public void onTransferLayerSwitched(String dd, SwitchLayerResult result) {
        EasyLog.debug(TAG, String.format("WiFip2pConnectImpl onTransferLayerSwitched " +
                        "dd:%s dataAmount:%s status:%s----->",
                dd,
                result.getDataAmount(),
                result.getStatus()));
    }

    public void notifyConnectFailed(final String targetDeviceId) {
        if (connectWiFip2pCallBackRef.get() != null) {
            try {
                // The id passed in is reported, and there is no device-manager notification on
                // this path.
                connectWiFip2pCallBackRef.get().onConnectedFailed(targetDeviceId, 10006);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        EasyLog.info(TAG, "WiFip2pConnectImpl.release");
        // After this call, methods that use deviceControl (connect, disConnect,
        // setConnectCallback) must not be called.
        deviceControl = null;
        // Unlike onDisconnected, this leaves the flags and the callback reference as they are.
        if (ioControl != null) {
            this.ioControl.close();
            ioControl = null;
        }
    }

    @Override
    public void setConnectCallback(ConnectWiFip2pCallBack connectWiFip2pCallBack) {
        this.connectWiFip2pCallBackRef = new WeakReference<>(connectWiFip2pCallBack);
        // Registers this object for connection events on serviceId, so deviceControl must still be
        // non-null.
        deviceControl.getConnectClient().setConnectionCallback(serviceId, this);
    }

    @Override
    public void setConnectResultLister(Marker resultMarker) {
        // A Marker that is not a Wifip2pConnectionResultWrapper throws ClassCastException; a null
        // argument clears the wrapper.
        resultListener = (Wifip2pConnectionResultWrapper) resultMarker;
    }

    @Override
    public String toString() {
        return AppendUtil.appendParts(
                AppendUtil.appendParts(
                        TextBuilder.newBuilder("WiFip2pConnectImpl{mServiceId='"),
                        serviceId, '\'', ", mTargetDd='"),
                targetDeviceId, '\'', ", this='")
                .append(super.toString())
                .append('\'')
                .append('}').toString();
    }
}
