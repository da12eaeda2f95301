/*
 * Advertises this device's handoff service through the connect client and also serves as the
 * connection callback for incoming links. Each callback finds the matching device control and
 * forwards the event to that control's BleConnectImpl. It looks first among the BLE devices the
 * manager reports as connected, then in pendingDevices, which holds controls created when a
 * connection is initiated and keeps them until its result arrives. Broadcast state lives in the
 * startPending and broadcasting flags. These are set by startBroadcast and cancelBroadcast here,
 * and later by the success and failure listeners attached to the advertising task. Failures reach
 * the listener as HandOffConnectInfo carrying an error code.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import android.content.Context;
import android.os.Build;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectClient;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceManager;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;

import java.util.HashMap;

/**
 * BleBroadcastConnectImpl
 */
public final class BleBroadcastConnect implements ConnectionCallback {

    /**
     * Holds the application context rather than the caller's, and is set to null by release.
     */
    public Context context;
    /**
     * Obtained once in the constructor; every start and stop of advertising goes through this
     * client.
     */
    public final ConnectClient connectClient;
    /**
     * The same name is passed to both startAdvertising and stopAdvertising, so a stop targets the
     * advertisement that was started.
     */
    public final String serviceName;
    /*
        true 开始广播调用，但是还未回调广播结果；
        false 广播未开始 || 回调广播接口之后
     */
    public volatile boolean startPending;
    /*
        true 广播成功回调之后
        false 初始化 || 广播失败 || 取消广播 || 释放
     */
    public volatile boolean broadcasting;
    /*
        广播开始时间
     */
    public volatile long lastStartTime;
    /**
     * Keyed by the device id given to the callbacks; filled by onConnectionInitiated for devices
     * the manager does not know yet, and emptied per device by onConnectionResult.
     */
    public final HashMap<String, ConnectBaseDeviceControl> pendingDevices = new HashMap<>();

    /**
     * Set on every real start in startBroadcast, handed to each BleConnectImpl on initiation, and
     * nulled by release; reportError does nothing while it is null.
     */
    public IBleConnect.BleConnectListener listener;

    /**
     * Device id that broadcast-start failures are reported under, both here and from the failure
     * listener.
     */
    public String deviceId;

    /**
     * 初始化
     */
    public BleBroadcastConnect(Context context) {
        this.context = context.getApplicationContext();
        serviceName = "com.vivo.handoff.SERVICE";
        connectClient = ConnectBase.getConnectionClient(this.context);
    }

    /*
     * 取消广播
     * */
    public void cancelBroadcast() {
        EasyLog.info("TestLaunch_BleBroadcastConnectImpl", "ConnectClient.cancelBroadcast----->");
        // Stops advertising even if none was started, and clears both flags at once instead of
        // waiting for a callback.
        connectClient.stopAdvertising(serviceName);
        startPending = false;
        broadcasting = false;
    }

    /*
       ConnectionCallback 回调
     */
    @Override
    public void onConnectionInitiated(String dd, ConnectionInfo connectionInfo) {
        // Lookup order is the manager's connected BLE devices first, then this object's pending
        // map.
        ConnectBaseDeviceControl deviceControl = ConnectBaseDeviceManager.getInstance()
                .getConnectedBleDevice(dd);
        if (deviceControl == null) {
            deviceControl = pendingDevices.get(dd);
            // A new control is built only when connectionInfo is non-null; otherwise deviceControl
            // stays null and the dispatch-failed branch logs it.
            if (deviceControl == null && connectionInfo != null) {
                deviceControl = new ConnectBaseDeviceControl(this.context,
                        new ConnectBaseDevice(connectionInfo),
                        "com.vivo.handoff.SERVICE",
                        "com.vivo.handoff.SERVICE_WLAN");
                // Stored so the later onConnectionResult for the same id can find the same
                // control.
                pendingDevices.put(dd, deviceControl);
            }
        }
        try {
            if (deviceControl != null && deviceControl.getIBLEConnect() != null) {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                        "onConnectionInitiated dispatch success deviceControl:%s dd:%s",
                        deviceControl.getConnectedDeviceId(), dd));
                // The cast expects a BleConnectImpl; any other implementation throws
                // ClassCastException, which is caught below and reported as error 10001.
                BleConnectImpl ibleConnect = (BleConnectImpl) deviceControl.getIBLEConnect();
                // The connection is given this object's listener before the event is forwarded, so
                // its errors go to the same listener as broadcast errors.
                ibleConnect.setConnectCallback(this.listener);
                ibleConnect.onConnectionInitiated(dd, connectionInfo);
            } else {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                        "onConnectionInitiated dispatch failed deviceControl:%s IBLEConnect:%s dd:%s",
                        deviceControl == null ? "null" : deviceControl.getConnectedDeviceId(),
                        deviceControl != null ? deviceControl.getBleConnect() : "null", dd));
            }
        } catch (Exception e) {
            // connectionInfo may be null here, so its id is logged only when present.
            EasyLog.d(
                    "TestLaunch_BleBroadcastConnectImpl",
                    String.format(
                            "onConnectionInitiated dd:%s connectionInfo:%s e:", dd,
                            connectionInfo == null ? "null" : connectionInfo.getDeviceId()
                    ), e
            );
            // Any exception in dispatch is reported to the listener under the same device id with
            // code 10001.
            reportError(dd, 10001);
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionResult(String dd, ConnectionResult connectionResult) {
        // Unlike onConnectionInitiated, this lookup never creates a control.
        ConnectBaseDeviceControl deviceControl = ConnectBaseDeviceManager.getInstance()
                .getConnectedBleDevice(dd);
        if (deviceControl == null) {
            deviceControl = pendingDevices.get(dd);
        }
        if (deviceControl != null && deviceControl.getBleConnect() != null) {
            // The pending entry is removed before dispatch, so it is gone even when the forwarded
            // call throws.
            pendingDevices.remove(dd);
            try {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                        "onConnectionResult dd:%s connectionResult.getStatus:%s", dd,
                        connectionResult.getStatus()));
                BleConnectImpl ibleConnect = (BleConnectImpl) deviceControl.getIBLEConnect();
                ibleConnect.onConnectionResult(dd, connectionResult);
            } catch (Exception e) {
                EasyLog.d(
                        "TestLaunch_BleBroadcastConnectImpl",
                        String.format(
                                "onConnectionResult dd:%s connectionResult.getStatus:%s e:", dd,
                                connectionResult.getStatus()
                        ), e
                );
                reportError(dd, 10001);
                e.printStackTrace();
            }
        } else {
            // Without a control or BLE connection, the result is only logged; a pending entry
            // whose control lacks a BLE connection stays in the map.
            EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                    "onConnectionResult dd:%s connectionResult.getStatus:%s deviceControl:%s BleConnect:%s",
                    dd, connectionResult.getStatus(),
                    deviceControl == null ? "null" : deviceControl.getConnectedDeviceId(),
                    deviceControl != null ? deviceControl.getBleConnect() : "null"));
        }
    }

    @Override
    public void onDisconnected(String dd, int dataAmount) {
        EasyLog.debug("TestLaunch_BleBroadcastConnectImpl", String.format(
                "onDisconnected dd:%s dataAmount:%s", dd, dataAmount));
        // Only connected devices are looked up here; pendingDevices is not consulted.
        ConnectBaseDeviceControl deviceControl = ConnectBaseDeviceManager.getInstance()
                .getConnectedBleDevice(dd);
        if (deviceControl != null && deviceControl.getIBLEConnect() != null) {
            try {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format("onDisconnected dd:%s", dd));
                BleConnectImpl bleConnect = (BleConnectImpl) deviceControl.getIBLEConnect();
                bleConnect.onDisconnected(dd, dataAmount);
            } catch (Exception e) {
                EasyLog.d("TestLaunch_BleBroadcastConnectImpl",
                        String.format("onDisconnected dd:%s", dd), e);
                reportError(dd, 10001);
                e.printStackTrace();
            }
        } else {
            EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                    "onDisconnected dd:%s deviceControl:%s", dd,
                    deviceControl == null ? "null" : deviceControl.getConnectedDeviceId()));
        }
    }

    @Override
    public void onTransferLayerSwitched(String dd, SwitchLayerResult switchLayerResult) {
        EasyLog.debug("TestLaunch_BleBroadcastConnectImpl", String.format(
                "onTransferLayerSwitched dd:%s status:%s dataAmount:%s", dd,
                switchLayerResult.getStatus(), switchLayerResult.getDataAmount()));
        // Same lookup as onDisconnected: only the manager's connected BLE devices are used.
        ConnectBaseDeviceControl bleDeviceControl = ConnectBaseDeviceManager.getInstance()
                .getConnectedBleDevice(dd);
        if (bleDeviceControl != null && bleDeviceControl.getIBLEConnect() != null) {
            try {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                        "onTransferLayerSwitched dd:%s dataAmount:%s", dd,
                        switchLayerResult.getDataAmount()));
                BleConnectImpl ibleConnect = (BleConnectImpl) bleDeviceControl.getIBLEConnect();
                ibleConnect.onTransferLayerSwitched(dd, switchLayerResult);
            } catch (Exception e) {
                EasyLog.d(
                        "TestLaunch_BleBroadcastConnectImpl",
                        String.format(
                                "onTransferLayerSwitched dd:%s dataAmount:%s e:", dd,
                                switchLayerResult.getDataAmount()
                        ), e
                );
                reportError(dd, 10001);
                e.printStackTrace();
            }
        } else {
            EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                    "onTransferLayerSwitched dd:%s dataAmount:%s deviceControl:%s  BleConnect:%s",
                    dd, switchLayerResult.getDataAmount(),
                    bleDeviceControl == null ? "null" : bleDeviceControl.getConnectedDeviceId(),
                    bleDeviceControl != null ? bleDeviceControl.getBleConnect() : "null"));
        }
    }

    /**
     * release
     */
    public void release() {
        // Advertising is stopped only when a start is in flight or already succeeded.
        if (startPending || broadcasting) {
            cancelBroadcast();
        }
        // With listener nulled, any later reportError call does nothing.
        context = null;
        listener = null;
        startPending = false;
        broadcasting = false;
    }

    /**
     * 开始广播, 3秒内重复调用直接返回
     */
    public void startBroadcast(IBleConnect.BleConnectListener bleConnectListener) {
        EasyLog.debug("TestLaunch_BleBroadcastConnectImpl",
                "BleBroadcastConnectImpl startBroadcast start ----->");
        try {
            // Milliseconds since the last start; lastStartTime starts at 0, so the first call sees
            // a very large difference and proceeds.
            long timeDiff = System.currentTimeMillis() - this.lastStartTime;
            // A repeat is skipped only while a start is pending and 0 < timeDiff < 3000. For
            // example, a start at 10000 ms and a repeat at 11500 ms give 1500, which returns
            // early. A repeat at 13200 ms gives 3200 and restarts. A zero or negative difference,
            // as when the clock moved back, also restarts.
            if (!this.startPending || timeDiff >= 3000 || timeDiff <= 0) {
                // cancelBroadcast stops any earlier advertisement and clears both flags, so
                // startPending must be set true after it.
                cancelBroadcast();
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl",
                        "mIBLEConnect.startBroadcast ----->");
                startPending = true;
                listener = bleConnectListener;
                // The advertise timeout of 86400000 ms equals 24 hours.
                AdvertiseOptions advertiserOption = new AdvertiseOptions.Builder().setDeviceType(0)
                        .setStrategy(3)
                        .setAdvertiseInterval(400)
                        .setNeedWakeUp(true)
                        .setAdvertiseTimeOut(86400000L)
                        .setCustomizedData(0, null)
                        .build();
                // Stamped just before the call so a repeat within 3 s is seen as a duplicate.
                lastStartTime = System.currentTimeMillis();
                // The device model is the advertised name. The attached listeners update the flags
                // later, when the task completes.
                connectClient.startAdvertising(Build.MODEL, serviceName, advertiserOption, this)
                        .addOnFailureListener(new BroadcastFailureListener(this))
                        .addOnSuccessListener(new BroadcastSuccessListener(this));

            } else {
                EasyLog.info("TestLaunch_BleBroadcastConnectImpl", String.format(
                        "BleBroadcastConnectImpl startBroadcast isBroadcasting:%s timeDiff:%s , return",
                        broadcasting, timeDiff));
            }
        } catch (Exception e) {
            EasyLog.d("TestLaunch_BleBroadcastConnectImpl",
                    "mIBLEConnect.startBroadcast Exception", e);
            // On a synchronous exception, both flags are cleared, error 10004 is reported, and
            // advertising is stopped in case it partly started.
            startPending = false;
            broadcasting = false;
            reportError(this.deviceId, 10004);
            cancelBroadcast();
        }
    }

    /**
     * These static helpers let the task listeners change the owner's state and report errors.
     */
    public static void clearStartPending(BleBroadcastConnect owner) {
        owner.startPending = false;
    }

    public static void notifyStartFailed(BleBroadcastConnect owner, String deviceId) {
        owner.reportError(deviceId, 10004);
    }

    public static void setBroadcasting(BleBroadcastConnect owner, boolean startStatus) {
        owner.broadcasting = startStatus;
    }

    public static String getDeviceId(BleBroadcastConnect owner) {
        return owner.deviceId;
    }

    /**
     * 上报错误
     */
    public void reportError(String dd, int errorCode) {
        // Exceptions thrown by the listener are swallowed so they do not propagate out of a
        // callback or startBroadcast.
        try {
            if (listener != null) {
                listener.onError(new HandOffConnectInfo(dd, "", "", errorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
