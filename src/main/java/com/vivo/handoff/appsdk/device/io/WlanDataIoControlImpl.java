/*
 * Carries one app's small messages over a WLAN link to a peer device, and tracks that link's
 * connect state for a session callback. Device events come first through onDeviceConnected, which
 * stores the peer and either starts the WLAN connection or registers for its connect callback;
 * onConnected then takes the IWlanIoControl from the device control and registers this object as
 * its read listener. Outgoing strings, HandoffMsg objects and wrapped byte arrays are parcelled
 * into a MsgBeanBytes, given an 8-byte type and length header, and written through that
 * IWlanIoControl, which yields a SendResult code. Incoming bytes are unparcelled, filtered by app
 * id and message type, and handed to the SmallDataReadCallback. Connected, failed and disconnected
 * states are reported to a WlanSessionCallback, which is dropped after a failure or disconnect.
 */
package com.vivo.handoff.appsdk.device.io;

import android.text.TextUtils;

import com.vivo.core.SystemProperties;
import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.datacontrol.BaseDataIoControl;
import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.appsdk.entity.SendResult;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;
import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;
import com.vivo.handoff.linksocket.tcpudp.TLVUtils;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.handoff.service.aidl.MsgBeanBytes;
import com.vivo.handoff.util.ParcelUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * Acts both as the WLAN connect callback for state events and as the IWlanIoControl read callback
 * for incoming data, so one instance has to be registered in both places for a session to work.
 */
public class WlanDataIoControlImpl extends BaseDataIoControl
        implements IWlanConnect.WlanConnectCallBack, IWlanIoControl.ReadCallBack {
    public final static String TAG = "Wlan_DataIoControlImpl";
    /**
     * Fixed app id put on every outgoing message and compared with the id of every incoming one;
     * when it is empty, every send returns 30007 without writing.
     */
    public final String appId;
    /**
     * Last isStandard value seen in onConnected; it is reused when reporting a failure, a
     * disconnect or a late setCallback, since those paths get no fresh value.
     */
    public boolean connectFlag;
    /**
     * Connect info from the most recent connect event; notifyCallback clears it after a failure or
     * disconnect has been reported.
     */
    public HandOffConnectInfo connectInfo;
    /**
     * Peer set by onDeviceConnected; its deviceId goes into every send, and while it is null the
     * send methods return 30007.
     */
    public HandoffDevice device;
    /**
     * 连接状态
     */
    public @ConnectState2
    int connectState;
    /**
     * Session listener; it is kept while connected and dropped once it has been told of a failure
     * or disconnect.
     */
    public WlanSessionCallback callback;
    public ConnectBaseDeviceControl deviceControl;
    /**
     * Write and read channel; it is set only in onConnected and cleared on disconnect, failure or
     * release, and the write paths return 30019 while it is null.
     */
    public IWlanIoControl wlanIoControl;
    /**
     * Receives incoming data; the dispatch methods skip silently while it is null.
     */
    public SmallDataReadCallback readCallback;

    public WlanDataIoControlImpl(String appId, ConnectBaseDeviceControl deviceControl) {
        connectState = ConnectState2.STATE_IDLE;
        this.appId = appId;
        this.deviceControl = deviceControl;
    }

    /**
     * Formats with String.format, so the arguments must fill every %s placeholder; too few
     * arguments throw instead of logging.
     */
    public final void logInfo(String format, Object... args) {
        L.log(TAG, String.format(format, args));
    }

    /**
     * Sends a HandoffMsg under the given type. The result carries writeMessage's code, 30007 when
     * the app or device id is empty, or 30014 when an exception escapes, so callers get a
     * SendResult rather than an exception.
     */
    public final SendResult doSendHandOffMessage(int msgType, HandoffMsg msg) {
        String devId = device == null ? "" : device.deviceId;
        SendResult sendResult = new SendResult(devId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(devId)) {
                int resultCode = writeMessage(appId, devId, msgType, null, msg);
                sendResult.setSendResult(resultCode);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (Exception e) {
            sendResult.setSendResult(30014);
            logInfo("WlanDataIoControlImpl doSendHandOffMessage dd:%s appId:%s failed; e:%s",
                    devId,
                    appId,
                    e.getMessage());
        }
        logInfo("WlanDataIoControlImpl sendHandOffMessage msgType:%s msg:%s sendResult:%s--->",
                msgType,
                msg,
                sendResult);
        return sendResult;
    }

    /**
     * Same flow as doSendHandOffMessage, but the message bean carries a string instead of a
     * HandoffMsg, and a thrown exception is reported as 30006.
     */
    public final SendResult doSendMessage(int msgType, String msg) {
        String devId = device == null ? "" : device.deviceId;
        SendResult sendResult = new SendResult(devId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(devId)) {
                int resultCode = writeMessage(appId, devId, msgType, msg, null);
                logInfo("WlanDataIoControlImpl sendSingleMsg appId:%s dd:%s msgType:%s msg:%s resultCode:%s",
                        appId,
                        devId,
                        msgType,
                        msg,
                        resultCode);
                sendResult.setSendResult(resultCode);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (Exception e) {
            sendResult.setSendResult(30006);
            logInfo("WlanDataIoControlImpl sendSingleMsg dd:%s appId:%s failed; e:%s",
                    devId,
                    appId,
                    e.getMessage());
        }
        return sendResult;
    }

    /**
     * Writes the bytes without a message bean or the 8-byte header, unlike sendBytes, which wraps
     * them in a type 204 HandoffMsg.
     */
    public final SendResult doSendBytes(byte[] bs) {
        String devId = device == null ? "" : device.deviceId;
        SendResult sendResult = new SendResult(devId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(devId)) {
                int resultCode = writeBytes(appId, bs);
                sendResult.setSendResult(resultCode);
                logInfo("WlanDataIoControlImpl sendBytes appId:%s bs.hashCode:%s resultCode:%s",
                        appId,
                        null == bs ? "null" : Arrays.hashCode(bs),
                        resultCode);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (Exception e) {
            sendResult.setSendResult(30006);
            logInfo("WlanDataIoControlImpl sendBytes dd:%s appId:%s failed; e:%s",
                    devId,
                    appId,
                    e.getMessage());
        }
        return sendResult;
    }

    /**
     * Exceptions from the listener are caught and printed here, so they do not travel back into
     * onReadMessage and the read path that called it.
     */
    public final void dispatchMessage(ReadResult readResult, String message) {
        if (readCallback != null) {
            try {
                readCallback.onReadMessage(readResult, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like dispatchMessage, this swallows listener exceptions; both the parsed type 204 path and
     * onBytesReceived reach the listener through here.
     */
    public final void dispatchBytes(ReadResult readResult, byte[] bs) {
        if (readCallback != null) {
            try {
                readCallback.onReadBytes(readResult, bs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dispatchHandoffMsg(ReadResult readResult, HandoffMsg handoffMsg) {
        if (readCallback != null) {
            try {
                readCallback.onReadHandoffMsg(readResult, handoffMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SendResult sendBytes(byte[] msg) {
        // Wraps raw bytes in a HandoffMsg so they travel under message type 204; on receipt,
        // onReadMessage unwraps msgBytes again for type 204.
        HandoffMsg handoffMsg = new HandoffMsg();
        handoffMsg.version = 1;
        handoffMsg.subVersion = 1;
        handoffMsg.type = 1;
        handoffMsg.msgBytes = msg;
        // 204: 字节消息
        return doSendHandOffMessage(204, handoffMsg);
    }

    @Override
    public SendResult sendHandOffMessage(HandoffMsg msg) {
        // Strings and HandoffMsg objects share message type 200; the receiver tells them apart by
        // whether the string field is empty.
        return doSendHandOffMessage(200, msg);
    }

    @Override
    public SendResult sendString(String msg) {
        return doSendMessage(200, msg);
    }

    @Override
    public void setReadListener(SmallDataReadCallback callback) {
        this.readCallback = callback;
    }

    @Override
    public void release() {
        // Drops the listeners and the channel, then disconnects and releases the WLAN link;
        // deviceControl is nulled last so those two calls can still reach it.
        this.readCallback = null;
        this.device = null;
        this.callback = null;
        this.wlanIoControl = null;
        if (deviceControl != null) {
            deviceControl.disConnectWlan();
            deviceControl.releaseWlan();
            deviceControl = null;
        }
    }

    @Override
    public void onConnected(HandOffConnectInfo connectInfo, boolean isStandard) {
        // The channel is fetched and stored before the state changes, so sends made from the
        // session callback inside notifyCallback already find it. If the control returns null, the
        // state still becomes connected, but sends return 30019 and nothing is read.
        final IWlanIoControl iWlanIoControl = deviceControl.getWlanIoControl();
        this.wlanIoControl = iWlanIoControl;
        this.connectInfo = connectInfo;
        this.connectFlag = isStandard;
        this.connectState = ConnectState2.STATE_CONNECTED;
        if (null != iWlanIoControl) {
            logInfo("onConnected connectInfo:%s addReadCallBack",
                    connectInfo);
            iWlanIoControl.addReadCallBack(this);
        } else {
            logInfo("onConnected connectInfo:%s iWlanIoControl is null",
                    connectInfo);
        }
        notifyCallback(
                callback,
                connectInfo,
                isStandard);
    }

    @Override
    public void onDisconnected(HandOffConnectInfo connectInfo) {
        // Clearing the channel first makes later sends return 30019; connectFlag keeps the value
        // from the last connect for the report.
        this.wlanIoControl = null;
        this.connectInfo = connectInfo;
        this.connectState = ConnectState2.STATE_DISCONNECTED;
        notifyCallback(
                callback,
                connectInfo,
                connectFlag);
    }

    @Override
    public void onDeviceDisconnected() {
        logInfo("onDeviceDisconnected --->");
        // Forgetting the device makes later sends return 30007 before the WLAN link is torn down
        // through the device control.
        device = null;
        deviceControl.disConnectWlan();
    }

    @Override
    public void onConnectedFailed(HandOffConnectInfo connectInfo) {
        // Same steps as onDisconnected, but it leaves the failed state, which notifyCallback
        // reports through onConnectedFailed.
        this.wlanIoControl = null;
        this.connectInfo = connectInfo;
        this.connectState = ConnectState2.STATE_CONNECT_FAILED;
        notifyCallback(
                callback,
                connectInfo,
                connectFlag);
    }

    @Override
    public void onDeviceConnected(HandoffDevice device) {
        logInfo("onDeviceConnected HandOffDevice.dd:%s--->",
                device == null ? "null" : device.deviceId);
        this.device = device;
        // On a pad this side starts the WLAN connection itself, with this object as callback. On
        // other devices it only registers on an existing IWlanConnect; if there is none, no
        // connect events reach this object.
        if (SystemProperties.isPad) {
            logInfo("onDeviceConnected IS_PAD connectWlan dd:%s",
                    deviceControl.getConnectedDeviceId());
            deviceControl.connectWlan(this);
        } else {
            final IWlanConnect iWlanConnect = deviceControl.getWlanConnect();
            if (null != iWlanConnect) {
                iWlanConnect.setWlanConnectCallBack(this);
                logInfo("onDeviceConnected not IS_PAD setWlanConnectCallBack");
            } else {
                logInfo("onDeviceConnected not IS_PAD setWlanConnectCallBack failed");
            }
        }
    }

    public final int writeMessage(
            String appId,
            String devId,
            final int msgType,
            String msg,
            HandoffMsg handoffMsg) {
        // Result codes are 0 when the channel accepts the bytes, -100 when its writeBytes returns
        // null, and 30019 when there is no channel or packing produced nothing. The device id only
        // goes into the bean; the channel write is addressed by appId.
        int resultCode = 0;
        if (null != wlanIoControl) {
            byte[] bs = packMessage(
                    msgType,
                    msg,
                    appId,
                    devId,
                    handoffMsg);
            if (null != bs) {
                if (null == wlanIoControl.writeBytes(bs, appId, null)) {
                    resultCode = -100;
                }
                logInfo("sendSingleMsg writeBytes.hashCode:%s result:%s",
                        Arrays.hashCode(bs),
                        resultCode);
            } else {
                resultCode = 30019;
                logInfo("sendSingleMsg transferHandOffMsg2Bytes result writeBytes is null");
            }
        } else {
            resultCode = 30019;
            logInfo("sendSingleMsg IWlanIoControl is null");
        }
        return resultCode;
    }

    public final byte[] packMessage(
            final int msgType,
            String msg,
            String appId,
            String devId,
            HandoffMsg handoffMsg) {
        // Builds the bean, parcels it and adds the header in front; any exception or a null parcel
        // yields null, which writeMessage turns into 30019.
        byte[] bs = null;
        try {
            final MsgBeanBytes beanBytes = new MsgBeanBytes(
                    msgType,
                    devId,
                    appId,
                    msg,
                    handoffMsg);
            byte[] packed = ParcelUtil.pack(beanBytes);
            if (null != packed) {
                bs = addHeader(msgType, packed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public final int writeBytes(String appId, byte[] bs) {
        // Same codes as writeMessage without the packing case: 0, -100 or 30019. A null array is
        // passed on to the channel as it is.
        int resultCode = 0;
        if (null != wlanIoControl) {
            if (null == wlanIoControl.writeBytes(bs, appId, null)) {
                resultCode = -100;
            }
        } else {
            resultCode = 30019;
            logInfo("writeBytes IWlanIoControl is null");
        }
        return resultCode;
    }

    /**
     * 8 字节头：类型与长度，各 4 字节小端序
     */
    public final byte[] addHeader(int type, byte[] source) {
        // Worked example: type 204 with a 300-byte body gives the header CC 00 00 00 2C 01 00 00,
        // followed by the 300 body bytes from offset 8. A null source throws here, which is why
        // packMessage checks the parcel first.
        int sourceLength = source.length;
        byte[] target = new byte[sourceLength + 8];
        target[0] = (byte) (type & 0xff);
        target[1] = (byte) (type >> 8 & 0xff);
        target[2] = (byte) (type >> 16 & 0xff);
        target[3] = (byte) (type >> 24 & 0xff);
        target[4] = (byte) (sourceLength & 0xff);
        target[5] = (byte) (sourceLength >> 8 & 0xff);
        target[6] = (byte) (sourceLength >> 16 & 0xff);
        target[7] = (byte) (sourceLength >> 24 & 0xff);
        System.arraycopy(source, 0, target, 8, sourceLength);
        return target;
    }

    public final MsgBeanBytes parseMsgBean(byte[] data) {
        MsgBeanBytes msgBeanBytes = null;
        try {
            if (data != null) {
                // Takes the value bytes of the TLV section found by TLVUtils and unparcels them
                // into a MsgBeanBytes. Null input, no section, no value or any exception all give
                // null, which onReadBytes logs and drops.
                final TLVUtils.TLVSection tvlSection = TLVUtils.getTVLSection(data);
                if (null != tvlSection && null != tvlSection.valueBytes) {
                    msgBeanBytes = ParcelUtil.unpackMsg(tvlSection.valueBytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgBeanBytes;
    }

    public void setCallback(WlanSessionCallback callback) {
        this.callback = callback;
        // Attaching first gives the callback its owner before notifyCallback can pass that owner
        // to handleConnected. The notify that follows replays the current state, so a callback set
        // after the link came up still hears onConnected, and one set after a failure hears that
        // failure; in the idle state nothing is replayed.
        if (this.callback != null) {
            this.callback.attach(this);
        }
        notifyCallback(
                callback,
                connectInfo,
                connectFlag);
    }

    public final void notifyCallback(IWlanConnect.WlanConnectCallBack callback,
                                     HandOffConnectInfo connectInfo,
                                     boolean isStandard) {
        if (callback != null) {
            try {
                // Only the connected state keeps the callback. After a failure or disconnect has
                // been reported, the callback and connect info are cleared and the state returns
                // to idle, so later events do not reach that callback and a new setCallback is
                // needed. Exceptions thrown by the callback are caught and printed.
                switch (connectState) {
                    case ConnectState2.STATE_CONNECTED:
                        this.callback.onConnected(connectInfo, isStandard);
                        break;
                    case ConnectState2.STATE_CONNECT_FAILED:
                        this.callback.onConnectedFailed(connectInfo);
                        this.callback = null;
                        this.connectInfo = null;
                        connectState = ConnectState2.STATE_IDLE;
                        break;
                    case ConnectState2.STATE_DISCONNECTED:
                        this.callback.onDisconnected(connectInfo);
                        this.callback = null;
                        this.connectInfo = null;
                        connectState = ConnectState2.STATE_IDLE;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReadBytes(byte[] bs, String address, String connectId, long payloadId) {
        logInfo("onReadBytes dd:%s appId:%s payloadId:%s bs.hashCode:%s",
                address,
                connectId,
                payloadId,
                null == bs ? "null" : Arrays.hashCode(bs));

        // Bytes that fail to parse are only logged; nothing reaches the read listener.
        final MsgBeanBytes msgBeanBytes = parseMsgBean(bs);
        if (null != msgBeanBytes) {
            logInfo("onReadBytes dispatch onReadMessageData dd:%s appId:%s payloadId:%s",
                    address,
                    connectId,
                    payloadId);
            // connectId is passed on as the appId, so the appId filter in onReadMessage compares
            // against it.
            onReadMessage(
                    connectId,
                    address,
                    msgBeanBytes.msgType,
                    msgBeanBytes.message,
                    msgBeanBytes.handoffMsg,
                    null);
        } else {
            logInfo("onReadBytes transferBytes2MsgBean MsgBeanBytes is null");
        }
    }

    @Override
    public void onReadMessage(
            String appId,
            String address,
            int msgType,
            String msg,
            HandoffMsg handoffMsg,
            byte[] rawBytes) {
        logInfo("IOCONTRL WlanDataIoControlImpl onReadMessage appId:%s dd:%s msgType:%s msg:%s handoffMsg:%s " +
                        "bs.hashCode:%s",
                appId,
                address,
                msgType,
                msg,
                handoffMsg,
                null == rawBytes ? "null" : Arrays.hashCode(rawBytes));
        // Only messages for this app id with type 200 or 204 pass, and a non-empty string wins
        // over any HandoffMsg whatever the type. Example: with an empty string, a type 204
        // HandoffMsg that carries msgBytes goes to dispatchBytes, the same HandoffMsg under type
        // 200 goes to dispatchHandoffMsg, and a type 204 HandoffMsg without msgBytes is dropped.
        if (this.appId.equals(appId) &&
                (msgType == 200 || msgType == 204)) {
            ReadResult readResult = new ReadResult(address, appId, 0);
            if (!TextUtils.isEmpty(msg)) {
                logInfo("onReadMessageData dispatchOnReadMessage--->");
                dispatchMessage(readResult, msg);
            } else if (null != handoffMsg) {
                if (msgType == 204 && null != handoffMsg.msgBytes) {
                    logInfo("onReadMessageData dispatchOnReadBytes--->");
                    dispatchBytes(readResult, handoffMsg.msgBytes);
                } else if (msgType == 200) {
                    logInfo("onReadMessageData dispatchOnReadHandoffMsg--->");
                    dispatchHandoffMsg(readResult, handoffMsg);
                }
            }
        } else {
            logInfo("not is myself appId or msgType, ignore");
        }
    }

    @Override
    public void onBytesReceived(byte[] data, String address, String appId, long l) {
        logInfo("IOCONTRL WlanDataIoControlImpl onReadBytesData appId:%s dd:%s payloadId:%s bs.hashCode:%s",
                appId,
                address,
                l,
                null == data ? "null" : Arrays.hashCode(data));
        // Raw bytes skip the app id and type filter of onReadMessage. The base class handles them
        // first, then they go straight to dispatchBytes unless they are null.
        super.onBytesReceived(data, address, appId, l);
        final ReadResult readResult = new ReadResult(address, appId, 0);
        if (null != data) {
            dispatchBytes(readResult, data);
        }
    }

    /**
     * Source-only int constants for connectState. It is idle at start and after a reported failure
     * or disconnect; otherwise it is connected, connect failed or disconnected, as set by the WLAN
     * callbacks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectState2 {
        int STATE_IDLE = 0;
        int STATE_CONNECTED = 1;
        int STATE_CONNECT_FAILED = 2;
        int STATE_DISCONNECTED = 3;
    }

    /**
     * Turns connect events into two abstract handlers tied to the app and device ids given at
     * construction. handleConnected receives the attached owner as the data channel, so attach has
     * to run before onConnected, which setCallback does.
     */
    public static abstract class WlanSessionCallback implements IWlanConnect.WlanConnectCallBack {
        public final String appId;
        public final String deviceId;
        public WlanDataIoControlImpl owner;

        public WlanSessionCallback(String appId, String deviceId) {
            this.appId = appId;
            this.deviceId = deviceId;
        }

        public void attach(WlanDataIoControlImpl owner) {
            this.owner = owner;
        }

        public abstract void handleConnected(String appId, String deviceId, IDataIoControl dataIoControl);

        public abstract void handleConnectFailed(String appId, String deviceId);

        @Override
        public void onConnected(HandOffConnectInfo connectInfo, boolean isStandard) {
            handleConnected(appId,
                    deviceId,
                    owner);
        }

        /**
         * Disconnects are not passed on to either handler; the owner still clears this callback
         * afterwards.
         */
        @Override
        public void onDisconnected(HandOffConnectInfo connectInfo) {

        }

        @Override
        public void onConnectedFailed(HandOffConnectInfo connectInfo) {
            handleConnectFailed(appId,
                    deviceId);
        }

    }
}
