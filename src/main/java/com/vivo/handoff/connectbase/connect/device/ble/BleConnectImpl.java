/*
 * Drives one BLE link for a service id through the connect client: advertising, scanning, outgoing
 * connect, accepting incoming connections and tracking disconnects. Four AtomicBoolean flags
 * (broadcasting, scanning, connecting, connected) record state and gate repeat calls. The instance
 * is itself the callback handed to the client. Scan hits are forwarded to a caller-supplied
 * ScanCallback. Connection results are handed to connectResultWrapper, while the public
 * handleConnectionResult updates the flags, the device record and ConnectBaseDeviceManager, then
 * notifies the weakly held listener. setConnectResultLister must be called before results can be
 * acted on, since without a wrapper they are only logged.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import android.os.Build;

import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.connectbase.marker.Marker;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.io.ConnectBleBaseIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IBleIoControl;
import com.vivo.handoff.connectbase.ble.BleConnectionResultWrapper;
import com.vivo.handoff.connectbase.tools.DeviceTools;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BleConnectImpl implements IBleConnect, ConnectionCallback, ScanCallback {
    /**
     * Source of the connect client, the device record and its id; it is shared with each
     * ConnectBleBaseIoControl this class creates.
     */
    public final ConnectBaseDeviceControl deviceControl;
    /**
     * Caller's scan listener; onFound and onLost forward to it when it is set, and release clears
     * it.
     */
    public ScanCallback scanCallback;
    public final String serviceId;
    public final String targetDeviceId;
    /**
     * Data channel for the current link; it is replaced on each incoming handshake and closed on
     * disconnect or release.
     */
    public ConnectBleBaseIoControl ioControl;
    /**
     * Handshake info from the last onConnectionInitiated, used to fill device details on the
     * result and cleared after a successful connect.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Receives raw connection results and owns the connect timeout; it is set only through
     * setConnectResultLister and null-checked at each use.
     */
    public BleConnectionResultWrapper connectResultWrapper;
    public final AtomicBoolean broadcasting = new AtomicBoolean(false);
    public final AtomicBoolean connected = new AtomicBoolean(false),
            connecting = new AtomicBoolean(false), scanning = new AtomicBoolean(false);
    /**
     * The listener is held weakly, so it may be collected; every notification checks get() for
     * null and then does nothing.
     */
    public WeakReference<BleConnectListener> callbackRef = new WeakReference<BleConnectListener>(null);
    /**
     * Set by connect() and never cleared here, so after one outgoing connect,
     * onConnectionInitiated no longer starts the timeout.
     */
    public Boolean connectRequested = false;

    public BleConnectImpl(ConnectBaseDeviceControl deviceControl, String serviceId) {
        this.deviceControl = deviceControl;
        this.serviceId = serviceId;
        // The target id is read once; later setDeviceId calls in onConnectionInitiated change the
        // device record but not this field.
        this.targetDeviceId = deviceControl.getConnectedDeviceId();
    }

    @Override
    public void startBroadcast(final int deviceRole, final RequestHandOffParams handOffParams, final BleConnectListener bleConnectListener) {
        EasyLog.debug("Ble_Connect", "startBroadcast 11");
        // An advertisement that is already running is stopped first, so a second call restarts
        // advertising with the new listener.
        if (this.broadcasting.get()) {
            this.cancelBroadcast();
        }
        if (this.broadcasting.get()) {
            return;
        }
        EasyLog.debug("Ble_Connect", "mIBLEConnect.startBroadcast");
        // The flag is set before the asynchronous start so that an overlapping call sees it.
        this.broadcasting.set(true);
        setConnectCallback(bleConnectListener);
        // The options are fixed: device type 0, strategy 3, wake-up enabled and no custom data;
        // this object is also passed as the client callback.
        AdvertiseOptions advertiseOptions = new AdvertiseOptions.Builder().setDeviceType(0).setStrategy(3).setAdvertiseInterval(400).setNeedWakeUp(true).setAdvertiseTimeOut(86400000L).setCustomizedData(0, null).build();
        // On failure, whether it is reported asynchronously or thrown synchronously, the listener
        // gets error 10004.
        try {
            deviceControl.getConnectClient().startAdvertising(Build.MODEL, serviceId, advertiseOptions, this).addOnSuccessListener(new BroadcastSuccessListener()).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    EasyLog.error("Ble_Connect", "mIBLEConnect.startBroadcast failed", e);
                    notifyConnectResult(getConnectedDevice(), bleConnectListener, 10004);
                }
            });
        } catch (Exception e) {
            final ConnectBaseDevice device = getConnectedDevice();
            notifyConnectResult(device, bleConnectListener, 10004);
            e.printStackTrace();
        }
    }

    @Override
    public void cancelBroadcast() {
        // Stops only when this instance is advertising, so repeated calls issue a single
        // stopAdvertising.
        if (this.broadcasting.get()) {
            EasyLog.debug("Ble_Connect", String.format("mIBLEConnect.cancelBroadcast dd:%s", deviceControl.getConnectedDevice()));
            deviceControl.getConnectClient().stopAdvertising(serviceId);
            this.broadcasting.set(false);
        }
    }

    @Override
    public void startScan(final ScanCallback scanCallback) {
        // A running scan makes this a no-op, and the new scanCallback is then ignored.
        if (!scanning.get()) {
            EasyLog.debug("Ble_Connect", String.format("mIBLEConnect.startScan dd:%s", targetDeviceId));
            scanning.set(true);
            this.scanCallback = scanCallback;

            // The scan reports through this object, which clears scanning on each onFound or
            // onLost and forwards the event to scanCallback.
            ScanOptions scanOptions = new ScanOptions.Builder().setDeviceType(0).setStrategy(3).build();
            deviceControl.getConnectClient().startScan(serviceId, scanOptions, this).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    EasyLog.debug("Ble_Connect", String.format("mIBLEConnect.startScan dd:%s success", targetDeviceId));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Clearing the flag lets a later startScan retry.
                    scanning.set(false);
                    EasyLog.error("Ble_Connect", String.format("mIBLEConnect.startScan dd:%s failed; e:", targetDeviceId), e);
                }
            });
        }
    }

    @Override
    public void cancelScan() {
        if (this.scanning.get()) {
            EasyLog.debug("Ble_Connect", "mIBLEConnect.cancelScan");
            deviceControl.getConnectClient().stopScan(serviceId);
            this.scanning.set(false);
        }
    }

    @Override
    public void connect(final BleConnectListener bleConnectListener) {
        // The whole request runs under this object's lock, so concurrent connect calls check and
        // set connecting one at a time.
        synchronized (this) {
            connectRequested = true;
            EasyLog.debug("Ble_Connect", String.format("mIBLEConnect.connect dd:%s--->", deviceControl.getConnectedDevice()));
            setConnectCallback(bleConnectListener);

            synchronized (this) {
                EasyLog.debug("Ble_Connect", String.format("mIBLEConnect.connect dd:%s isConnectBleFull:%s isConnected:%s isConnecting:%s--->", targetDeviceId, ConnectBaseDeviceManager.getInstance().isConnectBleFull(), connected, connecting));
                // When the manager reports BLE connections full, the listener gets error 10002 and
                // no connect is attempted.
                if (ConnectBaseDeviceManager.getInstance().isConnectBleFull()) {
                    final ConnectBaseDevice devId = getConnectedDevice();
                    notifyConnectResult(devId, bleConnectListener, 10002);
                } else if (!this.connected.get() && !this.connecting.get()) {
                    connecting.set(true);

                    ConnectOptions connectOptions = new ConnectOptions.Builder().setTransferMode(0).setDataAmount(0).setServiceId(serviceId).build();
                    final ConnectBaseDevice device = this.getConnectedDevice();
                    EasyLog.debug("Ble_Connect", String.format("mConnectClient.connect deviceName:%s dd:%s--->", device.getDeviceName(), this.targetDeviceId));
                    // The timeout starts before the asynchronous connect, so it also covers a
                    // connect task that never completes.
                    if (connectResultWrapper != null) {
                        connectResultWrapper.startTimeout();
                    }

                    // Task failure clears connecting and reports 10001 through
                    // ConnectFailureListener; success only logs, and the link state waits for
                    // onConnectionResult.
                    deviceControl.getConnectClient().connect(DeviceTools.getDeviceName(), this.targetDeviceId, connectOptions, this).addOnSuccessListener(new ConnectSuccessListener(this, device)).addOnFailureListener(new ConnectFailureListener(this, device, bleConnectListener));

                }
            }
        }
    }

    @Override
    public void disConnect() {
        // The timeout is stopped even when not connected, so an attempt in progress does not time
        // out after a disconnect request.
        if (connectResultWrapper != null) {
            connectResultWrapper.stopTimeout();
        }
        EasyLog.debug("Ble_Connect", String.format("disConnect isConnected:%s--->", connected.get()));
        // compareAndSet lets only one caller issue disconnect when several race; a link that is
        // still connecting is not disconnected here.
        if (this.connected.compareAndSet(true, false)) {
            EasyLog.info("Ble_Connect", String.format("mConnectClient.disconnect dd:%s--->", this.targetDeviceId));
            deviceControl.getConnectClient().disconnect(this.serviceId, this.targetDeviceId);
        }
    }

    @Override
    public IBleIoControl getIoControl() {
        return ioControl;
    }

    @Override
    public void onConnectionInitiated(final String devId, ConnectionInfo connectionInfo) {
        EasyLog.debug("Ble_Connect", String.format("onConnectionInitiated dd:%s connectionInfo:%s --->", devId, connectionInfo.getDeviceId()));
        // An outgoing connect() already started the timeout, so it is started here only if
        // connect() was never called on this instance.
        if (!connectRequested) {
            if (connectResultWrapper != null) {
                connectResultWrapper.startTimeout();
            }
        }
        // Both incoming and outgoing handshakes mark connecting, which handleConnectionResult
        // requires before it acts.
        this.connecting.set(true);
        this.connectionInfo = connectionInfo;
        this.deviceControl.getConnectedDevice().setDeviceId(devId);
        // The old channel is closed first so each handshake gets a fresh ConnectBleBaseIoControl;
        // close errors are only printed.
        if (this.ioControl != null) {
            try {
                this.ioControl.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.ioControl = new ConnectBleBaseIoControl(this.deviceControl, serviceId);
        EasyLog.debug("Ble_Connect", TextBuilder.newBuilder("onConnectionInitiated acceptConnection mBleIoControl--->").append(this.ioControl).toString());
        // Accepting with the new channel routes this link's payloads to it; a failed accept clears
        // connecting, so a later result is ignored, and no listener is told.
        deviceControl.getConnectClient().acceptConnection(this.serviceId, devId, this.ioControl).addOnSuccessListener(new AcceptSuccessListener()).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                connecting.set(false);
                EasyLog.error("Ble_Connect", "onConnectionInitiated acceptConnection failed; e:--->", e);
            }
        });
    }

    @Override
    public void onTransferLayerSwitched(String s, SwitchLayerResult switchLayerResult) {
        EasyLog.info("Ble_Connect", String.format("onTransferLayerSwitched dd:%s dataAmount:%s--->", s, switchLayerResult.getDataAmount()));
    }

    @Override
    public void onConnectionResult(final String devId, final ConnectionResult connectionResult) {
        EasyLog.debug("Ble_Connect", String.format("onConnectionResult isConnecting:%s dd:%s connectionResult.getStatus:%s mBleIoControl: %s--->", connecting, devId, connectionResult.getStatus(), ioControl));
        // Results are acted on only through the wrapper; without one they are just logged.
        if (connectResultWrapper != null) {
            connectResultWrapper.onConnectionResult(devId, connectionResult);
        } else {
            EasyLog.debug("Ble_Connect", "ConnectionResultWrapper is null");
        }
    }

    public void handleConnectionResult(final String devId, final ConnectionResult connectionResult) {
        EasyLog.debug("Ble_Connect", String.format("handlerOnConnectionResult isConnecting:%s dd:%s connectionResult.getStatus:%s mBleIoControl: %s--->", connecting, devId, connectionResult.getStatus(), ioControl));
        // Device details are filled from the result and the stored handshake info, on both the
        // device record and the record from getCacheSelfDevicesAccount.
        if (deviceControl != null && deviceControl.getConnectedDevice() != null) {
            deviceControl.getConnectedDevice().supplementaryDeviceInfo(connectionResult, connectionInfo);
            ConnectBaseDeviceManager.getInstance().getCacheSelfDevicesAccount().supplementaryDeviceInfo(connectionResult, connectionInfo);
        }

        // A result that arrives when no attempt is in progress, such as after a failed accept,
        // changes only the device details above.
        if (connecting.get()) {
            final int status = connectionResult.getStatus();
            // statuses 0 and 201 both count as a connected link
            if (status == 0 || status == 201) {
                // If no handshake created a channel, one is made here so getIoControl is non-null
                // once connected.
                if (this.ioControl == null) {
                    this.ioControl = new ConnectBleBaseIoControl(deviceControl, serviceId);
                }
                connecting.set(false);
                connected.set(true);
                ConnectBaseDeviceManager.getInstance().onDeviceBleConnected(deviceControl);

                EasyLog.debug("Ble_Connect", String.format("onBleConnected ConnectedDevice:%s mBleIoControl:%s isIncomingConnection:%s--->", deviceControl, ioControl, connectionInfo == null ? "null" : connectionInfo.isIncomingConnection()));
                final ConnectBaseDevice device = deviceControl.getConnectedDevice();

                BleConnectListener callback = callbackRef.get();
                final boolean isIncomingConn = (connectionInfo == null) ? false : connectionInfo.isIncomingConnection();
                if (null != callback) {
                    try {
                        new HandOffConnectInfo(device.getDeviceId(), device.getDeviceName(), device.getMacAddress(), 0);
                        callback.onStopped();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Cleared so later results pass null handshake info to supplementaryDeviceInfo
                // until the next onConnectionInitiated.
                this.connectionInfo = null;
            } else {
                // Any other status, for example 1, is a failed attempt: the manager is told and
                // the listener gets error 10001.
                connected.set(false);
                ConnectBaseDeviceManager.getInstance().onDeviceBleConnectFailed(deviceControl);
                final ConnectBaseDevice device = deviceControl.getConnectedDevice();
                BleConnectListener cb = callbackRef.get();
                if (null != cb) {
                    try {
                        cb.onError(new HandOffConnectInfo(device.getDeviceId(), device.getDeviceName(), device.getMacAddress(), 10001));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs for both outcomes, so a further result for the same attempt is ignored.
            this.connecting.set(false);
        }
    }

    @Override
    public void onDisconnected(String devId, int dataAmount) {
        EasyLog.debug("Ble_Connect", String.format("onDisconnected dd:%s dataAmount:%s--->", devId, dataAmount));
        // Only a disconnect with dataAmount 0 tears down state; other values are only logged.
        if (dataAmount == 0) {
            this.connected.set(false);
            ConnectBaseDeviceManager.getInstance().onDeviceBleDisConnected(devId);
            if (this.ioControl != null) {
                try {
                    this.ioControl.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The reference is dropped so getIoControl returns null after the disconnect.
            this.ioControl = null;
            BleConnectListener callback = callbackRef.get();
            if (null != callback) {
                try {
                    final ConnectBaseDevice device = this.getConnectedDevice();
                    new HandOffConnectInfo(devId, device.getDeviceName(), device.getMacAddress(), 10003);
                    callback.onStarted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFound(String devId, ScanInfo scanInfo) {
        // Any scan result clears the scanning flag without calling stopScan, so a later startScan
        // issues a new scan.
        this.scanning.set(false);
        if (null != this.scanCallback) {
            try {
                this.scanCallback.onFound(devId, scanInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLost(String devId) {
        this.scanning.set(false);
        if (null != this.scanCallback) {
            try {
                this.scanCallback.onLost(devId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isConnected() {
        return this.connected.get();
    }

    @Override
    public boolean isScanning() {
        return this.scanning.get();
    }

    @Override
    public boolean isConnecting() {
        return connecting.get();
    }

    @Override
    public boolean isBroadcast() {
        return broadcasting.get();
    }

    @Override
    public void release() {
        EasyLog.debug("Ble_Connect", "release --->");
        // Disconnect runs first so the client link is dropped before its channel is closed.
        this.disConnect();
        if (null != this.ioControl) {
            // Unlike in onConnectionInitiated, a close exception here propagates to the caller.
            this.ioControl.close();
            this.ioControl = null;
        }
        this.connectionInfo = null;
        this.scanCallback = null;
    }

    @Override
    public String toString() {
        return "BleConnectImpl{" +
                "mServiceId='" + serviceId + '\'' +
                ", mTargetdd='" + targetDeviceId + '\'' +
                '}';
    }

    @Override
    public void setConnectResultLister(Marker marker) {
        // The cast means any Marker that is not a BleConnectionResultWrapper throws
        // ClassCastException here.
        connectResultWrapper = (BleConnectionResultWrapper) marker;
    }

    public String getTargetDeviceId() {
        return this.targetDeviceId;
    }

    /**
     * Exposes the live flag so ConnectFailureListener can clear it.
     */
    public AtomicBoolean getConnectingFlag() {
        return this.connecting;
    }

    public ConnectBaseDevice getConnectedDevice() {
        return this.deviceControl.getConnectedDevice();
    }

    public void setConnectCallback(final BleConnectListener bleConnectListener) {

        // Each call replaces the old WeakReference; a null listener silences all later
        // notifications.
        this.callbackRef = new WeakReference<BleConnectListener>(bleConnectListener);
    }

    /**
     * Builds a HandOffConnectInfo from the device and the code and delivers it through onError; a
     * null callback is skipped, and exceptions, including those from a null device, are printed
     * and swallowed.
     */
    public void notifyConnectResult(final ConnectBaseDevice device, BleConnectListener callback, int errorCode) {
        if (null != callback) {
            try {
                callback.onError(new HandOffConnectInfo(device.getDeviceId(), device.getDeviceName(), device.getMacAddress(), errorCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
