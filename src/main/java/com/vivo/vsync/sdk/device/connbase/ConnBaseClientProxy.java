/*
 * Wraps the ConnectBase connection client so this SDK can scan, advertise, connect, disconnect and
 * switch a connection to a file transfer layer. It also turns the client's callbacks into device
 * cache updates and linkCallback notifications. init must run first: it stores config and
 * connBaseConfig, registers a found-service listener and, when account checking is on, an account
 * update callback. Outgoing connections go through connectSync, which blocks on a latch that its
 * own ConnectionCallback opens. Incoming connections arrive on mConnectionCallback, which
 * startAdvertise registers. startAdvertise and startScan each block for up to 5 seconds and turn
 * the task error code into an ErrorCode, while the inherited connState, wifiConnState and
 * connectedTime are written from callbacks.
 */
package com.vivo.vsync.sdk.device.connbase;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.connect.AccountsUpdateCallback;
import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.Task;
import com.vivo.vsync.sdk.ChannelDebugControl;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.ScanLogger;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.IServerProxy;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.device.AdvertiseConfig;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.device.IClientProxy;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.device.VConnectionInfo;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.ExecutorCache;
import com.vivo.vsync.sdk.util.JsonUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnBaseClientProxy extends ConnBaseBasicProxy
        implements IClientProxy, IServerProxy {
    private final static String TAG = "ConnBaseClientProxy";

    /**
     * Set from the local device manager's base service id in the constructor and used as the
     * advertising service id; cancelScan, startScan and stopAdvertise take their own serviceId
     * parameter, which shadows this field.
     */
    private String serviceId;

    public ConnBaseClientProxy(LocalDeviceManager localDeviceManager, Config config) {
        super(localDeviceManager, config);
        // Marks every device this proxy handles as CONN_BASE, the same frame type used when
        // devices are created in the cache.
        frameType = FrameType.CONN_BASE;
        serviceId = localDeviceManager.getBaseServiceId();
    }

    /**
     * Reached both from the FoundDeviceApi listener set in init and from startScan's executor
     * task. It gets or creates the cached device for the scanned id, makes this proxy its data
     * handler and forwards the converted scan info; linkCallback is not null-checked here.
     */
    private void onFoundDevice(ScanInfo scanInfo) {
        IDevice device = DeviceCache.getInstance()
                .getOrCreateDevice(scanInfo.getDeviceId(), this, FrameType.CONN_BASE);
        device.setDataHandler(this);
        linkCallback.onScanCallback(device, ConnBaseUtil.transfer(scanInfo));
    }

    @Override
    public void cancelScan(String serviceId) {
        LinkLogger.i(TAG, "cancelScan:" + serviceId);
        ConnectBase.getConnectionClient(getContext()).stopScan(serviceId);
    }

    /**
     * Assigned only in init; connectSync and startScan read it without a null check, so they need
     * init to have run with a config that has a ConnBase section.
     */
    private Config.ConnBaseConfig connBaseConfig;

    /**
     * Start time of the latest connectSync; the success branch subtracts it to report the connect
     * duration.
     */
    private long timeConnectBegin;

    /**
     * Blocks for up to 60 seconds and returns whatever connState holds when the latch opens; on
     * timeout it returns DISCONNECTED.
     */
    @Override
    public ConnState connectSync(IDevice device, String localInfo) {
        LinkLogger.d(TAG, "connectSync:" + device);
        LinkLogger.i(TAG, "connectSync:" + connBaseConfig.getAcceptTimeout()
                + ",extra:" + localInfo);
        // A zero accept timeout is replaced with 10000 ms and written back into the shared config
        // object, so later connects see the new value too.
        if (connBaseConfig.getAcceptTimeout() == 0) {
            connBaseConfig.setAcceptTimeout(10 * 1000);
            LinkLogger.e(TAG, "connectAsync check accept timeout 10000");
        }
        timeConnectBegin = System.currentTimeMillis();

        // The target's own base service id is used here, and localInfo travels as the extra info;
        // the accept timeout is the value checked above.
        ConnectOptions connectOptions = new ConnectOptions.Builder()
                .setTransferMode(0)
                .setDataAmount(0)
                .setServiceId(device.getBaseServiceId())
                .setAcceptTimeout(connBaseConfig.getAcceptTimeout())
                .setExtraInfo(localInfo)
                .build();
        // Opened once by the first callback that reports success (status 0 or 201), another
        // failure status, or a drop on channel 0; a later countDown on the opened latch has no
        // effect.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ConnectBase.getConnectionClient(getContext()).connect(Build.MODEL, device.getDeviceId(), connectOptions,
                new ConnectionCallback() {
                    @Override
                    public void onConnectionInitiated(String deviceId,
                                                      ConnectionInfo connectionInfo) {
                        LinkLogger.i(TAG, "onConnectionInitiated:" + deviceId
                                + "," + connectionInfo);
                        // The device is looked up, not created, so it must already be in the cache
                        // (for example from a scan) before setConnectInfo is called on it.
                        IDevice device = DeviceCache.getInstance().getDeviceById(deviceId);
                        device.setConnectInfo(ConnBaseUtil.transfer(connectionInfo));
                        acceptPayloadListener(deviceId, config.getServiceId());
                    }

                    @Override
                    public void onConnectionResult(String deviceId,
                                                   ConnectionResult connectionResult) {
                        LinkLogger.i(TAG, "onConnectionResult:" + connectionResult.getStatus());
                        ChannelDebugControl.getInstance().addDebugMsg(100,
                                "连接结果:" + connectionResult.getStatus());
                        IDevice idevice = DeviceCache.getInstance().getDeviceById(deviceId);

                        // Both 0 and 201 count as success here, for example status 201 sends the
                        // function code, sets CONNECTED and releases the waiting thread.
                        if (connectionResult.getStatus() == 0
                                || connectionResult.getStatus() == 201) {
                            sendFunctionCode(deviceId);
                            // connState is written before the latch opens so that connectSync,
                            // when it wakes, reads CONNECTED rather than an older value.
                            connState = ConnState.CONNECTED;
                            try {
                                if (countDownLatch != null){
                                    countDownLatch.countDown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the latch opens, so connectSync may already have returned
                            // before the success notification and tracking happen.
                            setConnectSuccess(idevice, ConnAction.DO_CONNECT_SUCCESS);
                            // 记录一下连接成功时间
                            long timeConnectedEnd = System.currentTimeMillis();
                            // Kept as the connection start for the disconnect duration reported in
                            // onDisconnected.
                            connectedTime = System.currentTimeMillis();
                            long timeDiff = timeConnectedEnd - timeConnectBegin;
                            TrackerUtil.trackBleConnectSuccess(timeDiff);
                        } else if (connectionResult.getStatus() == 202) {
                            LinkLogger.i(TAG, "onConnectionResult 202 do nothing");
                        } else {
                            // Any other status fails the connect: status 223 is reported as
                            // CIPHER_NOT_VALID and the rest as CONNECT_FAIL, while the tracker
                            // receives the code from ConnBaseUtil's own status mapping.
                            connState = ConnState.DISCONNECTED;
                            if (countDownLatch != null){
                                try {
                                    countDownLatch.countDown();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ErrorCode errorCode = ErrorCode.CONNECT_FAIL;
                            if (connectionResult.getStatus() == 223) {
                                errorCode = ErrorCode.CIPHER_NOT_VALID;
                            }
                            onDisconnect(idevice, errorCode, ConnAction.CONNECT_FAIL);
                            int errorCode1 = ConnBaseUtil.transfer(connectionResult.getStatus()).getCode();
                            TrackerUtil.trackBleConnectFail(errorCode1);
                        }
                    }

                    @Override
                    public void onDisconnected(String deviceId, int channel) {
                        LinkLogger.i(TAG, "onDisconnected:" + deviceId + ",channel:" + channel);
                        IDevice idevice = DeviceCache.getInstance().getDeviceById(deviceId);
                        // channel 0: BLE link, channel 1: Wi-Fi link
                        if (channel == 0) {
                            // Only a channel 0 drop ends the connection: it notifies the
                            // disconnect, reports how long the link lasted since connectedTime,
                            // and opens the latch so a still-waiting connectSync returns
                            // DISCONNECTED.
                            onDisconnect(idevice, ErrorCode.UNKNOWN, ConnAction.DISCONNECT);
                            long timeDisconnect = System.currentTimeMillis();
                            long time = timeDisconnect - connectedTime;
                            TrackerUtil.trackDisconnect(time);
                            connState = ConnState.DISCONNECTED;
                            try {
                                if (countDownLatch != null) {
                                    countDownLatch.countDown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (channel == 1) {
                            // A channel 1 drop only updates wifiConnState; the device and the BLE
                            // state are left unchanged.
                            wifiConnState = ConnState.DISCONNECTED;
                        } else {
                            LinkLogger.e(TAG, "onDisconnected unSupport channel:"
                                    + deviceId + ",channel:" + channel);
                        }

                    }

                    @Override
                    public void onTransferLayerSwitched(String deviceId,
                                                        SwitchLayerResult switchLayerResult) {
                        LinkLogger.w(TAG, "onTransferLayerSwitched:" + deviceId + ",Status："
                                + switchLayerResult.getStatus() + ",data_amount："
                                + switchLayerResult.getDataAmount());
                        // Only a connected switch with data amount 1 is dispatched, as the file
                        // channel; unlike mConnectionCallback, this callback never dispatches the
                        // message channel.
                        if (switchLayerResult.getDataAmount() == 1
                                && ConnBaseUtil.isConnect(switchLayerResult.getStatus())) {
                            dispatchWifiConnectSuccess(ChannelType.File);
                        }
                    }
                });
        LinkLogger.d(TAG, "connectSync wait connect 60s");
        boolean finished = false;
        try {
            // Interruption is swallowed, so connectSync returns DISCONNECTED without
            // restoring the interrupt flag.
            finished = countDownLatch.await(60 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkLogger.d(TAG, "connectSync finish connState:"+connState);
        // connState is shared, so on success the value returned is whatever the callbacks last
        // wrote before this line runs.
        return finished ? connState : ConnState.DISCONNECTED;
    }

    @Override
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);
        // Uses the device's base service id, the same id that connectSync connected with.
        ConnectBase.getConnectionClient(getContext()).disconnect(device.getBaseServiceId(), device.getDeviceId());
    }

    @Override
    public void ensureConnect(IDevice device) {
        LinkLogger.i(TAG, "ensureConnect:" + device);
        // Does the acceptPayloadListener step that mConnectionCallback skips when isEnsureConnect
        // is set, but with the device's base service id instead of config.getServiceId().
        acceptPayloadListener(device.getDeviceId(), device.getBaseServiceId());
    }

    @Override
    public String getBaseServiceId() {
        // Read live from the local device manager each time rather than from the serviceId field
        // cached at construction.
        return localDeviceManager.getBaseServiceId();
    }

    @Override
    public boolean init(Config config) {
        LinkLogger.d(TAG, "init");
        // config and connBaseConfig are stored first because the listeners registered below and
        // later calls such as connectSync and startScan depend on them.
        this.config = config;
        connBaseConfig = config.getConnBaseConfig();
        FoundDeviceApi foundDeviceApi = FoundDeviceApi.create(getContext());
        foundDeviceApi.setResultListener(new FoundDeviceApi.ScanResultListener() {
                                             @Override
                                             public void onFoundService(ScanInfo scanInfo) {
                                                 super.onFoundService(scanInfo);
                                                 LinkLogger.d(TAG, "found service " + scanInfo);
                                                 // Found services go straight to onFoundDevice on the
                                                 // listener's thread, without the callback executor
                                                 // that startScan uses.
                                                 onFoundDevice(scanInfo);
                                             }
                                         }
        );


        // The account callback is registered only when connBaseConfig exists and account checking
        // is on. linkCallback may still be null when it fires, hence the check inside.
        if (connBaseConfig != null && connBaseConfig.isCheckVivoAccount()) {
            LinkLogger.d(TAG, "init setAccountsUpdateCallback");
            ConnectBase.getConnectionClient(getContext()).setAccountsUpdateCallback(new AccountsUpdateCallback() {
                @Override
                public void onAccountsUpdated(List<String> list, boolean isForceUpdated) {
                    LinkLogger.w(TAG, "onAccountsUpdated");
                    if (linkCallback != null) {
                        linkCallback.onAccountChange();
                    } else {
                        LinkLogger.w(TAG, "onAccountsUpdated linkCallback= null");
                    }
                }
            });
        }

        // The init result depends only on this id: null or empty marks the proxy as not
        // initialised and returns false, but the listeners registered above stay in place.
        String id = getMyDeviceId();
        LinkLogger.i(TAG, "init get dd=" + id);
        if (TextUtils.isEmpty(id)) {
            LinkLogger.e(TAG, "init get dd is null!!");
            setInit(false);
            return false;
        } else {
            setInit(true);
            return true;
        }
    }

    @Override
    public void openFileChannel(IDevice device, OpCallback opCallback) {
        LinkLogger.i(TAG, "openFileChannel:" + device);
        // The op callback is registered before the switch is requested so that
        // dispatchWifiConnectSuccess can reach it when onTransferLayerSwitched reports data amount
        // 1.
        addWifiConnectOpCallback(opCallback);
        ConnectBase.getConnectionClient(getContext()).switchTransferLayer(
                device.getBaseServiceId(),
                device.getDeviceId(), 1);
    }

    @Override
    public void rejectConnect(IDevice device) {
        LinkLogger.i(TAG, "rejectConnection:" + device);
        // Rejects under config.getServiceId(), not the device's base service id.
        ConnectBase.getConnectionClient(getContext()).rejectConnection(config.getServiceId(), device.getDeviceId());
    }

    @Override
    public ErrorCode release() {
        LinkLogger.d(TAG, "release");
        ConnectBase.getConnectionClient(getContext()).release();
        // Always reports SUCCESS; the client's release call gives back no result here.
        return ErrorCode.SUCCESS;
    }

    @Override
    public ErrorCode startAdvertise(final AdvertiseConfig advertiseConfig) {
        LinkLogger.i(TAG, "startAdvertise:" + advertiseConfig);
        // The array lets the anonymous listener write the result. It stays UNKNOWN if the task
        // never completes within the wait below or reports an unmapped code.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ErrorCode[] result = {ErrorCode.UNKNOWN};
        AdvertiseOptions advertiseOptions = new AdvertiseOptions.Builder()
                .setDeviceType(0)
                .setStrategy(3)
                .setAdvertiseInterval(1600)
                .setNeedWakeUp(true)
                .setAdvertiseTimeOut(advertiseConfig.timeout)
                .setScreenOffEnable(advertiseConfig.screenOffEnable)
                .build();

        // mConnectionCallback is registered here, so incoming connections from peers that find
        // this advertisement arrive on it.
        ConnectBase.getConnectionClient(getContext()).startAdvertising(Build.MODEL,
                serviceId, advertiseOptions, mConnectionCallback)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        final int code = task.getErrorCode();
                        LinkLogger.i(TAG, "startAdvertise onComplete errorCode:" + code);
                        // Codes 0 and 104 both map to SUCCESS and 103 maps to BLUETOOTH_DISABLE;
                        // for example code 104 returns SUCCESS.
                        switch (code) {
                            case 0:
                                result[0] = ErrorCode.SUCCESS;
                                break;
                            case 103:
                                result[0] = ErrorCode.BLUETOOTH_DISABLE;
                                break;
                            case 104:
                                result[0] = ErrorCode.SUCCESS;
                                break;
                        }
                        try {
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        try {
            // The boolean from await is ignored; a timeout or interruption simply returns whatever
            // result holds, usually UNKNOWN.
            countDownLatch.await(5 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkLogger.i(TAG, "startAdvertise result:" + result[0]);
        return result[0];
    }

    @Override
    public ErrorCode startScan(String serviceId) {
        LinkLogger.i(TAG, "startScan" + serviceId + ",isCheckVivoAccount:"
                + connBaseConfig.isCheckVivoAccount());
        final ScanOptions scanOptions = new ScanOptions.Builder()
                .setDeviceType(0)
                .setStrategy(3)
                .setScanMode(1)
                .setCheckVivoAccount(connBaseConfig.isCheckVivoAccount())
                .build();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onFound(String deviceId, ScanInfo scanInfo) {
                ScanLogger.i(TAG, "onFound:" + deviceId + ", scanInfo:" + scanInfo.toString());
                // Found results are moved to the callback executor, so onFoundDevice and
                // linkCallback run off the scan callback's thread.
                ExecutorCache.getInstance()
                        .getCallbackExecutor()
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                                onFoundDevice(scanInfo);
                            }
                        });
            }

            @Override
            public void onLost(String deviceId) {
                LinkLogger.i(TAG, "onLost:" + deviceId);
                IDevice iDevice = DeviceCache.getInstance().getDeviceById(deviceId);
                // Loss is reported only for cached devices in the DISCONNECTED state, so a
                // connected device that stops being seen is not reported as lost.
                if (iDevice != null && iDevice.getConnState() == ConnState.DISCONNECTED) {
                    linkCallback.onDeviceLost(DeviceCache.getInstance().getDeviceById(deviceId));
                }
            }
        };

        CountDownLatch countDownLatch = new CountDownLatch(1);
        ErrorCode[] result = {ErrorCode.UNKNOWN};
        ConnectBase.getConnectionClient(getContext()).startScan(serviceId, scanOptions, scanCallback).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LinkLogger.i("startScan onComplete:" + task.isComplete());
                // Reading the code is guarded separately so that an exception still lets the latch
                // below open; otherwise startScan would wait the full 5 seconds.
                try {
                    final int code = task.getErrorCode();
                    LinkLogger.i(TAG, "startScan onComplete errorCode:" + code);
                    // Codes 0 and 106 both map to SUCCESS and 103 to BLUETOOTH_DISABLE; any other
                    // code leaves UNKNOWN.
                    switch (code) {
                        case 0:
                            result[0] = ErrorCode.SUCCESS;
                            break;
                        case 103:
                            result[0] = ErrorCode.BLUETOOTH_DISABLE;
                            break;
                        case 106:
                            result[0] = ErrorCode.SUCCESS;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LinkLogger.e(TAG, "startScan onComplete exception", e);
                }

                try {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // As in startAdvertise, a timeout is not detected separately and simply returns the
            // current result.
            countDownLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkLogger.i(TAG, "startScan result:" + result[0]);
        return result[0];
    }

    @Override
    public void stopAdvertise(String serviceId) {
        LinkLogger.i(TAG, "stopAdvertise serviceId:" + serviceId);
        ConnectBase.getConnectionClient(getContext()).stopAdvertising(serviceId);
    }

    /**
     * Handles connections started by remote peers after startAdvertise. It caches the device,
     * announces the request, then either hands the decision to linkCallback.onInterceptConnect or
     * accepts the payload at once. Results and disconnects go through transferConnState.
     */
    public ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionInitiated(final String deviceId, ConnectionInfo connectionInfo) {
            try {
                LinkLogger.i(TAG, "onConnectionInitiated:"
                        + deviceId + ",connectionInfo:" + connectionInfo);

                if (linkCallback != null) {
                    VConnectionInfo connectInfo = ConnBaseUtil.transfer(connectionInfo);
                    IDevice pairedDevice = DeviceCache.getInstance()
                            .getOrCreateDevice(deviceId, ConnBaseClientProxy.this, FrameType.CONN_BASE);
                    pairedDevice.setConnectInfo(connectInfo);
                    linkCallback.onDeviceConnecting(pairedDevice, ConnAction.REMOTE_DO_CONNECT_REQUEST);

                    // The ensure-connect flag is read from config on every request, so changing
                    // the config affects the next incoming connection.
                    if (config.getConnBaseConfig().isEnsureConnect()) {
                        LinkLogger.w(TAG, "onConnectionInitiated isEnsureConnect");
                        linkCallback.onInterceptConnect(pairedDevice);
                    } else {
                        acceptPayloadListener(deviceId, config.getServiceId());
                    }
                } else {
                    LinkLogger.w(TAG, "onConnectionInitiated linkCallback = null");
                }
            } catch (Exception e) {
                // Any failure while handling the request is reported to DeviceLinkManager as a
                // logic error instead of propagating into the client.
                e.printStackTrace();
                DeviceLinkManager.getInstance().notifyLogicError();
            }
        }

        @Override
        public void onConnectionResult(String deviceId, ConnectionResult connectionResult) {
            LinkLogger.i(TAG, "onConnectionResult device：" + deviceId + ","
                    + JsonUtil.toJSONString(connectionResult));
            // Only status 0 maps to SUCCESS here; for example status 201 maps to DEVICE_DISCONNECT
            // and is passed to onDisconnect as CONNECT_FAIL.
            ErrorCode errorCode = transferConnState(connectionResult.getStatus());
            if (errorCode == ErrorCode.SUCCESS) {
                sendFunctionCode(deviceId);
                IDevice pairedDevice = getDeviceById(deviceId);
                setConnectSuccess(pairedDevice, ConnAction.DO_CONNECT_SUCCESS);
            } else {
                onDisconnect(getDeviceById(deviceId), errorCode, ConnAction.CONNECT_FAIL);
            }
        }

        @Override
        public void onDisconnected(String deviceId, int i) {
            LinkLogger.i(TAG, "onDisconnected:" + deviceId + ",i:" + i);
            // The second argument is passed through the status mapping; a SUCCESS mapping is
            // reported as DEVICE_DISCONNECT since the link dropped.
            ErrorCode origin = transferConnState(i);
            if (origin == ErrorCode.SUCCESS) {
                origin = ErrorCode.DEVICE_DISCONNECT;
            }
            // The second argument is not compared to 0 or 1 as in connectSync's callback, so every
            // disconnect reaches onDisconnect with the CONNECT_FAIL action.
            onDisconnect(getDeviceById(deviceId), origin, ConnAction.CONNECT_FAIL);
        }

        @Override
        public void onTransferLayerSwitched(String deviceId, SwitchLayerResult switchLayerResult) {
            LinkLogger.i(TAG, "onTransferLayerSwitched：" + deviceId
                    + ", switchLayerResult:"
                    + switchLayerResult.getStatus()
                    + ",amount:" + switchLayerResult.getDataAmount());
            // Only connected results are dispatched. Data amount 1 means the file channel; any
            // other amount is dispatched as the message channel.
            if (!ConnBaseUtil.isConnect(switchLayerResult.getStatus())) {
                return;
            }
            if (switchLayerResult.getDataAmount() == 1) {
                dispatchWifiConnectSuccess(ChannelType.File);
            } else {
                dispatchWifiConnectSuccess(ChannelType.Message);
            }
        }
    };

    /**
     * Maps 0 to SUCCESS and 103 to BLUETOOTH_DISABLE; every other value, including 201 and 202,
     * becomes DEVICE_DISCONNECT.
     */
    public static ErrorCode transferConnState(int connectionCode) {
        if (connectionCode == 0) {
            return ErrorCode.SUCCESS;
        } else if (connectionCode == 103) {
            return ErrorCode.BLUETOOTH_DISABLE;
        } else {
            return ErrorCode.DEVICE_DISCONNECT;
        }
    }
}
