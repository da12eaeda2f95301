/*
 * Sends and receives byte payloads for one connected device and one service id, using the
 * connection client of ConnectBaseDeviceControl. writeBytes packs the bytes, stores the caller's
 * write callback under the payload id, and sends. The connection layer then reports progress
 * through onPayloadTransferUpdate, which looks up the callback by that id and removes it on a
 * final status. Incoming byte payloads arrive at onPayloadReceived and go to every registered read
 * callback. close clears both callback stores and drops the device control, after which writeBytes
 * returns null.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;
import com.vivo.handoff.connectbase.tools.ConnectBaseTools;
import com.vivo.handoff.connectbase.tools.HandOffPackageTools;
import com.vivo.handoff.trackerConfig.TrackerConfigHelperEx;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectBleBaseIoControl implements IBleIoControl, PayloadCallback, Closeable {
    private static final String TAG = "BLE_IoControl";

    /**
     * Set at construction from the control's connected device. Updates and payloads from any other
     * device id are ignored.
     */
    public final String deviceId;
    public final String serviceId;
    public ConnectBaseDeviceControl deviceControl;

    /**
     * Keyed by payload id. An entry lives from writeBytes until status 0, 302 or 303, or a send
     * failure, removes it; status 301 leaves it in place.
     */
    public final ConcurrentHashMap<Long, BleWriteCallBack> writeCallBacks = new ConcurrentHashMap<>();
    /**
     * A plain list whose only guard is the duplicate check in addReadCallBack; dispatch iterates
     * over a copy.
     */
    public final ArrayList<BleReadCallBack> readCallBacks = new ArrayList<>();

    public ConnectBleBaseIoControl(ConnectBaseDeviceControl deviceControl, String serviceId) {
        this.deviceControl = deviceControl;
        this.serviceId = serviceId;
        this.deviceId = deviceControl.getConnectedDeviceId();
    }

    @Override
    public void addReadCallBack(BleReadCallBack readCallBack) {
        L.logDebug(TAG, String.format("addReadCallBack readCallBack :%s  ConnectBleBaseIoControl:%s", readCallBack, this));
        // contains uses equals, so registering the same callback twice keeps one entry, and it is
        // called once per payload.
        if (!readCallBacks.contains(readCallBack)) {
            log("addReadCallBack readCallBack :%s success ", readCallBack);
            readCallBacks.add(readCallBack);
        } else {
            log("addReadCallBack readCallBack :%s  failed", readCallBack);
        }
    }

    @Override
    public void close() {
        log("close  dd:%s  ConnectBleBaseIoControl:%s  mReadCallBacks：%s ", deviceId, this, readCallBacks);
        writeCallBacks.clear();
        readCallBacks.clear();
        // With the control gone, later writeBytes calls log and return null instead of sending.
        deviceControl = null;
    }

    @Override
    public void onFileReceived(String s, Payload payload, InputStream inputStream) {

    }

    @Override
    public void onPayloadReceived(String fromDeviceId, Payload payload) {
        log("onPayloadReceived dd:%s payloadType:%s payloadId:%s ConnectBleBaseIoControl: %s", fromDeviceId, payload.getType(), payload.getId(), this);
        // Payloads from other devices are dropped before any callback or tracking runs.
        if (!deviceId.equals(fromDeviceId)) {
            log("onPayloadReceived payload is not this device; targetDd:%s dd:%s", deviceId, fromDeviceId);
            return;
        }
        // 1: bytes payload
        if (payload.getType() == 1) {
            byte[] readBytes = payload.asBytes();
            log("onPayloadReceived onReadBytes dd:%s payloadId:%s readBytes.hashCode:%s mReadCallBacks：%s ", fromDeviceId, payload.getId(), readBytes == null ? "null" : Arrays.hashCode(readBytes), readCallBacks);
            // Iterating over a snapshot lets a callback add or remove read callbacks without
            // disturbing this round. Each callback's exception is caught, so the remaining
            // callbacks still receive the bytes.
            for (BleReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
                String appIdFromPayLoad = ConnectBaseTools.getAppIdFromPayLoad(payload);
                long payloadId = payload.getId();
                if (readCallBack != null) {
                    try {
                        readCallBack.onReadBytes(readBytes, fromDeviceId, appIdFromPayLoad, payloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Tracked once per byte payload, after all read callbacks have run.
            TrackerConfigHelperEx.getInstance().trackOnHandoffDataReceive(ConnectBaseTools.getAppIdFromPayLoad(payload), payload.getId());
        }
    }

    @Override
    public void onPayloadTransferUpdate(String fromDeviceId, PayloadTransferUpdate update) {
        log("onPayloadTransferUpdate dd：%s payloadId:%s status:%s ConnectBleBaseIoControl: %s",
                fromDeviceId, update == null ? "null" : update.getPayloadId(),
                update == null ? "null" : update.getStatus(), this);
        // Updates are matched to this device the same way as received payloads; a null update is
        // only logged.
        if (update == null || !deviceId.equals(fromDeviceId)) {
            return;
        }
        int status = update.getStatus();
        long payloadId;
        BleWriteCallBack writeCallBack;
        long bytesTransferred;
        long totalBytes;
        // Status 0 completes the write, 301 reports progress, 302 fails it and 303 cancels it; any
        // other status is ignored. For example, a 301 update for payload 7 calls onWriting on the
        // callback stored under 7 and keeps it, and a later 0 for 7 calls onWriteComplete and
        // removes it.
        switch (status) {
            case 302:
                payloadId = update.getPayloadId();
                writeCallBack = writeCallBacks.get(payloadId);
                writeCallBacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteFailed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 301:
                payloadId = update.getPayloadId();
                writeCallBack = writeCallBacks.get(payloadId);
                totalBytes = update.getTotalBytes();
                bytesTransferred = update.getBytesTransferred();
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriting();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0:
                payloadId = update.getPayloadId();
                writeCallBack = writeCallBacks.get(payloadId);
                writeCallBacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 303:
                payloadId = update.getPayloadId();
                writeCallBack = writeCallBacks.get(payloadId);
                writeCallBacks.remove(payloadId);
                if (writeCallBack != null) {
                    try {
                        writeCallBack.onWriteCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void removeReadCallBack(BleReadCallBack readCallBack) {
        readCallBacks.remove(readCallBack);
    }

    @Override
    public PayloadWrapper writeBytes(final byte[] bytes, String appId, BleWriteCallBack writeCallBack) {
        log("writeBytes bs.hashCode:%s serviceId%s dd:%s ConnectBleBaseIoControl:%s",
                bytes == null ? "null" : Arrays.hashCode(bytes), serviceId, deviceId, this);
        // Read once into a local, so a concurrent close cannot null the field between the check
        // and the send.
        final ConnectBaseDeviceControl control = deviceControl;
        if (control == null) {
            log("writeBytes mDeviceControl is null; bs.hashCode:%s serviceId%s dd:%s ConnectBleBaseIoControl:%s",
                    bytes == null ? "null" : Arrays.hashCode(bytes), serviceId, deviceId, this);
            return null;
        }
        // The payload id assigned here is the key that later status updates and the returned
        // wrapper refer to.
        Payload payload = HandOffPackageTools.packageAppSendBytes(deviceId, appId, bytes, 0, "");
        log("writeBytes bs.hashCode:%s serviceId%s dd:%s  payloadId:%s ConnectBleBaseIoControl:%s",
                bytes == null ? "null" : Arrays.hashCode(bytes), serviceId, deviceId, payload.getId(), this);
        // Registered before sending, so a status update that arrives quickly can already find the
        // callback. A null callback creates no entry, and its status updates find nothing to
        // notify.
        if (writeCallBack != null) {
            writeCallBacks.put(payload.getId(), writeCallBack);
        }
        try {
            control.getConnectClient().sendPayload(deviceId, serviceId, payload, 0)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            log("writeBytes.length:%s dd：%s payloadId:%s success", bytes == null ? 0 : bytes.length, deviceId, payload.getId());
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(true, appId, payload.getId());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log("writeBytes.length:%s dd：%s payloadId:%s e:%s, failure", bytes == null ? 0 : bytes.length, deviceId, payload.getId(), e.getMessage());
                            // An asynchronous send failure removes the map entry and notifies the
                            // caller only if no final status update has already done so.
                            if (writeCallBacks.remove(payload.getId()) != null) {
                                notifyWriteFailed(deviceId, payload.getId(), writeCallBack);
                            }
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(false, appId, payload.getId());
                        }
                    });
        } catch (Exception e) {
            // A synchronous send error removes the entry and reports the failure at once; a
            // wrapper is still returned for the payload.
            log("writeBytes: Exception %s", e);
            writeCallBacks.remove(payload.getId());
            notifyWriteFailed(deviceId, payload.getId(), writeCallBack);
        }
        // The wrapper carries the payload, the client, the device and the service, so the caller
        // has a handle on this transfer afterwards.
        return new PayloadWrapper(payload, control.getConnectClient(), deviceId, serviceId);
    }

    /**
     * Catches exceptions thrown by the caller's own onWriteFailed; a null callback does nothing.
     */
    private static void notifyWriteFailed(String targetDeviceId, long payloadId, BleWriteCallBack writeCallBack) {
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriteFailed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats with String.format, so each %s in the pattern needs a matching parameter.
     */
    private static void log(String pattern, Object... params) {
        L.log(TAG, String.format(pattern, params));
    }
}
