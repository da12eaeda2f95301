/*
 * Sends byte payloads to one connected device through the connect client and hands byte payloads
 * received from that device to registered read callbacks. The target device id is captured once at
 * construction, and incoming payloads or transfer updates for any other device are ignored.
 * writeBytes stores its write callback in writeCallbacks under the payload id before sending. A
 * final transfer update (success, failure or cancel) or a send-task failure removes that entry,
 * and the send-task failure listener reports only if it is the one that removed it. close clears
 * both callback collections and drops the device control, after which writeBytes returns null.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import android.text.TextUtils;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;
import com.vivo.handoff.connectbase.tools.ConnectBaseTools;
import com.vivo.handoff.connectbase.tools.HandOffPackageTools;
import com.vivo.handoff.trackerConfig.TrackerConfigHelperEx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public final class WlanIoControlImpl implements IWlanIoControl {
    private static final String TAG = "WLAN_IoControl";
    /**
     * Pending write callbacks keyed by payload id; an entry exists only when writeBytes got a
     * non-null callback, and progress updates read it without removing it.
     */
    public final ConcurrentHashMap<Long, WriteCallBack> writeCallbacks;
    /**
     * Plain ArrayList with no locking; dispatch iterates a copy, so adding a callback while a
     * payload is being dispatched does not disturb it.
     */
    public ArrayList<ReadCallBack> readCallbacks;
    /**
     * Not final because close sets it to null; writeBytes reads it once into a local so the null
     * check and later uses see the same object.
     */
    public ConnectBaseDeviceControl deviceControl;
    public String serviceId;
    public String targetDeviceId;

    public WlanIoControlImpl(ConnectBaseDeviceControl deviceControl, String serviceId) {
        this.writeCallbacks = new ConcurrentHashMap<>();
        this.readCallbacks = new ArrayList<>();
        this.deviceControl = deviceControl;
        this.serviceId = serviceId;
        // Captured once; the filters in onPayloadReceived and onPayloadTransferUpdate compare
        // against this copy.
        this.targetDeviceId = deviceControl.getConnectedDeviceId();
    }

    // 写，写完回调
    /**
     * @param bytes                  字节数组
     * @param appId                  appId
     * @param writeCallBack          写入状态回调
     */
    @Override
    public PayloadWrapper writeBytes(final byte[] bytes,
                                     final String appId,
                                     final WriteCallBack writeCallBack) {
        // Only Arrays.hashCode of the bytes is logged, and null bytes log as "null".
        log("writeBytes bs.hashCode:%s serviceId%s dd:%s ConnectBleBaseIoControl:%s",
                bytes == null ? "null" : Arrays.hashCode(bytes), serviceId, targetDeviceId, this);

        final ConnectBaseDeviceControl deviceControl = this.deviceControl;
        // After close nothing is sent and no callback is invoked, so callers must handle a null
        // wrapper.
        if (deviceControl == null) {
            return null;
        }

        final Payload payload = HandOffPackageTools.packageAppSendBytes(targetDeviceId, appId, bytes, -1,"");
        // Registered before sendPayload so that transfer updates arriving while the send runs can
        // find the callback by payload id.
        if (writeCallBack != null) {
            writeCallbacks.put(payload.getId(), writeCallBack);
        }

        // The catch only sees synchronous exceptions from getting the client, sending or adding
        // listeners; asynchronous failures arrive through onFailure.
        try {
            deviceControl
                    .getConnectClient()
                    .sendPayload(targetDeviceId, serviceId, payload, -1)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            log("writeBytes.hashCode:%s dd：%s payloadId:%s success",
                                    bytes == null ? "null" : Arrays.hashCode(bytes),
                                    targetDeviceId,
                                    payload.getId());
                            // Task success is only tracked here; the write callback's
                            // onWriteComplete comes from a transfer update with status 0.
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(true,appId,payload.getId());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log("writeBytes.hashCode:%s dd：%s payloadId:%s e:%s, failure",
                                    bytes == null ? "null" : Arrays.hashCode(bytes),
                                    targetDeviceId,
                                    payload.getId(), e.getMessage());
                            // Reports failure only if no final update has already removed the
                            // map entry for this id.
                            if (writeCallbacks.remove(payload.getId()) != null) {
                                notifyWriteFailed(targetDeviceId, payload.getId(), writeCallBack);
                            }
                            // The failed send is tracked whether or not the callback was notified
                            // above.
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(false,appId,payload.getId());

                        }
                    });
        } catch (Exception e) {
            log("writeBytes: Exception %s", e);
            // The callback is removed from writeCallbacks before failure is reported.
            writeCallbacks.remove(payload.getId());
            // notifyWriteFailed accepts a null callback and ignores it.
            notifyWriteFailed(targetDeviceId, payload.getId(), writeCallBack);
        }
        // A wrapper is returned even after a synchronous failure, so a non-null result does not
        // mean the send started.
        return new PayloadWrapper(payload, deviceControl.getConnectClient(), targetDeviceId, serviceId);
    }

    /**
     * 添加读取完成 监听
     *
     * @param readCallBack
     */
    @Override
    public void addReadCallBack(ReadCallBack readCallBack) {
        L.logDebug(TAG,String.format("addReadCallBack readCallBack :%s  ConnectBleBaseIoControl:%s",readCallBack,this));

        // contains uses equals, so registering the same callback twice is ignored; a null can be
        // added once and is skipped during dispatch.
        if (!readCallbacks.contains(readCallBack)) {
            log("addReadCallBack readCallBack :%s success ", readCallBack);
            readCallbacks.add(readCallBack);
        } else {
            log("addReadCallBack readCallBack :%s  failed", readCallBack);

        }
    }

    @Override
    public void onPayloadReceived(String dd, Payload payload) {
        log("onPayloadReceived dd:%s payloadType:%s WiFiIoControl:%s", dd, payload.getType(), this);
        // TextUtils.equals treats two nulls as equal, so a null dd matches only when
        // targetDeviceId is also null.
        if (!TextUtils.equals(targetDeviceId, dd)) {
            log("onPayloadReceived payload is not this device; targetDd:%s dd:%s",
                    targetDeviceId, dd);
            return;
        }
        // only byte payloads are handled here
        if (payload.getType() != 1) {
            return;
        }

        String appId = ConnectBaseTools.getAppIdFromPayLoad(payload);
        long payloadId = payload.getId();
        byte[] bs = payload.asBytes();

        log("onReadBytes dd:%s appId:%s payloadId:%s bs.hashCode:%s",
                dd,
                appId,
                payloadId,
                bs == null ? "null" : Arrays.hashCode(bs));
        for (ReadCallBack readCallBack : new ArrayList<>(readCallbacks)) {
            if (readCallBack != null) {
                // Each reader's exception is caught, so one failing callback does not stop the
                // remaining ones or the receive tracking below.
                try {
                    readCallBack.onReadBytes(bs, dd, appId,  payloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TrackerConfigHelperEx.getInstance().trackOnHandoffDataReceive(appId,payloadId);
    }

    /**
     * File payloads are dropped and the stream is left untouched.
     */
    @Override
    public void onFileReceived(String dd, Payload payload, InputStream inputStream) {

    }

    @Override
    public void onPayloadTransferUpdate(String dd, PayloadTransferUpdate payloadTransferUpdate) {
        // Each accessor in the log line is guarded because the null check only comes afterwards.
        log("onPayloadTransferUpdate dd：%s payloadId:%s status:%s ConnectBleBaseIoControl: %s", dd, payloadTransferUpdate == null ? "null" : payloadTransferUpdate.getPayloadId(), payloadTransferUpdate == null ? "null" : payloadTransferUpdate.getStatus(), this);
        if (payloadTransferUpdate == null) {
            return;
        }
        if (!TextUtils.equals(targetDeviceId, dd)) {
            return;
        }
        // Statuses other than the four cases fall through the switch with no effect.
        switch (payloadTransferUpdate.getStatus()) {
            // in progress
            case 301: {
                long payloadId = payloadTransferUpdate.getPayloadId();

                // Progress leaves the entry in place so the later final status can still find it;
                // for example, total 1000 and 400 transferred gives onWriting(dd, id, 1000, 400).
                WriteCallBack writeCallBack = writeCallbacks.get(payloadId);
                long total = payloadTransferUpdate.getTotalBytes();
                long progress = payloadTransferUpdate.getBytesTransferred();
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriting(dd, payloadId, total, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            }
            // canceled
            case 303: {
                long payloadId = payloadTransferUpdate.getPayloadId();
                // The entry is removed before the callback runs, so a later send-task failure for
                // the same id finds nothing and stays silent.
                WriteCallBack writeCallBack = writeCallbacks.get(payloadId);
                writeCallbacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteCancel(dd, payloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // failure
            case 302: {
                long payloadId = payloadTransferUpdate.getPayloadId();
                WriteCallBack writeCallBack = writeCallbacks.get(payloadId);
                writeCallbacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteFailed(dd, payloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // success
            case 0: {
                long payloadId = payloadTransferUpdate.getPayloadId();

                WriteCallBack writeCallBack = writeCallbacks.get(payloadId);
                writeCallbacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteComplete(dd, payloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void close() {
        log("close  dd:%s  ConnectBleBaseIoControl:%s  mReadCallBacks：%s ",targetDeviceId,this,readCallbacks);
        // Pending writes get no further callbacks after this, because later transfer updates find
        // no entry.
        writeCallbacks.clear();
        readCallbacks.clear();
        // Once this is null, writeBytes returns null without sending.
        deviceControl = null;
    }

    /**
     * Callback exceptions are swallowed so a failing listener cannot break the send path.
     */
    private void notifyWriteFailed(String dd, long payloadId, WriteCallBack writeCallBack) {
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriteFailed(dd,payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats eagerly with String.format, so each message needs at least as many arguments as
     * specifiers, or formatting throws before anything is logged.
     */
    public static void log(String msg, Object... args) {
        L.log(TAG, String.format(msg, args));
    }

}
