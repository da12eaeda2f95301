/*
 * Sends strings, HandoffMsg objects and byte arrays for one app id to the currently connected
 * device through IServiceManager. Incoming type-200 messages for the same app id are handed to the
 * DispatchCallbackWrapperImpl instance. onDeviceConnected stores the target device, and
 * onDeviceDisconnected or release clears it. Each send returns a SendResult holding the service's
 * code, or a local code when no send could be attempted. The read listener is registered on the
 * shared DispatchCallbackWrapperImpl instance, not only on this control.
 */
package com.vivo.handoff.appsdk.datacontrol;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.easy.logger.L;
import com.vivo.handoff.IServiceManager;
import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.appsdk.entity.SendResult;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.appsdk.listener.wrapper.DispatchCallbackWrapperImpl;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;

import java.util.Arrays;

//供激活方（三方使用）的收发控制类
public class SmallDataIoControl extends BaseDataIoControl {
    public static final String logTag = "SmallDataIoControlImpl";

    public final IServiceManager serviceManager;
    //激活方应用id
    public final String appId;
    /**
     * Stays null until onDeviceConnected receives a non-null device. While it is null, every send
     * resolves its device id to "" and returns 30007 without calling the service.
     */
    public HandoffDevice connectedDevice;
    public SmallDataReadCallback readCallback;

    /**
     * appId must be non-null, because onReadMessage calls this.appId.equals.
     */
    public SmallDataIoControl(String appId, IServiceManager mServiceManager) {
        // The same appId is the sender id on outgoing calls and the filter applied to incoming
        // messages in onReadMessage.
        this.appId = appId;
        this.serviceManager = mServiceManager;
    }

    public HandoffDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public void release() {
        log("release this:%s", this);
        // Clears the local reference and the callback registered with
        // DispatchCallbackWrapperImpl, if this control set one.
        if (readCallback != null) {
            DispatchCallbackWrapperImpl.getInstance().setReadCallback(null);
        }
        // Both fields are cleared whether or not a callback was set, so later sends return 30007
        // until onDeviceConnected runs again.
        readCallback = null;
        connectedDevice = null;
    }

    @Override
    public SendResult sendBytes(byte[] bytes) {
        return doSendBytes(bytes);
    }


    @Override
    public SendResult sendHandOffMessage(HandoffMsg msg) {
        // Message type 200 is the only type that onReadMessage dispatches, so the two sides must
        // agree on it.
        return sendTypedMessage(200, msg);
    }

    @Override
    public SendResult sendString(String msg) {
        // Uses type 200 like sendHandOffMessage, so the receiving side's onReadMessage filter
        // accepts it.
        return sendTypedString(200, msg);
    }

    /**
     * The result code is the service's return value when appId and device id are both non-empty.
     * It is 30007 when either is empty, 30006 on RemoteException and 30014 on any other exception.
     */
    public SendResult sendTypedMessage(int messageType, HandoffMsg msg) {
        log("sendHandOffMessage this:%s mConnectedDevice:%s", this, connectedDevice);
        // Falling back to "" lets the isEmpty check below cover the no-device case instead of
        // dereferencing null.
        String deviceId = connectedDevice == null ? "" : connectedDevice.deviceId;
        SendResult sendResult = new SendResult(deviceId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId)) {
                // The string slot is passed as null so the receiver's onReadMessage skips its
                // string branch and takes the HandoffMsg branch.
                int i = serviceManager.sendSingleMsg(appId, deviceId, messageType, null, msg);
                sendResult.setSendResult(i);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (RemoteException e) {
            sendResult.setSendResult(30006);
            log("SmallDataIoControlImpl sendHandOffMessage dd:%s appid:%s failed; e:%s", deviceId, appId, e.getMessage());
        } catch (Exception e) {
            sendResult.setSendResult(30014);
            log("SmallDataIoControlImpl sendHandOffMessage dd:%s appid:%s failed; e:%s", deviceId, appId, e.getMessage());
        }
        log("SmallDataIoControlImpl sendHandOffMessage msgType:%s msg:%s sendResult:%s--->", messageType, msg, sendResult);
        return sendResult;
    }

    @Override
    public void setReadListener(SmallDataReadCallback l) {
        this.readCallback = l;
        // Keeping the callback locally lets release know whether this control registered one on
        // the shared instance.
        DispatchCallbackWrapperImpl.getInstance().setReadCallback(readCallback);
    }

    public SendResult sendTypedString(int messageType, String msg) {
        log("sendString this:%s mConnectedDevice:%s", this, connectedDevice);
        String deviceId = connectedDevice == null ? "" : connectedDevice.deviceId;
        SendResult sendResult = new SendResult(deviceId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId)) {
                // The HandoffMsg slot is null here. A receiver prefers a non-empty string, so an
                // empty msg would reach none of its dispatch branches.
                int i = serviceManager.sendSingleMsg(appId, deviceId, messageType, msg, null);
                log("SmallDataIoControlImpl sendSingleMsg appId:%s dd:%s msgType:%s msg:%s resultCode:%s", appId, deviceId, messageType, msg, i);
                sendResult.setSendResult(i);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (RemoteException e) {
            sendResult.setSendResult(30006);
            log("SmallDataIoControlImpl sendSingleMsg appId:%s dd:%s failed; e:%s", appId, deviceId, e.getMessage());
        }

        return sendResult;
    }

    public final SendResult doSendBytes(byte[] bs) {
        log("doSendBytes this:%s mConnectedDevice:%s", this, connectedDevice);
        String deviceId = connectedDevice == null ? "" : connectedDevice.deviceId;
        SendResult sendResult = new SendResult(deviceId, appId);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(deviceId)) {
                // The connected device id is only checked for emptiness; the service call carries
                // just the app id and the bytes.
                final int i = serviceManager.sendBytes(appId, bs);
                sendResult.setSendResult(i);
                // Only a hash of the payload is logged, and a null array is logged as "null"
                // rather than hashed.
                log("SmallDataIoControlImpl sendBytes appId:%s bs.hashCode:%s resultCode:%s", appId, bs == null ? "null" : Arrays.hashCode(bs), i);
            } else {
                sendResult.setSendResult(30007);
            }
        } catch (RemoteException e) {
            sendResult.setSendResult(30006);
            log("SmallDataIoControlImpl sendBytes dd:%s appId:%s failed; e:%s", deviceId, appId, e.getMessage());
        }

        return sendResult;
    }

    @Override
    public void onDeviceDisconnected() {
        log("onDeviceDisconnected");
        // release also clears connectedDevice, but this leaves the read callback registered.
        connectedDevice = null;
    }

    public final void dispatchHandOffMsg(ReadResult readResult, HandoffMsg msg) {
        DispatchCallbackWrapperImpl.getInstance().onReadHandoffMsg(readResult, msg);
    }

    public final void dispatchMessage(ReadResult readResult, String msg) {
        DispatchCallbackWrapperImpl.getInstance().onReadMessage(readResult, msg);
    }

    public final void dispatchBytes(ReadResult readResult, byte[] bs) {
        DispatchCallbackWrapperImpl.getInstance().onReadBytes(readResult, bs);
    }

    @Override
    public void onDeviceConnected(HandoffDevice device) {
        log("onDeviceConnected device:%s", device);
        //复制一份设备信息
        if (device != null) {
            // Copies serviceVer, deviceId, deviceType and authType into a new object. A null
            // device is ignored, so any previously connected device stays in place.
            connectedDevice = new HandoffDevice(device.serviceVer, device.deviceId, device.deviceType, device.authType);
        }
    }

    @Override
    public void onReadMessage(String appId, String deviceId, int msgType, String msg, HandoffMsg handoffMsg, byte[] bs) {
        log("IOCONTRL SmallDataIoControlImpl onReadMessage appId:%s dd:%s msgType:%s msg:%s handoffMsg:%s bs.hashCode:%s", appId, deviceId, msgType, msg, handoffMsg, bs == null ? "null" : Arrays.hashCode(bs));
        // Messages for another app id or any type other than 200 are dropped silently. Exactly one
        // payload is dispatched, checked in order: non-empty string, then HandoffMsg, then bytes.
        // For example, msg "" with a non-null handoffMsg goes to dispatchHandOffMsg.
        if (this.appId.equals(appId) && msgType == 200) {
            ReadResult readResult = new ReadResult(deviceId, appId, 0);
            if (!TextUtils.isEmpty(msg)) {
                dispatchMessage(readResult, msg);
            } else if (handoffMsg != null) {
                dispatchHandOffMsg(readResult, handoffMsg);
            } else if (bs != null) {
                dispatchBytes(readResult, bs);
            }
        }
    }

    public final void log(String format, Object... args) {
        // The text is formatted before logging, so the placeholders in format must match the
        // number of args.
        L.log(logTag, String.format(format, args));
    }
}
