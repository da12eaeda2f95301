/*
 * Serves the accepting side of connections. At construction it registers one ConnectionCallback
 * for the local service id, registers the same callback again when advertising starts, and turns
 * the library's callbacks into device updates. An incoming request finds or creates the device in
 * DeviceCache and reports it as connecting. It then either leaves the decision to linkCallback or
 * calls acceptPayloadListener at once. The later result either marks the device connected, after
 * sending the function code, or reports it disconnected. startAdvertise blocks its caller until
 * the library answers or five seconds pass.
 */
package com.vivo.vsync.sdk.device.connbase;

import android.os.Build;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.Task;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.IServerProxy;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.device.AdvertiseConfig;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.device.VConnectionInfo;
import com.vivo.vsync.sdk.util.JsonUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConnBaseServerProxy extends ConnBaseBasicProxy implements IServerProxy {
    private static final String TAG = "ConnBaseServerProxy";

    /**
     * Set from the local device manager at construction and replaced by startAdvertise; it is the
     * service id that advertising runs under.
     */
    private String serviceId;

    private Config config;

    public ConnBaseServerProxy(LocalDeviceManager callback, Config config) {
        super(callback, config);

        frameType = FrameType.CONN_BASE;
        serviceId = callback.getBaseServiceId();
        this.config = config;
        LinkLogger.i(TAG, TextBuilder.newBuilder("ConnBaseServerProxy:").append(serviceId).toString());

        // mConnectionCallback is already assigned here, because field initializers run after super
        // returns and before the rest of the constructor.
        ConnectBase.getConnectionClient(getContext()).setConnectionCallback(serviceId, mConnectionCallback);
    }

    @Override
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);
        // Uses the service id stored on the device, not this proxy's.
        ConnectBase.getConnectionClient(getContext()).disconnect(device.getBaseServiceId(), device.getDeviceId());
    }

    @Override
    public void ensureConnect(IDevice device) {
        LinkLogger.i(TAG, "ensureConnect:" + device);
        acceptPayloadListener(device.getDeviceId(), device.getBaseServiceId());
    }

    @Override
    public String getBaseServiceId() {
        // Read from the local device manager on each call, so it does not follow the serviceId
        // field that startAdvertise replaces.
        return localDeviceManager.getBaseServiceId();
    }

    /**
     * The constructor's registration and startAdvertise both use this one callback, so both paths
     * report through the same handlers.
     */
    public ConnectionCallback mConnectionCallback = new ConnectionCallback() {

        @Override
        public void onConnectionInitiated(String deviceId, ConnectionInfo connectionInfo) {
            // Any exception is caught, printed and reported through notifyLogicError, so it does
            // not escape into the connection library.
            try {

                LinkLogger.i(TAG, "onConnectionInitiated:" + deviceId + ",connectionInfo:" + connectionInfo);

                // With no linkCallback the request is only logged; it is neither accepted nor
                // rejected here.
                if (linkCallback != null) {
                    final VConnectionInfo connectInfo = ConnBaseUtil.transfer(connectionInfo);
                    IDevice device = DeviceCache.getInstance().getOrCreateDevice(deviceId,
                            ConnBaseServerProxy.this, FrameType.CONN_BASE);
                    device.setConnectInfo(connectInfo);
                    linkCallback.onDeviceConnecting(device, ConnAction.REMOTE_DO_CONNECT_REQUEST);
                    // When ensureConnect is enabled the decision is left to linkCallback, and
                    // ensureConnect and rejectConnect below are the two ways to finish it.
                    // Otherwise the payload listener is accepted at once under the configured
                    // service id.
                    if (config.getConnBaseConfig().isEnsureConnect()) {
                        LinkLogger.w(TAG, "onConnectionInitiated isEnsureConnect");
                        linkCallback.onInterceptConnect(device);
                    } else {
                        acceptPayloadListener(deviceId, config.getServiceId());
                    }
                } else {
                    LinkLogger.w(TAG, "onConnectionInitiated linkCallback = null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                DeviceLinkManager.getInstance().notifyLogicError();
            }
        }

        @Override
        public void onConnectionResult(String deviceId, ConnectionResult connectionResult) {
            LinkLogger.i(TAG, "onConnectionResult device：" + deviceId + "," + JsonUtil.toJSONString(connectionResult));

            // Only a status that maps to SUCCESS counts. Every other status is mapped to its error
            // and ends in onDisconnect with CONNECT_FAIL.
            ErrorCode errorCode = ConnBaseClientProxy.transferConnState(connectionResult.getStatus());
            if (errorCode == ErrorCode.SUCCESS) {
                // The function code goes out before the device is marked connected.
                sendFunctionCode(deviceId);
                setConnectSuccess(getDeviceById(deviceId), ConnAction.DO_CONNECT_SUCCESS);
            } else {
                onDisconnect(getDeviceById(deviceId), errorCode, ConnAction.CONNECT_FAIL);
            }
        }

        @Override
        public void onDisconnected(String deviceId, int i) {
            LinkLogger.i(TAG, "onDisconnected:" + deviceId + ",i:" + i);
            ErrorCode code = ConnBaseClientProxy.transferConnState(i);
            // Every disconnect, whatever its reason code, is reported with the CONNECT_FAIL
            // action.
            onDisconnect(getDeviceById(deviceId), code, ConnAction.CONNECT_FAIL);
        }

        @Override
        public void onTransferLayerSwitched(String deviceId, SwitchLayerResult switchLayerResult) {
            LinkLogger.i(TAG, "onTransferLayerSwitched：" + deviceId +
                    ", switchLayerResult:" + switchLayerResult.getStatus() + ",amount:" + switchLayerResult.getDataAmount());
            // A failed switch fails the waiting callbacks. A data amount of 1 matches the layer
            // value passed by openFileChannel, so it completes the file channel; any other value
            // is treated as the message channel.
            if (!ConnBaseUtil.isConnect(switchLayerResult.getStatus())) {
                dispatchWifiConnectFail(ConnBaseUtil.transfer(switchLayerResult.getStatus()));
            } else if (switchLayerResult.getDataAmount() == 1) {
                dispatchWifiConnectSuccess(ChannelType.File);
            } else {
                dispatchWifiConnectSuccess(ChannelType.Message);
            }
        }
    };

    @Override
    public void openFileChannel(IDevice device, OpCallback opCallback) {
        LinkLogger.i(TAG, "openFileChannel:" + device);

        // Queued before the switch is requested, so it is in place when onTransferLayerSwitched
        // answers.
        addWifiConnectOpCallback(opCallback);
        ConnectBase.getConnectionClient(getContext()).
                switchTransferLayer(device.getBaseServiceId(),
                        device.getDeviceId(), 1);
    }

    @Override
    public void rejectConnect(IDevice device) {
        LinkLogger.i(TAG, "rejectConnection:" + device);

        // Rejects under the configured service id rather than the device's own.
        ConnectBase.getConnectionClient(getContext()).rejectConnection(config.getServiceId(), device.getDeviceId());
    }

    @Override
    public ErrorCode startAdvertise(AdvertiseConfig config) {
        LinkLogger.i(TAG, "startAdvertise:" + config);

        // Also changes the service id for later code that reads this field.
        serviceId = config.serviceId;
        final CountDownLatch key = new CountDownLatch(1);
        // A one-element array lets the listener write the result that the calling thread returns.
        // It stays UNKNOWN if no answer arrives.
        ErrorCode[] errorCodes = new ErrorCode[]{ErrorCode.UNKNOWN};
        AdvertiseOptions options = new AdvertiseOptions.Builder()
                .setDeviceType(0)
                .setStrategy(3)
                .setAdvertiseInterval(1600)
                .setNeedWakeUp(true)
                .setAdvertiseTimeOut(config.timeout)
                .setScreenOffEnable(config.screenOffEnable)
                .build();


        ConnectBase.getConnectionClient(getContext())
                .startAdvertising(Build.MODEL, serviceId, options, mConnectionCallback)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        int errorCode = task.getErrorCode();
                        LinkLogger.i(TAG, "startAdvertise onComplete errorCode:" + errorCode);
                        // Codes 0 and 104 both count as success, and 103 means Bluetooth is off.
                        // Any other code leaves UNKNOWN.
                        switch (errorCode) {
                            case 0:
                                errorCodes[0] = ErrorCode.SUCCESS;
                                break;
                            case 103:
                                errorCodes[0] = ErrorCode.BLUETOOTH_DISABLE;
                                break;
                            case 104:
                                errorCodes[0] = ErrorCode.SUCCESS;
                                break;
                        }
                        if (key != null) {
                            try {
                                key.countDown();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
        try {
            // Waits at most five seconds. On timeout or interrupt the current value is returned,
            // so a success that arrives late still reports UNKNOWN.
            key.await(5000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinkLogger.i(TAG, TextBuilder.newBuilder("startAdvertise result:").append(errorCodes[0]).toString());
        return errorCodes[0];
    }

    @Override
    public void stopAdvertise(String serviceId) {
        LinkLogger.i(TAG, "stopAdvertise serviceId:" + serviceId);

        // Stops the service id passed in, which need not match the serviceId field.
        ConnectBase.getConnectionClient(getContext()).stopAdvertising(serviceId);
    }
}
