/*
 * Connects a peer-to-peer connect client to handoff readers and writers for one device and one
 * service id. Writes package bytes, a file or a stream into a payload and send it through the
 * device's connect client. Each write callback is stored in a map under its payload id, and later
 * transfer updates turn it into progress, completion, failure or cancel calls. Incoming byte
 * payloads arrive through onPayloadReceived and file or stream payloads through onFileReceived;
 * each is passed to every registered read callback, one guarded call per reader. Transfer updates
 * go to the write or read path by comparing the target device id with the id carried in the
 * update's extra package. After close() both callback collections are empty and the device
 * reference is null, so later events reach no callback and writes return null.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import android.text.TextUtils;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.easy.logger.L;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseDeviceControl;
import com.vivo.handoff.connectbase.connect.device.ble.entity.ConnectBaseDataPackage;
import com.vivo.handoff.connectbase.connect.device.entity.PayloadTransferUpdateWrapper;
import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;
import com.vivo.handoff.connectbase.tools.ConnectBaseTools;
import com.vivo.handoff.connectbase.tools.HandOffPackageTools;
import com.vivo.handoff.trackerConfig.TrackerConfigHelperEx;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves one device and one service id; the target id is final, so reaching a
 * different device takes a different instance.
 */
public class ConnectWiFip2pBaseIoControl implements PayloadCallback, IWiFip2pIoControl, Closeable {
    /**
     * Set to null by close(); each write method copies it to a local first, so one null check at
     * the top covers the whole call.
     */
    public ConnectBaseDeviceControl connectDevice;
    /**
     * Read once from the device control at construction and fixed for the object's lifetime; every
     * outgoing payload is addressed to it and incoming events are matched against it.
     */
    public final String targetDeviceId;
    public final String serviceId;

    /**
     * Pending write callbacks keyed by payload id. An entry exists only when the caller passed a
     * callback. Terminal statuses remove it, and so does a failed send task, so whichever comes
     * first reports the outcome and the other finds nothing. Example: writeBytes stores id 7, an
     * update with status 0 removes it and calls onWriteComplete, and a later task failure for id 7
     * gets null back from remove and reports nothing.
     */
    public final ConcurrentHashMap<Long, IWiFip2pIoControl.WriteCallBack> writeCallBacks = new ConcurrentHashMap<>();
    /**
     * This is a plain ArrayList; dispatch loops iterate a copy of it, so adding or removing a
     * reader while one runs does not disturb it.
     */
    public final ArrayList<IWiFip2pIoControl.ReadCallBack> readCallBacks = new ArrayList<>();

    /**
     * Only written by close() and only read in log lines; no method checks it before doing work.
     */
    public boolean closed = false;

    /**
     * The target id is whatever the device control reports at this moment; a null connectDevice
     * throws NullPointerException here.
     */
    public ConnectWiFip2pBaseIoControl(ConnectBaseDeviceControl connectDevice, String serviceId) {
        this.connectDevice = connectDevice;
        this.serviceId = serviceId;
        targetDeviceId = connectDevice.getConnectedDeviceId();
    }

    @Override
    public void close() {
        log("close p2p io->");
        // Clearing both collections means updates for writes still in flight find no callback and
        // readers receive no further events.
        closed = true;
        writeCallBacks.clear();
        readCallBacks.clear();
        connectDevice = null;
    }

    @Override
    public void onPayloadReceived(String deviceId, Payload payload) {
        log("onPayloadReceived dd:%s payloadType:%s WiFiIoControl:%s isClosed:%s",
                deviceId, payload.getType(), this, closed);
        // Payloads from any device other than the target are dropped before the payload is parsed
        // or tracked.
        if (!targetDeviceId.equals(deviceId)) {
            log("onPayloadReceived payload is not this device; targetDd:%s dd:%s",
                    targetDeviceId, deviceId);
            return;
        }
        // only byte payloads are handled here; files and streams arrive through onFileReceived
        switch (payload.getType()) {
            case 1: {
                log("onPayloadReceived onReadBytes dd:%s payloadId:%s mReadCallBacks.size:%s isClosed:%s",
                        deviceId,
                        payload.getId(),
                        readCallBacks.size(),
                        closed);
                // Parsed once before the loop; the custom extra JSON from its extra package goes
                // to every reader along with the payload bytes.
                ConnectBaseDataPackage connectBaseDataPackage = new ConnectBaseDataPackage(payload);

                // Each reader gets its own dispatch call with its own try/catch, so a reader that
                // throws does not stop the readers after it.
                for (IWiFip2pIoControl.ReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
                    String appId = ConnectBaseTools.getAppIdFromPayLoad(payload);
                    long payloadId = payload.getId();
                    byte[] bs = payload.asBytes();
                    dispatchOnReadBytes(deviceId, appId, payloadId, bs,
                            connectBaseDataPackage.getExtraPackage().getCustomExtraJson(),
                            readCallBack);
                }
                // Recorded once per payload after the loop, even when no reader is registered.
                TrackerConfigHelperEx.getInstance().trackOnHandoffDataReceive(ConnectBaseTools.getAppIdFromPayLoad(payload), payload.getId());
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPayloadTransferUpdate(String deviceId, PayloadTransferUpdate payloadTransferUpdate) {
        String targetDeviceId = getTargetDeviceId();
        // This id comes from the extra package inside the update, not from the deviceId argument;
        // the two are checked separately below.
        String msgDeviceId = new ConnectBaseDataPackage(payloadTransferUpdate).getExtraPackage().getDeviceId();
        PayloadTransferUpdateWrapper wrapper = getPayloadTransferUpdateWrapper(payloadTransferUpdate, targetDeviceId, msgDeviceId);
        log("onPayloadTransferUpdate mTargetdd:%s dd：%s payloadId:%s status:%s transferType:%s extraInfo:%s ConnectWiFip2pBaseIoControl:%s isClosed:%s",
                this.targetDeviceId,
                deviceId,
                payloadTransferUpdate.getPayloadId(),
                payloadTransferUpdate.getStatus(),
                wrapper.getTransferType(),
                payloadTransferUpdate.getExtraInfo(),
                this, closed);
        // Example: target "A" with extra id "A" gives 161 and the write path; target "A" with
        // extra id "B" gives 162 and the read path; an empty or null extra id gives 163, which
        // only logs.
        switch (wrapper.getTransferType()) {
            case 161:
                log("onWritePayloadTransferUpdate dd:%s payloadId:%s status:%s isClosed:%s",
                        deviceId, payloadTransferUpdate.getPayloadId(), payloadTransferUpdate.getStatus(), closed);
                // The deviceId argument must also equal the target, because classification looked
                // only at the extra package.
                if (!this.targetDeviceId.equals(deviceId)) {
                    return;
                }
                switch (payloadTransferUpdate.getStatus()) {
                    // Progress keeps the map entry, so this case can fire many times for one
                    // payload before a terminal status arrives.
                    case 301:
                        long payloadId = payloadTransferUpdate.getPayloadId();
                        IWiFip2pIoControl.WriteCallBack writeCallBack = writeCallBacks.get(payloadId);
                        dispatchOnWriting(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate),
                                payloadTransferUpdate.getPayloadId()
                                , payloadTransferUpdate.getTotalBytes(), payloadTransferUpdate.getBytesTransferred(),
                                writeCallBack);
                        break;
                    case 302:
                        // Statuses 302, 303 and 0 each fetch and then remove the entry before
                        // dispatching. A send-task failure that arrives later then finds nothing
                        // and does not report a second time. If the entry was already gone,
                        // writeCallBack is null and the dispatch does nothing.
                        payloadId = payloadTransferUpdate.getPayloadId();
                        writeCallBack = writeCallBacks.get(payloadId);
                        writeCallBacks.remove(payloadId);
                        dispatchOnWriteFailed(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate),
                                payloadTransferUpdate.getPayloadId(), writeCallBack);
                        break;
                    case 303:
                        payloadId = payloadTransferUpdate.getPayloadId();
                        writeCallBack = writeCallBacks.get(payloadId);
                        writeCallBacks.remove(payloadId);
                        dispatchOnWriteCancel(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate),
                                payloadTransferUpdate.getPayloadId(), writeCallBack);
                        break;
                    // Status 0 is the only value sent to onWriteComplete.
                    case 0:
                        payloadId = payloadTransferUpdate.getPayloadId();
                        writeCallBack = writeCallBacks.get(payloadId);
                        writeCallBacks.remove(payloadId);
                        dispatchOnWriteComplete(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate),
                                payloadTransferUpdate.getPayloadId(), writeCallBack);
                        break;
                    // Any other status is ignored and leaves the entry in the map.
                    default:
                        break;
                }
                break;
            case 162:
                log("onReadPayloadTransferUpdate dd:%s payloadId:%s status:%s isClosed:%s",
                        deviceId, payloadTransferUpdate.getPayloadId(), payloadTransferUpdate.getStatus(), closed);

                if (!this.targetDeviceId.equals(deviceId)) {
                    return;
                }

                // Read failure and cancel go to every registered reader, since readers are not
                // stored per payload; every other status, including 0, falls through to the break
                // and is ignored.
                if (payloadTransferUpdate.getStatus() == 302) {
                    dispatchOnReadFailed(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate), payloadTransferUpdate.getPayloadId());
                    return;
                }
                if (payloadTransferUpdate.getStatus() == 303) {
                    dispatchOnReadCancel(deviceId, ConnectBaseTools.getAppIdFromPayloadUpdate(payloadTransferUpdate), payloadTransferUpdate.getPayloadId());
                    return;
                }

                break;
            default:
                log("onPayloadTransferUpdate UnKnow transferType");
                break;
        }

    }

    @Override
    public PayloadWrapper writeBytes(byte[] bs, String appId, String tempId,
                                     WriteCallBack writeCallBack) {
        log("writeBytes bs.hashCode:%s serviceId:%s dd:%s ConnectWiFip2pBaseIoControl:%s",
                bs == null ? "null" : Arrays.hashCode(bs), serviceId, targetDeviceId, this);
        // Captured once so the null check and the later sendPayload and wrapper calls all use the
        // same reference.
        ConnectBaseDeviceControl connectDevice = this.connectDevice;
        if (connectDevice == null) {
            return null;
        }
        // The id of this payload is the key both for the callback map and for matching later
        // transfer updates.
        Payload payload = HandOffPackageTools.packageAppSendBytes(targetDeviceId, tempId, bs, 1, appId);
        // With no callback nothing is stored, so updates for this payload dispatch to null and
        // have no effect.
        if (writeCallBack != null) {
            writeCallBacks.put(payload.getId(), writeCallBack);
        }
        try {
            // The success listener only logs and tracks. Completion reaches the write callback
            // only through onPayloadTransferUpdate with status 0.
            connectDevice.getConnectClient()
                    .sendPayload(targetDeviceId, serviceId, payload, 1)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            log("writeBytes dd：%s payloadId:%s success", targetDeviceId, payload.getId());
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(true, tempId, payload.getId());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log("writeBytes dd：%s payloadId:%s e:%s failure",
                                    targetDeviceId, payload.getId(), e.getMessage());
                            // A failed send task removes the map entry and reports failure only
                            // if no terminal transfer update has already done so.
                            if (writeCallBacks.remove(payload.getId()) != null) {
                                dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
                            }
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(false, tempId, payload.getId());
                        }
                    });

        } catch (Exception e) {
            log("writeBytes: Exception %s", e);
            // A synchronous throw from the client is reported to the callback at once without
            // consulting the map, and the wrapper below is still returned.
            writeCallBacks.remove(payload.getId());
            dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
        }
        // The client is read again here, from the device reference captured at the top of the
        // method, so a concurrent close() cannot make it null.
        return new PayloadWrapper(payload, connectDevice.getConnectClient(), targetDeviceId, serviceId);
    }

    @Override
    public PayloadWrapper writeFile(File file, long offset, String appId, String tempId, WriteCallBack writeCallBack) throws FileNotFoundException {
        log("writeFile File serviceId:%s dd:%s ConnectWiFip2pBaseIoControl:%s", serviceId, targetDeviceId, this);
        ConnectBaseDeviceControl connectDevice = this.connectDevice;
        if (connectDevice == null) {
            return null;
        }
        // Packaging sits outside the try, so a FileNotFoundException from it reaches the caller
        // before any callback is stored. Everything after it follows the writeBytes flow, with the
        // file offset passed to the packager.
        Payload payload = HandOffPackageTools.packageAppSendFile(targetDeviceId, tempId, file, offset, 1, appId);
        if (writeCallBack != null) {
            writeCallBacks.put(payload.getId(), writeCallBack);
        }
        try {
            // Same send pattern as writeBytes: the success listener only tracks, and a failed task
            // reports failure only if the map entry is still present.
            connectDevice.getConnectClient()
                    .sendPayload(targetDeviceId, serviceId, payload, 1)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            log("writeFile dd：%s payloadId:%s success", targetDeviceId, payload.getId());
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(true, tempId, payload.getId());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log("writeFile dd：%s payloadId:%s e:%s failure",
                                    targetDeviceId, payload.getId(), e.getMessage());
                            if (writeCallBacks.remove(payload.getId()) != null) {
                                dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
                            }
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(false, tempId, payload.getId());
                        }
                    });

        } catch (Exception e) {
            log("writeBytes: Exception %s", e);
            // Removed before dispatch so that a late transfer update for this payload finds no
            // callback.
            writeCallBacks.remove(payload.getId());
            dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
        }
        return new PayloadWrapper(payload, connectDevice.getConnectClient(), targetDeviceId, serviceId);
    }

    @Override
    public PayloadWrapper writeInputStream(InputStream inputStream, String fileName,
                                           long sizeBytes, String appId, String tempId,
                                           WriteCallBack writeCallBack) {
        log("writeInputStream inputStream serviceId:%s dd:%s ConnectWiFip2pBaseIoControl:%s", serviceId, targetDeviceId, this);
        ConnectBaseDeviceControl connectDevice = this.connectDevice;
        if (connectDevice == null) {
            return null;
        }
        // This class never closes inputStream; once it is packaged, its use is left to the
        // packager and the connect client.
        Payload payload = HandOffPackageTools.packageAppSendStream(targetDeviceId, tempId, inputStream, fileName,
                sizeBytes, 1, appId);
        if (writeCallBack != null) {
            writeCallBacks.put(payload.getId(), writeCallBack);
        }
        try {
            connectDevice.getConnectClient()
                    .sendPayload(targetDeviceId, serviceId, payload, 1)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            log("writeInputStream dd：%s payloadId:%s success", targetDeviceId, payload.getId());
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(true, tempId, payload.getId());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            log("writeInputStream dd：%s payloadId:%s e:%s failure",
                                    targetDeviceId, payload.getId(), e.getMessage());
                            // Same guard as in writeBytes: the failure is reported only if no
                            // terminal update has already taken the entry.
                            if (writeCallBacks.remove(payload.getId()) != null) {
                                dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
                            }
                            TrackerConfigHelperEx.getInstance().trackOnHandoffDataSend(false, tempId, payload.getId());
                        }
                    });

        } catch (Exception e) {
            log("writeBytes: Exception %s", e);
            // Reported unconditionally, as in the other write methods, after the entry is dropped.
            writeCallBacks.remove(payload.getId());
            dispatchOnWriteFailed(targetDeviceId, tempId, payload.getId(), writeCallBack);
        }
        return new PayloadWrapper(payload, connectDevice.getConnectClient(), targetDeviceId, serviceId);
    }


    @Override
    public void onFileReceived(String deviceId, Payload payload, InputStream inputStream) {
        log("onFileReceived dd：%s payloadId:%s type:%s ConnectWiFip2pBaseIoControl:%s isClosed:%s",
                deviceId, payload.getId(), payload.getType(), this, closed);
        // No target-device check is made here, unlike onPayloadReceived, so file and stream
        // payloads from any device are dispatched.
        switch (payload.getType()) {
            case 2: {
                log("onPayloadReceived onReadFile dd:%s payloadId:%s isClosed:%s",
                        deviceId, payload.getId(), closed);
                //getReadFile
                Payload.File file2 = payload.asFile();
                ConnectBaseDataPackage connectBaseDataPackage2 = new ConnectBaseDataPackage(payload);
                String appId = ConnectBaseTools.getAppIdFromPayLoad(payload);
                // A type-2 payload with no file view is reported as a failed read to every reader.
                if (file2 == null) {
                    log("onPayloadReceived onReadFile  file is null; dispatchOnReadFailed dd:%s appId:%s payloadId:%s",
                            deviceId, appId,
                            payload.getId());
                    dispatchOnReadFailed(deviceId, appId, payload.getId());
                    return;
                }
                File javaFile = file2.asJavaFile();
                // A file view with no java.io.File ends the call with no reader notified and
                // nothing tracked.
                if (javaFile == null) {
                    return;
                }

                // Offset and size come from the payload's file view, and only the name is taken
                // from the java.io.File. Readers get the content from the inputStream argument.
                long offset = file2.getOffset();
                long size = file2.getSize();
                String fileName = javaFile.getName();

                log("onPayloadReceived onReadFile; dispatchOnReadFileInputStream callback.size:%s dd:%s appId:%s payloadId:%s",
                        readCallBacks.size(),
                        deviceId,
                        appId,
                        payload.getId());
                // Every reader receives the same inputStream object, so whatever one reader
                // consumes is no longer there for the next.
                for (IWiFip2pIoControl.ReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
                    long payloadId = payload.getId();
                    String customExtraJson = connectBaseDataPackage2.getExtraPackage().getCustomExtraJson();
                    dispatchOnReadFileInputStream(deviceId, appId, payloadId, fileName, size, offset,
                            customExtraJson,
                            inputStream,
                            readCallBack);
                }
                TrackerConfigHelperEx.getInstance().trackOnHandoffDataReceive(appId, payload.getId());
                break;
            }
            // Stream payloads carry no offset, so offset2 stays 0, and the name and size come from
            // the stream view.
            case 3: {
                L.logDebug("WiFip2p_IoControl", String.format("onPayloadReceived onReadFileStream dd:%s payloadId:%s isClosed:%s",
                        deviceId, payload.getId(), closed));
                //getReadInputStream
                Payload.Stream stream = payload.asStream();
                ConnectBaseDataPackage connectBaseDataPackage3 = new ConnectBaseDataPackage(payload);
                String appId2 = ConnectBaseTools.getAppIdFromPayLoad(payload);
                if (stream == null) {
                    log("onPayloadReceived onReadFileStream WiFiIoControl:%s stream is null; dispatchOnReadFailed dd:%s appId:%s payloadId:%s",
                            this,
                            deviceId,
                            appId2,
                            payload.getId());
                    // A type-3 payload with no stream view is reported as a failed read to every
                    // reader, as in the file case.
                    dispatchOnReadFailed(deviceId, ConnectBaseTools.getAppIdFromPayLoad(payload),
                            payload.getId());
                    return;
                }
                String fileName2 = stream.getFileName();
                long offset2 = 0;
                long size2 = stream.getSize();

                log("onPayloadReceived onReadFileStream WiFiIoControl:%s; dispatchOnReadFileInputStream callback.size:%s dd:%s appId:%s payloadId:%s",
                        this,
                        readCallBacks.size(),
                        deviceId,
                        appId2,
                        payload.getId());
                // The same shared inputStream is handed to each reader in turn, exactly as in the
                // file case.
                for (IWiFip2pIoControl.ReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
                    String appId = ConnectBaseTools.getAppIdFromPayLoad(payload);
                    long payloadId = payload.getId();
                    String customExtraJson2 = connectBaseDataPackage3.getExtraPackage().getCustomExtraJson();
                    dispatchOnReadFileInputStream(deviceId, appId, payloadId, fileName2, size2, offset2,
                            customExtraJson2, inputStream,
                            readCallBack);
                }
                // Tracked once per payload after dispatch, using the app id read before the loop.
                TrackerConfigHelperEx.getInstance().trackOnHandoffDataReceive(appId2, payload.getId());

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void addReadCallBack(ReadCallBack readCallBack) {
        // Duplicates are detected with equals(), so registering the same reader twice still gives
        // it one call per event.
        if (!readCallBacks.contains(readCallBack)) {
            log("addReadCallBack success; readCallBack:%s WiFiIoControl:%s", readCallBack, this);
            readCallBacks.add(readCallBack);
        } else {
            log("addReadCallBack failed; readCallBack:%s WiFiIoControl:%s", readCallBack, this);
        }
    }

    public void removeReadCallBack(ReadCallBack readCallBack) {
        log("removeReadCallBack readCallBack:%s WiFiIoControl:%s", readCallBack, this);
        // Removing a reader that was never added leaves the list unchanged.
        readCallBacks.remove(readCallBack);
    }

    /**
     * Sends the failure to every reader over a snapshot of the list. Null entries are skipped, and
     * each reader's exception is printed and swallowed so the remaining readers still run.
     */
    public final void dispatchOnReadFailed(String deviceId, String appId, long payloadId) {
        log("dispatchOnReadFailed dd:%s appId:%s payloadId:%s mReadCallBacks.size:%s", deviceId, appId, payloadId, readCallBacks.size());
        for (IWiFip2pIoControl.ReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
            if (readCallBack != null) {
                try {
                    readCallBack.onReadFailure(deviceId, appId, payloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same broadcast and exception handling as dispatchOnReadFailed, but calls onReadCancel.
     */
    private void dispatchOnReadCancel(String deviceId, String appId, long payloadId) {
        log("dispatchOnReadCancel dd:%s appId:%s payloadId:%s mReadCallBacks.size:%s",
                deviceId,
                appId,
                payloadId, readCallBacks.size());
        for (IWiFip2pIoControl.ReadCallBack readCallBack : new ArrayList<>(readCallBacks)) {
            if (readCallBack != null) {
                try {
                    readCallBack.onReadCancel(deviceId, appId, payloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Per-reader helper called from inside the receive loop. An exception from the reader is
     * confined to this one call.
     */
    private void dispatchOnReadBytes(String deviceId, String appId, long payloadId, byte[] bs,
                                     String extra,
                                     IWiFip2pIoControl.ReadCallBack readCallBack) {
        log("dispatchOnReadBytes dd:%s appId:%s payloadId:%s bs.hashCode:%s readCallBack:%s",
                deviceId,
                appId,
                payloadId,
                bs == null ? "null" : Arrays.hashCode(bs), readCallBack);
        if (readCallBack != null) {
            try {
                readCallBack.onReadBytes(bs, extra, deviceId, appId, payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Passes the stream, name, size, offset and extra JSON to one reader; for stream payloads the
     * offset is always 0.
     */
    private void dispatchOnReadFileInputStream(String deviceId, String appId, long payloadId,
                                               String fileName,
                                               long sizeBytes, long offset, String extra,
                                               InputStream inputStream,
                                               IWiFip2pIoControl.ReadCallBack readCallBack) {
        log("dispatchOnReadFileInputStream dd:%s appId:%s payloadId:%s readCallBack:%s",
                deviceId,
                appId,
                payloadId,
                readCallBack);
        if (readCallBack != null) {
            try {
                readCallBack.onReadFileInputStream(inputStream, fileName, sizeBytes, offset, extra, deviceId, appId, payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and everything it needs is passed in. A null callback, from a write sent without one
     * or an entry already removed, makes it do nothing.
     */
    private static void dispatchOnWriteComplete(String deviceId, String appId, long payloadId,
                                                IWiFip2pIoControl.WriteCallBack writeCallBack) {
        log("dispatchOnWriteComplete dd:%s appId:%s payloadId:%s writeCallBack:%s",
                deviceId, appId, payloadId, writeCallBack);
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriteComplete(deviceId, appId, payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public and static, so it can be called without an instance; the send-task listeners and
     * catch blocks use it with the callback they captured.
     */
    public static void dispatchOnWriteFailed(String deviceId, String appId, long payloadId,
                                             IWiFip2pIoControl.WriteCallBack writeCallBack) {
        log("dispatchOnWriteFailed dd:%s appId:%s payloadId:%s writeCallBack:%s",
                deviceId, appId, payloadId, writeCallBack);
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriteFailed(deviceId, appId, payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only after the map entry has been removed, so each cancel reaches a callback at most
     * once through this path.
     */
    private static void dispatchOnWriteCancel(String deviceId, String appId, long payloadId,
                                              IWiFip2pIoControl.WriteCallBack writeCallBack) {
        log("dispatchOnWriteCancel dd:%s appId:%s payloadId:%s writeCallBack:%s",
                deviceId, appId, payloadId, writeCallBack);
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriteCancel(deviceId, appId, payloadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * totalBytes and bytesTransferred are passed through unchanged; no percentage is computed
     * here.
     */
    private static void dispatchOnWriting(String deviceId, String appId, long payloadId,
                                          long totalBytes, long bytesTransferred,
                                          IWiFip2pIoControl.WriteCallBack writeCallBack) {
        log("dispatchOnWriting dd:%s appId:%s payloadId:%s writeCallBack:%s",
                deviceId, appId, payloadId, writeCallBack);
        if (writeCallBack != null) {
            try {
                writeCallBack.onWriting(deviceId, appId, payloadId,
                        totalBytes, bytesTransferred);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 161: update for a payload this side writes, 162: for one it reads, 163: device ids missing
    private PayloadTransferUpdateWrapper getPayloadTransferUpdateWrapper(PayloadTransferUpdate payloadTransferUpdate,
                                                                         String targetDeviceId, String msgDeviceId) {
        PayloadTransferUpdateWrapper wrapper;
        // TextUtils.isEmpty treats null and "" alike, so a missing id on either side yields 163
        // and the update is only logged.
        if (!TextUtils.isEmpty(targetDeviceId) && !TextUtils.isEmpty(msgDeviceId)) {
            if (targetDeviceId.equals(msgDeviceId)) {
                wrapper = new PayloadTransferUpdateWrapper(payloadTransferUpdate, 161);
            } else {
                wrapper = new PayloadTransferUpdateWrapper(payloadTransferUpdate, 162);
            }
        } else {
            wrapper = new PayloadTransferUpdateWrapper(payloadTransferUpdate, 163);
        }
        log("getPayloadTransferUpdateWrapper targetDd：%s msgdd:%s payloadId:%s transferType:%s ConnectWiFip2pBaseIoControl:%s",
                targetDeviceId, msgDeviceId, payloadTransferUpdate.getPayloadId(), wrapper.getTransferType(), this);
        return wrapper;
    }

    /**
     * Returns the final field, so it always equals this.targetDeviceId, which the comparisons in
     * onPayloadTransferUpdate use.
     */
    private String getTargetDeviceId() {
        return targetDeviceId;
    }

    /**
     * Static so the static dispatch helpers can log. The message is built with String.format
     * before L.log is called, so formatting happens on every call.
     */
    public static void log(String msg, Object... parems) {
        L.log("WiFip2p_IoControl", String.format(msg, parems));
    }

}
