/*
 * Drives one WLAN connection to the device held by a ConnectBaseDeviceControl, for one service id,
 * and acts as the ConnectionCallback the connect client reports to. connect() starts an outgoing
 * attempt, and onConnectionInitiated() accepts a link using a fresh WlanIoControlImpl.
 * onConnectionResult() passes results to the result wrapper, and handleConnectionResult() turns a
 * result into success or failure. The connecting and connected flags, connectionInfo and the IO
 * control are shared across these callbacks. Each outcome goes first to ConnectBaseDeviceManager
 * and then to the weakly held WlanConnectCallBack, and without a wrapper set through
 * setConnectResultLister no timeout is started.
 */
package com.vivo.handoff.connectbase.connect.device.wlan;

import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;
import com.vivo.handoff.connectbase.connect.device.io.WlanIoControlImpl;
import com.vivo.handoff.connectbase.wlan2.WlanConnectFailureListener;
import com.vivo.handoff.connectbase.wlan2.WlanConnectSuccessListener;
import com.vivo.handoff.connectbase.wlan2.WlanConnectionResultWrapper;
import com.vivo.handoff.connectbase.marker.Marker;
import com.vivo.handoff.connectbase.tools.DeviceTools;
import com.vivo.handoff.connectbase.util.WlanIoUtils;
import com.vivo.handoff.util.GsonUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WlanConnectImpl implements IWlanConnect {
    public final ConnectBaseDeviceControl deviceControl;
    public final String serviceId;
    /**
     * Read from deviceControl once, at construction; later setDeviceId calls on the connected
     * device do not change it, so connect and disConnect keep targeting this id.
     */
    public final String targetDeviceId;
    /**
     * Stored by onConnectionInitiated and read only for its incoming flag; cleared after a
     * successful result so that flag is not reused for a later connection.
     */
    public ConnectionInfo connectionInfo;
    /**
     * connecting is true from connect() or onConnectionInitiated until a result, an accept failure
     * or onDisconnected; connected is true only from a successful result until a failed result or
     * onDisconnected.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Not changed by this class; while it is true, setWlanConnectCallBack registers this object
     * with the connect client.
     */
    public boolean isDirectConnection = true;
    public WlanIoControlImpl wlanIoControl;
    /**
     * Set by connect() and not cleared here; onConnectionInitiated reads it to know whether
     * connect() already started the timeout.
     */
    public Boolean connectRequested = false;
    public WlanConnectionResultWrapper connectResultWrapper;
    /**
     * Held weakly, so the caller must keep its own reference; once the callback is collected,
     * notifications to it are skipped without error.
     */
    public WeakReference<WlanConnectCallBack> callBackRef;

    public WlanConnectImpl(ConnectBaseDeviceControl deviceControl, String serviceId) {
        this.deviceControl = deviceControl;
        this.serviceId = serviceId;
        this.targetDeviceId = deviceControl.getConnectedDeviceId();
    }

    /**
     * Formats before logging, so a pattern with more placeholders than objArr supplies throws
     * instead of logging.
     */
    public static void logInfo(String str, Object... objArr) {
        L.log("Wlan_ConnectImpl", String.format(str, objArr));
    }

    /**
     * Applies one connection result. Device details are filled in from it first, whatever the
     * state; success or failure is then decided only while connecting, so a result arriving after
     * the attempt has ended changes no flags.
     */
    public final void handleConnectionResult(String str, ConnectionResult connectionResult) {
        EasyLog.info("Wlan_ConnectImpl", String.format("handlerOnConnectionResult isConnecting:%s dd:%s connectionResult.getStatus:%s--->", new Object[]{this.connecting, str, Integer.valueOf(connectionResult.getStatus())}));
        // The connected device and the manager's cached account both take extra details from the
        // result and the stored connectionInfo; this step is skipped when there is no connected
        // device.
        if (!(this.deviceControl == null || this.deviceControl.getConnectedDevice() == null)) {
            this.deviceControl.getConnectedDevice().supplementaryDeviceInfo(connectionResult, this.connectionInfo);
            ConnectBaseDeviceManager.getInstance().getCacheSelfDevicesAccount().supplementaryDeviceInfo(connectionResult, this.connectionInfo);
            logInfo("handlerOnConnectionResult ConnectedDevice:%s", this.deviceControl.getConnectedDevice());
        }
        if (this.connecting.get()) {
            int status = connectionResult.getStatus();
            // Status 0 and 201 count as a successful connection
            if (status != 0 && status != 201) {
                Object[] failedArgs = new Object[3];
                failedArgs[0] = this.deviceControl;
                failedArgs[1] = this.wlanIoControl;
                failedArgs[2] = this.connectionInfo != null ? Boolean.valueOf(this.connectionInfo.isIncomingConnection()) : "null";
                EasyLog.info("Wlan_ConnectImpl", String.format("onWlanConnectFailed ConnectedDevice:%s mWlanIoControl:%s isIncomingConnection:%s--->", failedArgs));
                this.connected.set(false);
                ConnectBaseDevice connectedDevice = this.deviceControl.getConnectedDevice();
                WlanConnectCallBack wlanConnectCallBack = this.callBackRef == null ? null : this.callBackRef.get();
                // The try keeps an exception from building the info, or from a listener, from
                // skipping the reset of connecting further down.
                try {
                    HandOffConnectInfo handOffConnectInfo = new HandOffConnectInfo(connectedDevice.getDeviceId(), connectedDevice.getDeviceName(), connectedDevice.getMacAddress(), 10051);
                    ConnectBaseDeviceManager.getInstance().onWlanConnectedFailed(this.deviceControl, handOffConnectInfo);
                    if (wlanConnectCallBack != null) {
                        wlanConnectCallBack.onConnectedFailed(handOffConnectInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // onConnectionInitiated normally creates the IO control; this creates one when
                // success arrives and none exists yet.
                if (this.wlanIoControl == null) {
                    this.wlanIoControl = new WlanIoControlImpl(this.deviceControl, this.serviceId);
                }
                this.connecting.set(false);
                this.connected.set(true);
                Object[] connectedArgs = new Object[3];
                connectedArgs[0] = this.deviceControl;
                connectedArgs[1] = this.wlanIoControl;
                connectedArgs[2] = this.connectionInfo != null ? Boolean.valueOf(this.connectionInfo.isIncomingConnection()) : "null";
                EasyLog.info("Wlan_ConnectImpl", String.format("onWlanConnected ConnectedDevice:%s mWlanIoControl:%s isIncomingConnection:%s--->", connectedArgs));
                ConnectBaseDevice connectedDevice2 = this.deviceControl.getConnectedDevice();
                WlanConnectCallBack wlanConnectCallBack2 = this.callBackRef == null ? null : this.callBackRef.get();
                // Treated as outgoing when no connectionInfo was stored.
                boolean incoming = this.connectionInfo != null && this.connectionInfo.isIncomingConnection();
                try {
                    HandOffConnectInfo handOffConnectInfo2 = new HandOffConnectInfo(connectedDevice2.getDeviceId(), connectedDevice2.getDeviceName(), connectedDevice2.getMacAddress(), 0);
                    // The manager hears first, then the caller's callback, both with result code 0
                    // and the same incoming flag.
                    ConnectBaseDeviceManager.getInstance().onWlanConnected(this.deviceControl, handOffConnectInfo2, incoming);
                    if (wlanConnectCallBack2 != null) {
                        wlanConnectCallBack2.onConnected(handOffConnectInfo2, incoming);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.connectionInfo = null;
            }
            // Runs after both outcomes, so a single result ends the attempt.
            this.connecting.set(false);
        }
    }

    @Override
    public final void connect(WlanConnectCallBack wlanConnectCallBack) {
        this.connectRequested = true;
        if (this.connecting.get() || this.connected.get()) {
            logInfo("connected isConnecting or isConnected, ignore", new Object[0]);
        } else {
            logInfo("connect doConnect--->", new Object[0]);
            this.callBackRef = new WeakReference<>(wlanConnectCallBack);
            if (!this.connected.get() && !this.connecting.get()) {
                // Transfer mode 0, data amount -1, channel 1 and this service id; this object is
                // passed as the ConnectionCallback, so its onConnection methods receive the events
                // for this attempt.
                ConnectOptions options = new ConnectOptions.Builder().setTransferMode(0).setDataAmount(-1).setConnectChannel(1).setServiceId(this.serviceId).build();
                this.deviceControl.getConnectedDevice();
                // The timeout starts before the request is sent; disConnect stops it.
                if (this.connectResultWrapper != null) {
                    this.connectResultWrapper.startTimeout();
                }
                this.deviceControl.getConnectClient().connect(DeviceTools.getDeviceName(), this.targetDeviceId, options, this).addOnSuccessListener(new WlanConnectSuccessListener(this)).addOnFailureListener(new WlanConnectFailureListener(this));
            } else {
                logInfo("doConnect isConnected:%s isConnecting:%s. ignore", Boolean.valueOf(this.connected.get()), Boolean.valueOf(this.connecting.get()));
            }
            // Set after the request is issued; it stays true until a result, an accept failure or
            // onDisconnected clears it.
            this.connecting.set(true);
        }
    }

    @Override
    public final void disConnect() {
        if (this.connectResultWrapper != null) {
            this.connectResultWrapper.stopTimeout();
        }
        if (this.connected.get()) {
            logInfo("disConnect disconnect", new Object[0]);
            this.deviceControl.getConnectClient().disconnect(this.serviceId, this.targetDeviceId);
            this.connecting.set(false);
            return;
        }
        logInfo("disConnect not connected, ignore", new Object[0]);
    }

    @Override
    public final IWlanIoControl getIoControl() {
        return this.wlanIoControl;
    }

    @Override
    public final boolean isConnected() {
        return this.connected.get();
    }

    @Override
    public final boolean isConnecting() {
        return this.connecting.get();
    }

    @Override
    public final void onConnectionInitiated(String str, ConnectionInfo connectionInfo) {
        EasyLog.info("Wlan_ConnectImpl", String.format("onConnectionInitiated dd:%s connectionInfo:%s --->", new Object[]{str, connectionInfo.getDeviceId()}));
        if (!this.connectRequested.booleanValue() && this.connectResultWrapper != null) {
            this.connectResultWrapper.startTimeout();
        }
        this.connecting.set(true);
        this.connectionInfo = connectionInfo;
        this.deviceControl.getConnectedDevice().setDeviceId(str);
        // The previous IO control is closed first; a new one is made for this connection because
        // acceptConnection takes it as an argument.
        WlanIoUtils.closeQuietly(this.wlanIoControl);
        this.wlanIoControl = new WlanIoControlImpl(this.deviceControl, this.serviceId);
        EasyLog.info("Wlan_ConnectImpl", String.format("onConnectionInitiated acceptConnection mServiceId:%s--->", new Object[]{this.serviceId}));
        // Accept success only logs; accept failure clears connecting through getConnectingFlag and
        // leaves connected unchanged.
        this.deviceControl.getConnectClient().acceptConnection(this.serviceId, str, this.wlanIoControl).addOnSuccessListener(new AcceptSuccessListener()).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                WlanConnectImpl.getConnectingFlag(WlanConnectImpl.this).set(false);
                EasyLog.error("Wlan_ConnectImpl", "onConnectionInitiated acceptConnection failed; e:%s--->", exception);
            }
        });
    }

    @Override
    public final void onConnectionResult(String str, ConnectionResult connectionResult) {
        EasyLog.info("Wlan_ConnectImpl", String.format("onConnectionResult isConnecting:%s dd:%s connectionResult.getStatus:%s--->", new Object[]{this.connecting, str, Integer.valueOf(connectionResult.getStatus())}));
        if (this.connectResultWrapper != null) {
            this.connectResultWrapper.onConnectionResult(str, connectionResult);
        } else {
            EasyLog.info("Wlan_ConnectImpl", "ConnectionResultWrapper is null");
        }
    }

    @Override
    public final void onDisconnected(String str, int i) {
        EasyLog.info("Wlan_ConnectImpl", String.format("onDisconnected dd:%s dataAmount:%s--->", new Object[]{str, Integer.valueOf(i)}));
        this.connecting.set(false);
        this.connected.set(false);
        WlanIoUtils.closeQuietly(this.wlanIoControl);
        this.wlanIoControl = null;
        WlanConnectCallBack wlanConnectCallBack = this.callBackRef == null ? null : this.callBackRef.get();
        try {
            ConnectBaseDevice connectedDevice = this.deviceControl.getConnectedDevice();
            HandOffConnectInfo handOffConnectInfo = new HandOffConnectInfo(str, connectedDevice.getDeviceName(), connectedDevice.getMacAddress(), 10052);
            ConnectBaseDeviceManager.getInstance().onWlanDisconnected(this.deviceControl, handOffConnectInfo);
            if (wlanConnectCallBack != null) {
                wlanConnectCallBack.onDisconnected(handOffConnectInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTransferLayerSwitched(String str, SwitchLayerResult switchLayerResult) {
        EasyLog.debug("Wlan_ConnectImpl", String.format("onTransferLayerSwitched dd:%s dataAmount:%s--->", new Object[]{str, Integer.valueOf(switchLayerResult.getDataAmount())}));
    }

    @Override
    public final void release() {
        logInfo("release------>", new Object[0]);
        disConnect();
        if (this.wlanIoControl != null) {
            WlanIoUtils.closeQuietly(this.wlanIoControl);
            this.wlanIoControl = null;
        }
        this.callBackRef = null;
    }

    @Override
    public final void setConnectResultLister(Marker marker) {
        this.connectResultWrapper = (WlanConnectionResultWrapper) marker;
    }

    @Override
    public final void setWlanConnectCallBack(WlanConnectCallBack wlanConnectCallBack) {
        logInfo("WlanConnectImpl setWlanConnectCallBack mServiceId:%s", this.serviceId);
        this.callBackRef = new WeakReference<>(wlanConnectCallBack);
        if (this.isDirectConnection) {
            logInfo("WlanConnectImpl isDirectConnection setWlanConnectCallBack mServiceId:%s", this.serviceId);
            String optionsJson = GsonUtil.gson.toJson(new ConnectOptions.Builder().setConnectChannel(1).setServiceId(this.serviceId).build());
            this.deviceControl.getConnectClient().setConnectionCallback(optionsJson, this);
            return;
        }
        logInfo("WlanConnectImpl not is DirectConnection setWlanConnectCallBack mServiceId:%s", this.serviceId);
    }

    @Override
    public final String toString() {
        return AppendUtil.appendParts(TextBuilder.newBuilder("WlanConnectImpl{mServiceId='"), this.serviceId, '\'',
                ", mTargetDd='").append(this.targetDeviceId).append('\'').append('}').toString();
    }

    /**
     * Static accessor the anonymous accept-failure listener uses to clear this instance's
     * connecting flag.
     */
    public static AtomicBoolean getConnectingFlag(WlanConnectImpl wlanConnectImpl) {
        return wlanConnectImpl.connecting;
    }
}
