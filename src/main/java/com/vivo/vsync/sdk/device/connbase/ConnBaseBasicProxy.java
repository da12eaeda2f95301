/*
 * Bridges the SDK's proxy layer to the ConnectBase connection client, covering device id lookup,
 * byte payloads, file payloads and incoming data. Outgoing bytes go out through sendPayload.
 * Incoming payloads arrive through the PayloadCallback registered in acceptPayloadListener: bytes
 * are passed to protocolAssembler and files are written by FileManager. Each outgoing file is
 * stored in taskFileMap under its payload id, and transfer updates or send failures later take it
 * out and tell its listener how it ended. The constructor registers a service-disconnect listener
 * and a startup broadcast receiver, and the receiver stays registered until
 * unRegisterConnbaseStartReceiver is called.
 */
package com.vivo.vsync.sdk.device.connbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.connect.ConnectBase;
import com.vivo.connect.ConnectServiceListener;
import com.vivo.connect.tasks.OnCompleteListener;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.task.FileManager;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.device.base.BaseProxy;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.ExecutorCache;
import com.vivo.vsync.sdk.util.Util;
import com.vivo.vsync.sdk.util.UtilCrc;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * connbase代理
 */
public abstract class ConnBaseBasicProxy extends BaseProxy {
    private static final String TAG = "ConnBaseBasicProxy";

    /**
     * 构造函数
     */
    public ConnBaseBasicProxy(LocalDeviceManager localDeviceManager, Config config) {
        // The superclass owns the shared state used below, such as localDeviceManager, myDeviceId,
        // taskFileMap, openChannelCallbackList and protocolAssembler.
        super(localDeviceManager,config);

        //链路断开
        ConnectBase.getConnectionClient(getContext()).setServiceListener(new ConnectServiceListener() {
            @Override
            public void onServiceDisconnect() {
                LinkLogger.e(TAG, "setServiceListener onServiceDisconnect");
                onLocalDisconnect(ErrorCode.LOCAL_DISCONNECT, ConnAction.SERVICE_DISCONNECT);
            }
        });

        // Registering in the constructor means every proxy instance listens for service restarts
        // from creation until unRegisterConnbaseStartReceiver runs.
        initConnbaseStartListener();
    }


    private void initConnbaseStartListener(){
        LinkLogger.w(TAG, "connbaseStartReceiver connbase start");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.connbase.nfc.CONNBASE_STARTUP");

        // Registration uses the application context returned by getContext, so the receiver is not
        // tied to any activity's lifecycle.
        getContext().registerReceiver(connbaseStartReceiver, intentFilter);
    }


    /**
     * Android calls onReceive on the main thread, so the restart handling is handed to the init
     * executor instead of running inline.
     */
    private BroadcastReceiver connbaseStartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LinkLogger.w(TAG, "connbaseStartReceiver onReceive，do reInit");

            //connbase重新启动，重新初始化
            ExecutorCache.getInstance().getInitTask().submit(new Runnable() {
                @Override
                public void run() {
                    LinkLogger.w(TAG, "connbaseStartReceiver onReceive，run");
                    // localDeviceManager performs the full re-initialisation after connbase
                    // announces its startup; this proxy does no other work for it.
                    localDeviceManager.onConnbaseRestart();
                    LinkLogger.w(TAG, "connbaseStartReceiver onReceive，finish");

                }
            });
        }
    };

    public void unRegisterConnbaseStartReceiver(){
        try{
            // Unregistering a receiver that is not registered, for example on a second call,
            // throws; the exception is logged and swallowed.
            getContext().unregisterReceiver(connbaseStartReceiver);
        }catch (Exception e){
            LinkLogger.e(TAG, "unRegisterConnbaseStartReceiver Exception", e);
        }
    }

    /**
     * 添加op 回调
     */
    public void addWifiConnectOpCallback(OpCallback opCallback){
        // Locking on the list itself guards against concurrent add and remove, and the contains
        // check keeps each callback from being added more than once.
        synchronized (openChannelCallbackList) {
            if (!openChannelCallbackList.contains(opCallback)){
                openChannelCallbackList.add(opCallback);
            }else {
                LinkLogger.w(TAG, "addWifiConnectOpCallback opCallback contains!");
            }
        }
    }

    /**
     * 移除op 回调
     */
    public void removeWifiConnectOpCallback(OpCallback opCallback){
        synchronized (openChannelCallbackList) {
            openChannelCallbackList.remove(opCallback);
        }
    }


    @Override
    public Context getContext(){
        // Every ConnectBase client in this class is obtained with this application context.
        return DeviceLinkManager.getInstance().getApplication();
    }

    @Override
    public ConnState connectSync(IDevice device, String serviceId) {
        // There is no blocking connect on this side, so callers always get DISCONNECTED back.
        LinkLogger.w(TAG, "connectSync not imp in server, and ignore this message.");
        return ConnState.DISCONNECTED;
    }

    @Override
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);
        // The base service id is passed first and the device id second, which is the reverse of
        // the order used by acceptConnection below.
        ConnectBase.getConnectionClient(getContext()).disconnect(device.getBaseServiceId(), device.getDeviceId());
    }

    @Override
    public String getMyDeviceId() {
        LinkLogger.i(TAG, "getMyDeviceId");
        //优先从内存中读取
        if (!TextUtils.isEmpty(myDeviceId)) {
            // A non-empty cached id avoids a blocking round trip; a null or empty cache falls
            // through and queries connbase again.
            return myDeviceId;
        }
        return getDeviceIdFromConnbase();
    }

    /**
     * 从connbase拿
     */
    public String getDeviceIdFromConnbase(){
        // The latch turns the asynchronous getDeviceId task into a blocking call, so this method
        // must not be called on a thread the task's listener needs in order to run.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // 获取本端设备ID
        final String[] deviceId = new String[1];
        // A one-element array lets the anonymous listener write a result that the waiting thread
        // can read after the latch opens.
        Task<String> task = ConnectBase.getConnectionClient(getContext()).getDeviceId();
        task.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                LinkLogger.i(TAG, "getDeviceIdFromConnbase onComplete");
                try {
                    if (task.isSuccessful()) {
                        deviceId[0] = task.getResult();
                        LinkLogger.i(TAG, "getDeviceIdFromConnbase onComplete success:" + deviceId[0]);
                    } else {
                        LinkLogger.e(TAG, "getDeviceIdFromConnbase onComplete");
                        // Failure stores an empty string rather than null, so the caller can tell
                        // a failed lookup from a timeout.
                        deviceId[0] = "";
                    }
                } catch (Exception e) {
                    LinkLogger.e(TAG, "getDeviceIdFromConnbase onComplete exception", e);
                    deviceId[0] = "";
                }
                if (countDownLatch != null) {
                    try {
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        LinkLogger.e(TAG, "getDeviceIdFromConnbase countDownLatch exception", e);
                    }
                }
            }
        });

        try {
            // If the task does not complete within 10000 ms, deviceId[0] stays null and the method
            // returns null; because the cache check uses isEmpty, the next getMyDeviceId call will
            // query again.
            countDownLatch.await(10000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LinkLogger.e(TAG, "getDeviceIdFromConnbase await exception", e);
        }
        // The cache is overwritten even with an empty or null result, which keeps later calls
        // retrying instead of holding a bad id.
        myDeviceId = deviceId[0];
        return deviceId[0];
    }

    @Override
    public void onReceiveData(RemoteInfo remoteInfo, byte[] data) {
        // The CRC-16 value is used only in the debug log below, to help match received packets
        // against sent ones.
        int crc = (int) UtilCrc.crc16ccitt_XModel(data);
        LinkLogger.d(TAG, TextBuilder.newBuilder("onReceiveDataL:[").append(data.length).
                append("] (").append(crc).append(") ").append(Util.toHexString(Util.split(data))).toString());
        // Reassembling and dispatching protocol frames is left entirely to protocolAssembler.
        protocolAssembler.readData(remoteInfo, data);
    }

    @Override
    public ErrorCode sendDataImp(final RemoteInfo remoteInfo, byte[] data) {
        ErrorCode sendDataCode = ErrorCode.SUCCESS;
        String deviceId = remoteInfo.getDeviceId();
        // Wrapping the bytes in a payload gives this send its own id, which is logged so it can be
        // matched to connbase's own logs.
        final Payload payload = Payload.fromBytes(data);
        LinkLogger.d(TAG, "sendDataImp:" + deviceId + "," + payload.getId());
        int crc = (int) UtilCrc.crc16ccitt_XModel(data);
        LinkLogger.d(TAG, TextBuilder.newBuilder("sendDataImp CRC:[").append(data.length).
                append("] (").append(crc).append(") ").append(Util.toHexString(Util.split(data))).toString());

        long timeBegin = System.currentTimeMillis();
        // Byte sends pass a priority of -1, while files pass 1.
        Task<Void> resultTask = ConnectBase.getConnectionClient(getContext()).sendPayload(deviceId, remoteInfo.getServiceId(), payload, -1);
        resultTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // The elapsed time runs from just before sendPayload until the completion
                    // callback, so the tracked latency includes queueing inside connbase.
                    long timeConsumed = System.currentTimeMillis() - timeBegin;
                    TrackerUtil.trackBasicRequestSuccess(timeConsumed);
                } else {
                    int errorCode = task.getErrorCode();
                    LinkLogger.e(TAG, "sendDataImp addOnCompleteListener error:" + errorCode);
                    // The raw connbase error code is mapped to the SDK's ErrorCode so the tracker
                    // records SDK codes.
                    ErrorCode ec = ConnBaseUtil.transfer(errorCode);
                    TrackerUtil.trackBasicRequestFail(ec.getCode());
                }
            }
        });
        // SUCCESS only means the payload was handed to connbase; a later failure reaches the
        // tracker alone and never reaches the caller.
        return sendDataCode;
    }

    /**
     * 发送文件
     */
    @Override
    public ErrorCode sendFile(final RemoteInfo remoteInfo, ProcessFile processFile) {
        Payload filePayload;
        try {
            String fileName = processFile.file.getName();
            LinkLogger.d(TAG, "sendFile processFile:" + processFile);

            // A stream payload needs the size declared up front, so processFile.fileSize must
            // match the stream's length.
            filePayload = Payload.fromStream(processFile.inputStream, fileName, processFile.fileSize);
            // The ProcessFile JSON travels as extra info, and saveFile on the receiving side
            // parses it back to know where and how to write the file.
            filePayload.setExtraInfo(ProcessFile.getJsonString(processFile));
        } catch (Exception e) {
            LinkLogger.e(TAG, "sendFile file error", e);
            return ErrorCode.FILE_NOT_EXIST;
        }

        //需要记录下来，不一定是完成的时候
        taskFileMap.put(filePayload.getId(), processFile);

        // The map entry is added before sending so that transfer updates arriving at any time can
        // find it; it is removed on status 0, on status 302 or on send failure.
        int priority = 1;//目前仅使用1
        Task<Void> resultTask = ConnectBase.getConnectionClient(getContext()).sendPayload(remoteInfo.getDeviceId(), remoteInfo.getServiceId(), filePayload, priority);
        resultTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                LinkLogger.d(TAG, "sendFile completed:");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LinkLogger.e(TAG, "sendFile onFailure:", e);
                TrackerUtil.trackFileTransferFail(ErrorCode.FILE_TRANSFER_ERROR.getCode());
                // Using remove means the listener fires at most once on this path, and a later 302
                // update for the same id finds nothing.
                ProcessFile failedFile = taskFileMap.remove(filePayload.getId());
                if (null != failedFile) {
                    failedFile.onFileTransferListener.onFail(failedFile, ErrorCode.FILE_TRANSFER_ERROR);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void acceptPayloadListener(final String deviceId, final String serviceId){
        LinkLogger.i(TAG, "acceptPayloadListener:");

        // The PayloadCallback registered here handles everything this service receives from this
        // device: file streams, byte payloads and transfer progress.
        ConnectBase.getConnectionClient(getContext()).acceptConnection(serviceId, deviceId, new PayloadCallback() {

            @Override
            public void onFileReceived(String deviceId, Payload filePayload, InputStream inputStream) {
                LinkLogger.d(TAG, "onFileReceived:" + filePayload);
                String jsonStr = filePayload.getExtraInfo();
                // 2: 文件, 3: 流
                if (filePayload.getType() == 2){
                    // Type 2 (file) and type 3 (stream) are both saved the same way, relying on
                    // the JSON metadata sent with them.
                    saveFile(inputStream, jsonStr);
                } else if (filePayload.getType() == 3) {
                    saveFile(inputStream, jsonStr);
                } else {
                    // Any other type is logged and its stream is left unread.
                    LinkLogger.e(TAG, TextBuilder.newBuilder("onFileReceived type error:").append(filePayload.getType()).toString());
                }
            }

            @Override
            public void onPayloadReceived(String deviceId, Payload payload) {
                LinkLogger.d(TAG, "onPayloadReceived:" + deviceId + ",payload:" + payload.getId());
                RemoteInfo remoteInfo = new RemoteInfo();
                remoteInfo.setDeviceId(deviceId);
                remoteInfo.setServiceId(serviceId);
                // 1: 字节, 2: 文件
                if (payload.getType() == 1) {
                    // Only byte payloads reach the protocol layer; a file arriving here is just
                    // logged, because files are delivered through onFileReceived.
                    onReceiveData(remoteInfo, payload.asBytes());
                } else if (payload.getType() == 2) {
                    LinkLogger.e(TAG, "onPayloadReceived payload Type.FILE");
                }
            }

            @Override
            public void onPayloadTransferUpdate(String deviceId, PayloadTransferUpdate payloadTransferUpdate) {
                try {
                    if (payloadTransferUpdate == null) {
                        LinkLogger.e(TAG, "onPayloadTransferUpdate payloadTransferUpdate=null");
                        return;
                    }
                    // Status 0 means the transfer succeeded, 301 means it is still in progress and
                    // 302 means it failed; any other status is ignored.
                    int status = payloadTransferUpdate.getStatus();
                    LinkLogger.d(TAG, "onPayloadTransferUpdate:" + payloadTransferUpdate.getStatus() +
                            "total:" + payloadTransferUpdate.getTotalBytes());
                    if (status == 0) {
                        //传输成功
                        //判断分享文件，调用结束
                        ProcessFile processFile = taskFileMap.get(payloadTransferUpdate.getPayloadId());

                        // Updates for payloads this side did not send, such as received files,
                        // have no map entry and are skipped.
                        if (null != processFile){
                            processFile.onFileTransferListener.onSuccess(processFile);
                            //完成之后，删除
                            taskFileMap.remove(payloadTransferUpdate.getPayloadId());
                        }
                    } else if (status == 301) {
                        //传送中
                        long currentTransferBytes = payloadTransferUpdate.getBytesTransferred();
                        long totalTransferBytes = payloadTransferUpdate.getTotalBytes();
                        long index = currentTransferBytes / totalTransferBytes;

                    } else if (status == 302) {
                        //传输失败
                        //分享文件，传输失败
                        ProcessFile processFile = taskFileMap.get(payloadTransferUpdate.getPayloadId());

                        // The failure listener runs at most once per payload because the entry is
                        // removed right after, which also stops the send-failure path from
                        // reporting it again.
                        if (null != processFile){
                            processFile.onFileTransferListener.onFail(processFile,ErrorCode.FILE_TRANSFER_ERROR);
                            //完成之后，删除
                            taskFileMap.remove(payloadTransferUpdate.getPayloadId());
                        }
                    }
                } catch (Exception e) {
                    LinkLogger.e(TAG, "onPayloadTransferUpdate ERROR", e);
                }
            }
        });
    }

    public void saveFile(InputStream inputStream, String jsonStr){
        try {
            // If the JSON is malformed or the write fails, the exception is only logged, so the
            // sender gets no error and the file is simply not saved.
            ProcessFile processFile = ProcessFile.parseJson(jsonStr);
            LinkLogger.i(TAG, "onFileReceived parseJson:" + processFile);
            FileManager.getInstance().writeFile(processFile, inputStream);
        } catch (Exception e) {
            LinkLogger.e(TAG, "onFileReceived:", e);
        }
    }
}
