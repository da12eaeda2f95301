/*
 * Connects this SDK's device layer to the HandOffAppSdk. initHandleOff registers the listeners
 * below and logs in, blocking on a latch that the login callbacks release; sendDockMessage and
 * handleHandleOffIntent call it on demand when the proxy is not initialised. SDK callbacks then
 * turn connect, disconnect, dock and online events into device state changes through the inherited
 * proxy methods. Outgoing bytes go over the WiFi P2P IO control when the file channel is
 * connected, and otherwise as a handoff message on the data IO control captured at connect time.
 * Incoming bytes from either path are passed to onReceiveData.
 */
package com.vivo.vsync.sdk.device.connbase;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.IAppSdk;
import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.appsdk.entity.AppHandOffInfo;
import com.vivo.handoff.appsdk.entity.LoginInfo;
import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.appsdk.entity.SendResult;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.appsdk.listener.HandOffAppListener;
import com.vivo.handoff.appsdk.listener.RemoteDeviceOnlineStatusListener;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.appsdk.listener.WiFip2pConnectListener;
import com.vivo.handoff.connectbase.connect.device.io.IWiFip2pIoControl;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.DeviceType;
import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.device.VConnectionInfo;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.Util;
import com.vivo.vsync.sdk.util.UtilCrc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HandleOffProxy extends ConnBaseBasicProxy {
    /**
     * Exists only while an initHandleOff call is waiting; it is null at other times, so login
     * callbacks outside that window skip the countDown.
     */
    private CountDownLatch loginCountDownLatch;
    /**
     * Single-slot array so the anonymous listener can record the last login outcome, SUCCESS or
     * HANDLE_OFF_LOGIN_FAIL.
     */
    private ErrorCode[] initOffErrorCodes = new ErrorCode[1];
    /**
     * Replaced on every onAppConnected, even when the new value is null; sendDataImp uses it
     * whenever the WiFi channel is not usable.
     */
    private IDataIoControl iDataIoControl;
    /**
     * Set by onWiFip2pConnected and kept after a disconnect, so a later connect callback with a
     * null argument can fall back to it.
     */
    private IWiFip2pIoControl mConnectWiFip2pBaseIoControl;
    /**
     * Holds the callbacks of pending dock requests. Whichever runs first, sendDockMessage's
     * immediate result or onDockStatusListener, answers every registered callback and clears the
     * list, so each callback is answered at most once. Copy-on-write lets the list be iterated
     * while another thread adds to it.
     */
    private CopyOnWriteArrayList<OpCallback> dockStatusCallbacks = new CopyOnWriteArrayList<>();
    private static final String TAG = "HandleOffProxy";
    /**
     * app sdk 接口回调监听
     */
    private HandOffAppListener mAppHandOffListener = new HandOffAppListener() {
        /**
         * 连接失败
         * @param appHandOffInfo 接续信息
         * @param error 错误码
         * @param errorString 错误信息
         */
        @Override
        public void onAppConnectFailed(AppHandOffInfo appHandOffInfo, int error, String errorString) {
            super.onAppConnectFailed(appHandOffInfo, error, errorString);
            LinkLogger.i(TAG, "onAppConnectFailed:" + error + ",errorString:" + errorString);
            debug(" onAppConnectFailed== handoff: %s", appHandOffInfo.toString());
            // The SDK error code is only logged; every failure reaches the device as
            // HANDLE_OFF_FAIL with CONNECT_FAIL.
            onDisconnect(getDeviceById(appHandOffInfo.getDeviceId()), ErrorCode.HANDLE_OFF_FAIL, ConnAction.CONNECT_FAIL);
        }

        /**
         * 连接成功
         */
        @Override
        public void onAppConnected(AppHandOffInfo appHandOffInfo) {
            LinkLogger.i(TAG, "onAppConnected:" + appHandOffInfo);

            // Stored before the null check, so a null control still replaces the previous one and
            // the following small-data send has nothing to send through.
            iDataIoControl = appHandOffInfo.getDataIoControl();
            String deviceId = appHandOffInfo.getDeviceId();
            if (iDataIoControl == null) {
                LinkLogger.e(TAG, "onAppConnected mISmallDataIoControl == null");
                //生命周期错误
                DeviceLinkManager.getInstance().notifyLogicError();
                return;
            }
            // Incoming small data is routed through smallDataReadCallback into onReceiveData.
            iDataIoControl.setReadListener(smallDataReadCallback);
            HandoffDevice handOffDevice = appHandOffInfo.getHandoffDevice();
            // The read listener is already attached here, but without device info no device is
            // created and no success is reported.
            if (handOffDevice == null) {
                LinkLogger.e(TAG, "onAppConnected handOffDevice = null!");
                return;
            }
            // The device is fetched or created first. The function code is sent, its name and type
            // are filled in, and only then is success reported, so success listeners see the
            // supplemented fields.
            IDevice iDevice = DeviceCache.getInstance().getOrCreateDevice(deviceId, HandleOffProxy.this, FrameType.HANDLE_OFF);
            sendFunctionCode(deviceId);
            supplementInfo(iDevice, handOffDevice);
            setConnectSuccess(iDevice, ConnAction.DO_CONNECT_SUCCESS);
        }

        /**
         * 连接断开
         * @param appHandOffInfo 接续信息
         * @param errorCode 错误码
         * @param errorStr  错误信息
         */
        @Override
        public void onAppDisconnected(AppHandOffInfo appHandOffInfo, int errorCode, String errorStr) {
            debug(" onAppDisconnected== handoff: %s,errorCode: %s,errorStr: %s", appHandOffInfo.toString(), errorCode, errorStr);
            // The SDK code picks both values. For example, 4 gives REMOTE_USER_DISCONNECT with
            // USER_DISCONNECT, 3 gives LOCAL_DISCONNECT with USER_DISCONNECT, 6 and 5 give the
            // remote-off codes with DISCONNECT, and any other code gives HANDLE_OFF_DISCONNECT.
            // The initial SUCCESS and DEFAULT values are overwritten in every branch.
            ErrorCode errorCode2 = ErrorCode.SUCCESS;
            ConnAction connAction = ConnAction.DEFAULT;
            if (errorCode == 6) {
                errorCode2 = ErrorCode.REMOTE_APP_OFF;
                connAction = ConnAction.DISCONNECT;
            } else if (errorCode == 5) {
                errorCode2 = ErrorCode.REMOTE_DEVICE_OFF;
                connAction = ConnAction.DISCONNECT;
            } else if (errorCode == 4) {
                errorCode2 = ErrorCode.REMOTE_USER_DISCONNECT;
                connAction = ConnAction.USER_DISCONNECT;
            } else if (errorCode == 3) {
                errorCode2 = ErrorCode.LOCAL_DISCONNECT;
                connAction = ConnAction.USER_DISCONNECT;
            } else {
                errorCode2 = ErrorCode.HANDLE_OFF_DISCONNECT;
                connAction = ConnAction.DISCONNECT;
            }
            onDisconnect(getDeviceById(appHandOffInfo.getDeviceId()), errorCode2, connAction);
        }

        @Override
        public void onDockStatusListener(String dockDeviceID, int sequence, int dockStatus, String reasonStr) {
            super.onDockStatusListener(dockDeviceID, sequence, dockStatus, reasonStr);
            debug(" onDockStatusListener== dockDeviceID: %s sequence: %s dockStatus: %s reasonStr: %s",
                    dockDeviceID, sequence, dockStatus, reasonStr);
            // 30100 answers pending dock callbacks with success. 30103 fails them with
            // DOCK_APP_NONE_EXISTENT, and every other status except 30101 fails them with
            // HANDLE_OFF_FAIL.
            if (dockStatus == 30100) {
                // DOCK发送成功
                LinkLogger.d(TAG,"onDockStatusListener send dock success");
                for (OpCallback callback : dockStatusCallbacks) {
                    callback.onSuccess(null);
                }
                dockStatusCallbacks.clear();
            } else if (dockStatus == 30101) {
                // This status only notifies linkCallback and leaves pending dock callbacks
                // registered.
                linkCallback.onAppPullUpByDock();

            } else if (dockStatus == 30103) {
                // DOCK APP不存在
                for (OpCallback callback : dockStatusCallbacks) {
                    callback.onFail(ErrorCode.HANDLE_OFF_ERROR_DOCK_APP_NONE_EXISTENT, null);
                }
                dockStatusCallbacks.clear();
            } else {
                // DOCK其他情况
                for (OpCallback callback : dockStatusCallbacks) {
                    callback.onFail(ErrorCode.HANDLE_OFF_FAIL, null);
                }
                dockStatusCallbacks.clear();
            }
        }

        @Override
        public void onLoginServiceFailed(int error) {
            LinkLogger.e(TAG, "onLoginServiceFailed:" + error);
            // The outcome is recorded and init cleared before the latch is released, so
            // initHandleOff reads the final state as soon as its await returns.
            initOffErrorCodes[0] = ErrorCode.HANDLE_OFF_LOGIN_FAIL;
            setInit(false);
            if (loginCountDownLatch != null) {
                try {
                    loginCountDownLatch.countDown();
                } catch (Exception e) {
                    LinkLogger.e(TAG, "onLoginServiceFailed countDown", e);
                }
            }
        }

        @Override
        public void onLoginServiceSuccess(LoginInfo loginInfo) {
            LinkLogger.i(TAG, "onLoginServiceSuccess:" + loginInfo);
            initOffErrorCodes[0] = ErrorCode.SUCCESS;
            // Init is marked and the handoff online list refreshed before the latch is released,
            // so initHandleOff returns only after the refresh call.
            setInit(true);
            localDeviceManager.refreshOnlineDevice(FrameType.HANDLE_OFF);

            if (loginCountDownLatch != null) {
                try {
                    loginCountDownLatch.countDown();
                } catch (Exception e) {
                    LinkLogger.e(TAG, "onLoginServiceSuccess countDown", e);
                }
            }
        }

        @Override
        public void onServiceDisconnect() {
            LinkLogger.e(TAG, "onServiceDisconnect");
            // Clearing init makes the next sendDockMessage or handleHandleOffIntent run
            // initHandleOff again. onServiceDisconnectApp below leaves init unchanged.
            setInit(false);
            onLocalDisconnect(ErrorCode.LOCAL_DISCONNECT, ConnAction.SERVICE_DISCONNECT);
        }

        @Override
        public void onServiceDisconnectApp(int error, String reason) {
            LinkLogger.e(TAG, "onServiceDisconnectApp：" + error + "," + reason);
            // Reported as SWITCH_OFF rather than SERVICE_DISCONNECT, with the same
            // LOCAL_DISCONNECT error code.
            onLocalDisconnect(ErrorCode.LOCAL_DISCONNECT, ConnAction.SWITCH_OFF);
        }
    };

    /**
     * 小数据读写请求回调
     */
    private final SmallDataReadCallback smallDataReadCallback = new SmallDataReadCallback() {

        @Override
        public void onReadBytes(ReadResult readResult, byte[] bytes) {
            // Raw bytes on this path are only logged and are not passed to onReceiveData.
            LinkLogger.d(TAG, TextBuilder.newBuilder("onReadBytes bytes:").
                    append(Util.toHexString(bytes)).toString());
        }

        @Override
        public void onReadHandoffMsg(ReadResult readResult, HandoffMsg handOffMessage) {
            LinkLogger.i(TAG, "onReadHandoffMsg" + " HandoffMsg:" + handOffMessage);
            // Each received message is tagged with the sender's device id and the local base
            // service id; only msgBytes is passed up, and msgStr is ignored.
            RemoteInfo remoteInfo = new RemoteInfo();
            remoteInfo.setDeviceId(readResult.getDeviceId());
            remoteInfo.setServiceId(localDeviceManager.getBaseServiceId());
            onReceiveData(remoteInfo, handOffMessage.msgBytes);
        }

        @Override
        public void onReadMessage(ReadResult readResult, String msg) {
            // String messages are only logged.
            debug("onReadMessage" + " == readResult: %s  msg: %s:", readResult, msg);
        }
    };
    private final WiFip2pConnectListener wiFip2pConnectListener = new WiFip2pConnectListener() {
        // 连接失败
        @Override
        public void onWiFip2pConnectFailed(int errorCode) {
            LinkLogger.d(TAG, "onWiFip2pConnectFailed == errorCode:" + errorCode);
            // 201 is treated as an established channel
            if (errorCode == 201) {
                // No IO control is captured on this path, so sending relies on one stored by an
                // earlier connect, and no connect duration is tracked.
                wifiConnState = ConnState.CONNECTED;
                dispatchWifiConnectSuccess(ChannelType.File);
                return;
            }
            wifiConnState = ConnState.DISCONNECTED;
            // All other codes mark the channel disconnected and are translated by
            // HandleOffUtil.transfer before the waiting callbacks are failed.
            ErrorCode errorCode2 = HandleOffUtil.transfer(errorCode);
            dispatchWifiConnectFail(errorCode2);
        }

        // 连接成功
        @Override
        public void onWiFip2pConnected(IWiFip2pConnect wiFip2pConnect) {
            LinkLogger.d(TAG, String.format("onWiFip2pConnected == :%s", wiFip2pConnect));
            // A null connect object is tolerated only when an earlier IO control is still stored;
            // without one the open fails.
            if (wiFip2pConnect != null) {
                mConnectWiFip2pBaseIoControl = wiFip2pConnect.getIoControl();
                if (mConnectWiFip2pBaseIoControl == null) {
                    LinkLogger.e(TAG, "openChannelCallback mConnectWiFip2pBaseIoControl null");
                    dispatchWifiConnectFail(ErrorCode.HANDLE_OFF_FILE_CHANNEL_NULL);
                    return;
                }
            } else {
                LinkLogger.e(TAG, "onWiFip2pConnected wiFip2pConnect = null");
                if (mConnectWiFip2pBaseIoControl == null) {
                    dispatchWifiConnectFail(ErrorCode.HANDLE_OFF_FILE_CHANNEL_NULL);
                    return;
                }
            }
            // The read callback is attached on every successful connect before the state becomes
            // CONNECTED.
            mConnectWiFip2pBaseIoControl.addReadCallBack(readCallBack);

            wifiConnState = ConnState.CONNECTED;
            // The duration is measured from wifiOpenTimeStart, which openFileChannel resets on
            // each request that is not already connected.
            long wifiOpenTimeEnd = System.currentTimeMillis();
            TrackerUtil.trackWifiConnectSuccess(wifiOpenTimeEnd - wifiOpenTimeStart);
            dispatchWifiConnectSuccess(ChannelType.File);
        }

        // 断开连接
        @Override
        public void onWiFip2pDisconnected() {
            LinkLogger.d(TAG, String.format(" == onWiFip2pDisconnected =="));
            // Only the state changes; the stored IO control is kept for a possible reconnect
            // callback without one.
            wifiConnState = ConnState.DISCONNECTED;
        }
    };
    /**
     * 读数据回调
     */
    private IWiFip2pIoControl.ReadCallBack readCallBack = new IWiFip2pIoControl.ReadCallBack() {

        /**
         * 读bytes回调  发送bytes数据对应结果
         * @param bytes 读取的字节
         * @param deviceId 远端设备deviceId
         * @param appId 远端应用appId
         */
        @Override
        public void onReadBytes(byte[] bytes, String s, String deviceId, String appId, long payLoadId) {
            // Mirrors the small-data path: the payload goes to onReceiveData under the base
            // service id, and the second string argument is ignored.
            debug("onReadBytes" + " ===> dd:%s,appId:%s,payloadId:%s", deviceId, appId, payLoadId);
            RemoteInfo remoteInfo = new RemoteInfo();
            remoteInfo.setDeviceId(deviceId);
            remoteInfo.setServiceId(localDeviceManager.getBaseServiceId());
            onReceiveData(remoteInfo, bytes);
        }

        @Override
        public void onReadCancel(String deviceid, String appId, long payloadId) {
            debug("onReadCancel" + " ===> dd:%s,appId:%s,payloadId:%s", deviceid, appId,
                    payloadId);
        }

        @Override
        public void onReadFailure(String deviceId, String appId, long payloadId) {
            debug("onReadFailure" + " ===> dd:%s,appId:%s,payloadId:%s", deviceId, appId,
                    payloadId);
        }

        @Override
        public void onReadFileInputStream(InputStream inputStream, String fileName,
                                          long inputStreamSize, long offset, String extra, String dd, String appId, long payloadId) {
            debug("onReadFileInputStream" + " ===> inputStream:%s,fileName:%s,inputStreamSize:%s,offset:%s,dd:%s,appId:%s,payloadId:%s,extra:%s",
                    inputStream, fileName, inputStreamSize,
                    offset, dd, appId, payloadId, extra);
            LinkLogger.i(TAG, "onReadFileInputStream inputStream:" + inputStream);
            // A received file stream is passed to the inherited saveFile under the sender-supplied
            // file name.
            saveFile(inputStream, fileName);
        }
    };

    @Override
    public void openFileChannel(IDevice device, OpCallback opCallback) {
        LinkLogger.i(TAG, TextBuilder.newBuilder("openFileChannel now wifi state is ").
                append(wifiConnState).toString());
        // The callback is registered before the state check; in the CONNECTED case it is also
        // answered directly below.
        addWifiConnectOpCallback(opCallback);
        if (wifiConnState == ConnState.CONNECTED) {
            opCallback.onSuccess(ChannelType.File);
            return;
        }
        // The start time is reset even while a connect is in progress, so the tracked duration
        // counts from the latest request.
        wifiOpenTimeStart = System.currentTimeMillis();
        // While connecting, no second tryConnectWiFip2p is issued; the registered callback waits
        // for the listener to dispatch a result.
        if (wifiConnState == ConnState.CONNECTING) {
            LinkLogger.d(TAG, "openFileChannel now is CONNECTING, return!");
            return;
        }
        LinkLogger.d(TAG, "openFileChannel tryConnectWiFip2p");
        HandOffAppSdk.getInstance().tryConnectWiFip2p();
        // Any state other than CONNECTED or CONNECTING starts a new attempt, and CONNECTING then
        // holds off further attempts until a listener callback changes the state.
        wifiConnState = ConnState.CONNECTING;
    }


    @Override
    public ErrorCode release() {
        LinkLogger.d(TAG, "release");
        // The SDK is released and init cleared unconditionally, so the next dock request or intent
        // logs in again.
        HandOffAppSdk.getInstance().release();
        setInit(false);
        return ErrorCode.SUCCESS;
    }

    @Override
    public ErrorCode sendDataImp(RemoteInfo remoteInfo, byte[] data) {
        // A null payload fails before logging or choosing a channel.
        if (data == null) {
            LinkLogger.e(TAG, "sendDataImp data = null");
            return ErrorCode.LOGIC_ERROR;
        }
        // The CRC is computed only for the log line.
        int crc = (int) UtilCrc.crc16ccitt_XModel(data);
        LinkLogger.d(TAG, TextBuilder.newBuilder("sendDataImp DATA:[").append(data.length).
                append("] (").append(crc).append(") ").append(Util.toHexString(Util.split(data))).toString());
        // The WiFi channel is preferred when it is both connected and has an IO control. SUCCESS
        // is returned as soon as writeBytes is called, without a send result.
        if (mConnectWiFip2pBaseIoControl != null && wifiConnState == ConnState.CONNECTED) {
            String selfAppID = HandOffAppSdk.getInstance().getAppId();
            LinkLogger.d(TAG, "sendDataImp wifi channel: appId:" + selfAppID);
            mConnectWiFip2pBaseIoControl.writeBytes(data, "", selfAppID, null);
            return ErrorCode.SUCCESS;
        }
        // The fallback sends a type-1 handoff message with an empty string part and tracks its
        // duration from this point.
        long sendStartTime = System.currentTimeMillis();
        HandoffMsg handOffMessage = new HandoffMsg();
        handOffMessage.msgBytes = data;
        handOffMessage.type = 1;
        handOffMessage.msgStr = "";
        SendResult sendResult = iDataIoControl.sendHandOffMessage(handOffMessage);
        // A null result becomes UNKNOWN, 0 is tracked as success, and any other code is translated
        // by HandleOffUtil.transfer; both failure cases are tracked with the mapped code.
        if (sendResult == null) {
            LinkLogger.e(TAG, "sendDataImp sendResult error:" + sendResult);
            ErrorCode errorCode = ErrorCode.UNKNOWN;
            TrackerUtil.trackBasicRequestFail(errorCode.getCode());
            return errorCode;
        } else if (sendResult.getSendResult() == 0) {
            long sendEndTime = System.currentTimeMillis();
            TrackerUtil.trackBasicRequestSuccess(sendEndTime - sendStartTime);
        } else {
            int sendResultCode = sendResult.getSendResult();
            LinkLogger.e(TAG, "sendDataImp sendResult error::" + sendResultCode);
            ErrorCode errorCode = HandleOffUtil.transfer(sendResultCode);
            TrackerUtil.trackBasicRequestFail(errorCode.getCode());
            return errorCode;
        }

        LinkLogger.d(TAG, "sendDataImp ble channel sendResult:" + sendResult);
        return ErrorCode.SUCCESS;
    }


    private String serviceId;

    /**
     * serviceId starts as the base service id; initHandleOff replaces it with the config's value
     * before building the SDK.
     */
    public HandleOffProxy(LocalDeviceManager localDeviceManager, Config config) {
        super(localDeviceManager, config);
        this.serviceId = localDeviceManager.getBaseServiceId();
        frameType = FrameType.HANDLE_OFF;
    }

    /**
     * The message is always passed through String.format, so a literal percent sign in a message
     * with no arguments still counts as a format specifier.
     */
    private void debug(String msg, Object... args) {
        LinkLogger.d(TAG, String.format(msg, args));
    }

    /**
     * Copies the remote device name and mapped device type onto the cached device; the device id
     * is not changed.
     */
    private void supplementInfo(IDevice device, HandoffDevice handoffDevice) {
        VConnectionInfo vConnectionInfo = new VConnectionInfo();
        vConnectionInfo.setSelfAvatarUrl(handoffDevice.selfAvatarUrl);
        vConnectionInfo.setIpString(handoffDevice.remoteIp);
        vConnectionInfo.setEndPointName(handoffDevice.deviceName);
        device.setName(handoffDevice.deviceName);
        device.setDeviceType(transferDeviceType(handoffDevice.deviceType));

    }

    /**
     * Device type 241 maps to PHONE and 242 to PAD; any other value maps to UNKNOWN.
     */
    private static DeviceType transferDeviceType(int deviceType) {
        if (deviceType == 241) {
            return DeviceType.PHONE;
        } else if (deviceType == 242) {
            return DeviceType.PAD;
        }
        return DeviceType.UNKNOWN;

    }


    /**
     * The SDK's cancel result is only logged; the method returns SUCCESS whatever it is.
     */
    public ErrorCode cancelDockMessage() {
        LinkLogger.i(TAG, "cancelDockMessage");
        int handleOffState = HandOffAppSdk.getInstance().cancelRequestHandOff();
        LinkLogger.d(TAG, "cancelDockMessage:" + handleOffState);
        return ErrorCode.SUCCESS;
    }

    @Override
    public void disconnectDevice(IDevice device) {
        //执行断开
        LinkLogger.w(TAG, "disconnectDevice");
        // This only asks the SDK to end the handoff session; no local device state is changed
        // here.
        HandOffAppSdk.getInstance().disconnectHandOff();
    }

    /**
     * A null or empty SDK list gives an empty list. Otherwise each entry is fetched from or
     * created in DeviceCache and filled from the SDK data, in SDK order.
     */
    public List<IDevice> getPreDeviceList() {
        List<HandoffDevice> handoffDeviceList = HandOffAppSdk.getInstance().getHandOffDeviceList();
        LinkLogger.i(TAG, "getPreDeviceList:" + handoffDeviceList);
        if (handoffDeviceList == null || handoffDeviceList.size() == 0) {
            return new ArrayList<>();
        }
        List<IDevice> deviceList = new ArrayList<>();
        for (HandoffDevice handoffDevice : handoffDeviceList) {
            IDevice iDevice = DeviceCache.getInstance().getOrCreateDevice(
                    handoffDevice.deviceId, this, FrameType.HANDLE_OFF);
            supplementInfo(iDevice, handoffDevice);
            deviceList.add(iDevice);
        }
        return deviceList;
    }

    public void handleHandleOffIntent(Intent intent) {
        if (intent == null) {
            LinkLogger.d(TAG, "handleHandleOffIntent intent = null ignore");
            return;
        }
        // An uninitialised proxy logs in first; if login fails the intent is dropped with no
        // device update.
        if (!isInit()) {
            LinkLogger.e(TAG, "sendDockMessage now isHandOffClient is false");
            ErrorCode errorCode = initHandleOff(config);
            // 登录认证失败了就算了，不继续向下了。
            if (errorCode != ErrorCode.SUCCESS) {
                LinkLogger.e(TAG, "sendDockMessage error:" + errorCode);
                return;
            }
        }
        debug(" onNewIntent == intent is hashMap:%s  DOCK_FLAY_KEY:%s   APP_DEVICEID_KEY:%s",
                intent.getStringExtra("amk"),
                intent.getStringExtra("dfk"),
                intent.getStringExtra("adik"));

        String handOffDeviceID = intent.getStringExtra("adik");
        // The device id is read from the "adik" extra; without it nothing further happens.
        if (handOffDeviceID == null) {
            LinkLogger.w(TAG, "handleHandleOffIntent deviceId = null ignore");
            return;
        }
        // A known device is marked CONNECTING before the SDK handles the intent, and
        // notifyDockIntent is sent even when the device is unknown.
        IDevice iDevice = DeviceLinkManager.getInstance().getDeviceById(handOffDeviceID);
        if (iDevice != null) {
            iDevice.updateConnState(ConnState.CONNECTING, ErrorCode.SUCCESS, ConnAction.LOCAL_HANDLEOFF_DOCK);
        }
        DeviceLinkManager.getInstance().notifyDockIntent();
        int resultRet = HandOffAppSdk.getInstance().receiverHandOff(intent);

        debug("==receiverHandOffIntent == handOffStatus: %s", resultRet);
        // A 0 result marks the proxy initialised. Every other result, including 30008 and 30013,
        // which differ only in their log line, moves a known device to DISCONNECTED with
        // DOCK_CONNECT_FAIL.
        if (resultRet == 0) {

            setInit(true);
            // The request parameters are fetched only for logging.
            Map<String, String> requestHandoffParams = HandOffAppSdk.getInstance().getRequestHandOffParams(intent);
            if (requestHandoffParams != null && requestHandoffParams.size() > 0) {
                debug("==receiverHandOffIntent SUCCESS_CODE", requestHandoffParams);
            }
        } else if (30008 == resultRet) {
            debug("==receiverHandOffIntent == ERROR_RECEIVER_HANDOFF_FAILED");
            if (iDevice != null) {
                iDevice.updateConnState(ConnState.DISCONNECTED, ErrorCode.HANDLE_OFF_ERROR_DOCK_CONNECT_FAIL, ConnAction.LOCAL_HANDLEOFF_DOCK);
            }
        } else if (30013 == resultRet) {
            debug("==receiverHandOffIntent == ERROR_ONLY_SUPPORT_PAD_USE");
            if (iDevice != null) {
                iDevice.updateConnState(ConnState.DISCONNECTED, ErrorCode.HANDLE_OFF_ERROR_DOCK_CONNECT_FAIL, ConnAction.LOCAL_HANDLEOFF_DOCK);
            }
        } else {
            if (iDevice != null) {
                iDevice.updateConnState(ConnState.DISCONNECTED, ErrorCode.HANDLE_OFF_ERROR_DOCK_CONNECT_FAIL, ConnAction.LOCAL_HANDLEOFF_DOCK);
            }
        }
    }


    /**
     * 初始化登录handleOff服务
     */
    public ErrorCode initHandleOff(Config config) {
        LinkLogger.i(TAG, "initHandleOff:" + config);
        // The new config is stored even when the SDK is already initialised, but serviceId and the
        // listeners are then left as they were.
        this.config = config;
        if (HandOffAppSdk.getInstance().isInit()) {
            LinkLogger.w(TAG, "initHandleOff has init");
            return ErrorCode.SUCCESS;
        }
        this.serviceId = config.getServiceId();
        HandOffAppSdk.getInstance().setRemoteDeviceOnlineStatusListener(remoteDeviceOnlineStatusListener);
        IAppSdk.AppSdkBuilder builder = IAppSdk.
                AppSdkBuilder.newBuilder(getContext()).setHandOffListener(mAppHandOffListener)
                .setWiFip2pConnectListener(wiFip2pConnectListener)
                .setServiceId(serviceId);
        // Config channel type 1 selects handoff type 2 and type 2 selects handoff type 3; any
        // other value selects type 1.
        if (this.config.getHandleOffConfig().getHandleOffChannelType() == 1) {
            builder.setHandOffType(2);
        } else if (this.config.getHandleOffConfig().getHandleOffChannelType() == 2) {
            builder.setHandOffType(3);
        } else {
            builder.setHandOffType(1);
        }
        // The latch is created before init(builder), so a login callback that fires during init
        // finds it and counts it down.
        if (loginCountDownLatch == null) {
            loginCountDownLatch = new CountDownLatch(1);
        }
        boolean initStatus = HandOffAppSdk.getInstance().init(builder);
        try {
            // The wait lasts at most 5000 ms, and a timeout is not an error. The result is decided
            // by the SDK's isInit below, not by initStatus or by which login callback ran.
            loginCountDownLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LinkLogger.e(TAG, "initHandleOff await", e);
        }
        // The latch is dropped so that login callbacks arriving after this call do not count down
        // a finished latch.
        loginCountDownLatch = null;
        LinkLogger.d(TAG, "initHandleOff initStatus: " + initStatus);
        if (HandOffAppSdk.getInstance().isInit()) {
            LinkLogger.w(TAG, "initHandleOff 2 has init");
            this.setInit(true);
            return ErrorCode.SUCCESS;
        }
        // Reached both on a login failure and when no login result arrived within the wait.
        return ErrorCode.HANDLE_OFF_LOGIN_FAIL;
    }

    /**
     * 初始化跟踪日志
     */
    public void initTrack() {
        LinkLogger.i(TAG, "initTrack ");
        // The tracker is initialised with the Application held by DeviceLinkManager.
        HandOffAppSdk.getInstance().initTracker(DeviceLinkManager.getInstance().getApplication());
        LinkLogger.i(TAG, "initTrack end");
    }

    public void sendDockMessage(String handOffDeviceID, int activityId, String dockFlag, int launchType,
                                OpCallback opCallback) {
        LinkLogger.d(TAG, "sendDockMessage activityId:dd:" + handOffDeviceID + "," + activityId + ",launchType:" + launchType);
        // An activity id of 0 is replaced by 25 before anything else.
        if (activityId == 0) {
            LinkLogger.e(TAG, "sendDockMessage set default activity id 25");
            activityId = 25;
        }
        // Login happens on demand. A failure is reported only to this caller's callback, which has
        // not been registered yet.
        if (!isInit()) {
            LinkLogger.e(TAG, "sendDockMessage now isHandOffClient is false");
            ErrorCode errorCode = initHandleOff(config);
            // 登录认证失败了就算了，不继续向下了。
            if (errorCode != ErrorCode.SUCCESS) {
                if (opCallback != null) {
                    opCallback.onFail(errorCode, null);
                }
                LinkLogger.e(TAG, "sendDockMessage error:" + errorCode);
                return;
            }
        }
        // The translated launch type is both passed to requestHandOff and stored as a decimal
        // string under handoff_launch_type.
        int handoffLaunchType = HandleOffUtil.turnToLaunchType(launchType);
        LinkLogger.d(TAG, "sendDockMessage now handleOffType:" + handoffLaunchType);
        HashMap<String, String> handoffParams = new HashMap<>();
        handoffParams.put("HANDLE_OFF_KEY", dockFlag);
        handoffParams.put("handoff_launch_type", handoffLaunchType + "");
        if (opCallback != null) {
            dockStatusCallbacks.add(opCallback);
        }
        int handOffState;
        // An empty or null device id uses the request form without a target device.
        if (TextUtils.isEmpty(handOffDeviceID)) {
            handOffState =
                    HandOffAppSdk.getInstance().requestHandOff(activityId, handoffParams, handoffLaunchType);
        } else {
            handOffState = HandOffAppSdk.getInstance()
                    .requestHandOff(activityId, handOffDeviceID, handoffParams, handoffLaunchType);
        }
        LinkLogger.d(TAG, "sendDockMessage handOffState:" + handOffState);
        // The immediate SDK result answers every registered callback, including ones added by
        // other pending requests. A non-zero code is mapped through HandleOffUtil.transfer, and 0
        // counts as success.
        if (handOffState != 0) {
            ErrorCode errorCode = HandleOffUtil.transfer(handOffState);
            for (OpCallback callback : dockStatusCallbacks) {
                callback.onFail(errorCode, null);
            }
            dockStatusCallbacks.clear();
        } else {
            for (OpCallback callback : dockStatusCallbacks) {
                callback.onSuccess(null);
            }
            dockStatusCallbacks.clear();
        }
    }

    /**
     * 远端设置每次上下线通知监听
     */
    private RemoteDeviceOnlineStatusListener remoteDeviceOnlineStatusListener = new RemoteDeviceOnlineStatusListener() {
        @Override
        public void onRemoteDeviceOnlineListChange(List<HandoffDevice> onlineDeviceList) {
            LinkLogger.d(TAG, "onRemoteDeviceOnlineListChange");
        }

        @Override
        public void onRemoteDeviceOnlineStatusChange(String handOffDeviceID, boolean isOnline,
                                                     HandoffDevice handoffDevice) {
            LinkLogger.d(TAG, "onRemoteDeviceOnlineStatusChange:" + handOffDeviceID + ",onlineStatus:" + isOnline + ",handoffDevice:" + handoffDevice);
            // Without a linkCallback the change is ignored before any device is created.
            if (linkCallback == null) {
                return;
            }
            // The device is created or refreshed in the cache even for an offline notification.
            IDevice iDevice = DeviceCache.getInstance().getOrCreateDevice(handOffDeviceID, HandleOffProxy.this,
                    FrameType.HANDLE_OFF);
            supplementInfo(iDevice, handoffDevice);
            if (isOnline) {
                linkCallback.onDeviceOnline(iDevice);
            } else {
                linkCallback.onDeviceOffline(iDevice);
            }
        }
    };

    /**
     * Set by openFileChannel and read by onWiFip2pConnected to measure how long the WiFi channel
     * took to open.
     */
    public long wifiOpenTimeStart = 0;

    /**
     * Returns SUCCESS once the write is handed off. The real outcome is reported later through the
     * file's transfer listener. Exceptions thrown while starting the write are logged and reported
     * as a failure through that listener.
     */
    @Override
    public ErrorCode sendFile(RemoteInfo remoteInfo, final ProcessFile processFile) {
        // 传递文件
        LinkLogger.i(TAG, "sendFile:" + processFile);
        InputStream inputStream = processFile.inputStream;
        // A missing stream is reported only through the return value; the transfer listener is not
        // called.
        if (inputStream == null) {
            LinkLogger.e(TAG, "sendFile not exist:" + processFile);
            return ErrorCode.FILE_NOT_EXIST;
        }
        try {
            LinkLogger.d(TAG, "sendFile stream available:" + inputStream.available());
            String extraInfoStr = ProcessFile.getJsonString(processFile);
            LinkLogger.d(TAG, "sendFile writeInputStream:" + processFile);
            long sendStartTime = System.currentTimeMillis();
            // The JSON form of processFile is passed both as the name argument and as the extra
            // argument, along with the declared file size and this app's id.
            mConnectWiFip2pBaseIoControl.writeInputStream(inputStream, extraInfoStr, processFile.fileSize, extraInfoStr, HandOffAppSdk.getInstance().getAppId(), new IWiFip2pIoControl.WriteCallBack() {
                @Override
                public void onWriteCancel(String s, String s1, long l) {
                    LinkLogger.d(TAG, String.format("writeCallBack onWriteCancel == dd:%s,appId:%s,payloadId:%s", s, s1, l));
                    if (processFile != null) {
                        processFile.onFileTransferListener.onFail(processFile, ErrorCode.FILE_TRANSFER_ERROR);
                    }
                }

                @Override
                public void onWriteComplete(String s, String s1, long l) {
                    LinkLogger.d(TAG, String.format("writeCallBack onWriteComplete == dd:%s,appId:%s,payloadId:%s", s, s1, l));
                    if (processFile != null) {
                        processFile.onFileTransferListener.onSuccess(processFile);
                        long sendEndTime = System.currentTimeMillis();
                        // The size is tracked in thousands of bytes using integer division; for
                        // example, 2,500,000 bytes is recorded as 2500.
                        TrackerUtil.trackFileTransferSuccess(sendEndTime - sendStartTime, processFile.fileSize / 1000L);
                    }
                }

                @Override
                public void onWriteFailed(String s, String s1, long l) {
                    LinkLogger.d(TAG, String.format("writeCallBack onWriteFailed == dd:%s,appId:%s,payloadId:%s", s, s1, l));
                    ErrorCode errorCode = ErrorCode.FILE_TRANSFER_ERROR;
                    // Only write failures are tracked; a cancel reaches the listener with the same
                    // error code but is not tracked.
                    TrackerUtil.trackFileTransferFail(errorCode.getCode());
                    if (processFile != null) {
                        processFile.onFileTransferListener.onFail(processFile, errorCode);
                    }
                }

                @Override
                public void onWriting(String s, String s1, long l, long l1, long l2) {

                    // Progress is only logged and is not forwarded to the transfer listener.
                    LinkLogger.d(TAG, String.format("writeCallBack onWriting == dd:%s,appId:%s,payloadId:%s,totalBytes:%s,bytesTransferred:%s", s, s1, l, l1, l2));
                }
            });
        } catch (Exception e) {
            LinkLogger.e(TAG, "sendFile FileInputStream:", e);
            processFile.onFileTransferListener.onFail(processFile, ErrorCode.FILE_TRANSFER_ERROR);
        }
        // Returned whether or not writeInputStream was started; failures reach the caller only
        // through the transfer listener.
        return ErrorCode.SUCCESS;
    }
}
