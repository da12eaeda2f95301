/*
 * Sends one file to a remote device as a task. execute makes a synchronous setup request carrying
 * the file's name, size, ids and check value. If the peer answers FILE_EXIST the task finishes at
 * once; otherwise loopSendFile opens a file channel and hands the file to ChannelCore.sendFile.
 * The real outcome arrives later in onReceiveData as an FtEndRequest, which settles success or
 * error and is acknowledged. Results reach the one OnTaskListener through onSuccess and onError,
 * and transfer failures reported on the ProcessFile's listener also go to onError.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.channel.task.message.FtEndRequest;
import com.vivo.vsync.sdk.channel.task.message.FtSetupRequest;
import com.vivo.vsync.sdk.channel.task.message.FtSetupResponse;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.MessageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileSendTask extends BaseTask {

    private static final String TAG = "FileSendTask";

    private File file;

    private ProcessFile processFile;

    private OnTaskListener listener;

    private RemoteInfo remoteInfo;

    private long timeBegin;

    /**
     * Field initializers run before this body, so onFileTransferListener is already set when it is
     * stored into processFile. The ProcessFile passed in is changed: it gets the File built from
     * its own name and this task's transfer listener.
     */
    public FileSendTask(ProcessFile processFile, RemoteInfo remoteInfo, OnTaskListener listener) {
        this.processFile = processFile;
        this.remoteInfo = remoteInfo;
        file = new File(processFile.name);
        processFile.file = file;
        processFile.onFileTransferListener = onFileTransferListener;
        this.listener = listener;
    }

    /**
     * Per-file transfer callbacks. Only onFail changes the task outcome; success is left to the
     * FtEndRequest handled in onReceiveData.
     */
    private OnFileTransferListener onFileTransferListener = new OnFileTransferListener() {
        @Override
        public void onSuccess(ProcessFile processFile) {
            LinkLogger.i(TAG, "OnFileTransferListener onSuccess");
        }

        @Override
        public void onFail(ProcessFile processFile, ErrorCode errorCode) {
            LinkLogger.e(TAG, "OnFileTransferListener onFail:" + errorCode);
            FileSendTask.this.onError(errorCode);
        }

        @Override
        public void onProgress(ProcessFile processFile, long progress, long speed) {
            LinkLogger.d(TAG, "OnFileTransferListener onProgress:" + processFile + ",size:" + speed);

        }
    };

    @Override

    public void execute() {
        try {
            // A task cancelled before it runs reports DATA_CANCEL without contacting the peer.
            if (getTaskState() == TaskState.CANCEL) {
                LinkLogger.w(TAG, "execute send bug now is canceled,return");
                onError(ErrorCode.DATA_CANCEL);
                return;
            }
            // Start time for the duration that onReceiveData reports when the transfer ends.
            timeBegin = System.currentTimeMillis();
            FtSetupRequest setupRequest = new FtSetupRequest();
            setupRequest.name = file.getName();
            setupRequest.seqId = processFile.seqId;
            setupRequest.taskId = processFile.taskId;
            setupRequest.checkType = 0;
            setupRequest.size = processFile.fileSize;
            setupRequest.checkValueHex = processFile.checkValue;
            // The data params carry processFile.baseTaskId. InnerTaskManager routes incoming inner
            // requests to the task whose getTaskId equals a message's data params. The peer has
            // 15000 ms, that is 15 s, to answer.
            Request request = new Request.Builder().action("ACTION_DEVICE_INNER_REQUEST")
                    .subData(setupRequest).dataParams(processFile.baseTaskId).remoteInfo(remoteInfo)
                    .timeout(15000L).build();
            LinkLogger.d(TAG, "execute send:" + setupRequest);
            Response response = InnerClientImp.getInstance().callSync(request);
            LinkLogger.i(TAG, "execute rcvd response:" + response);
            int errorCode = response.getCode();
            // On a non-success setup code, the error is logged and reported to the listener.
            if (errorCode != ErrorCode.SUCCESS.getCode()) {
                LinkLogger.e(TAG, "errorCode:" + errorCode);
                onError(ErrorCode.getCode(errorCode));
            } else {
                // The cast assumes a success response always carries an FtSetupResponse.
                FtSetupResponse ftSetupResponse = (FtSetupResponse) response.getSubData();
                LinkLogger.d(TAG, "rcvd FtSetupResponse:" + ftSetupResponse);
                if (ftSetupResponse.code == FtCode.FILE_EXIST.getCode()) {
                    //文件存在,不用发任何事情
                    LinkLogger.i(TAG, "execute rcvd response FILE_EXIST");
                    onSuccess();
                } else {
                    LinkLogger.d(TAG, " errorCode:" + errorCode);
                    // Every setup code other than FILE_EXIST leads to an actual send.
                    loopSendFile();
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first. Both
            // branches report FILE_NOT_EXIST all the same.
            e.printStackTrace();
            onError(ErrorCode.FILE_NOT_EXIST);
        } catch (IOException e) {
            e.printStackTrace();
            onError(ErrorCode.FILE_NOT_EXIST);
        }
    }

    /**
     * Only marks the state; a send already waiting in loopSendFile is not interrupted here.
     */
    @Override
    public void cancelTask() {
        LinkLogger.i(TAG, "cancelTask");
        setTaskState(TaskState.CANCEL);
    }

    /**
     * Both channel callbacks still call ChannelCore.sendFile; a failed channel open is only
     * tracked first. The calling thread blocks for up to 30 s on the latch. A SUCCESS result here
     * means the file was handed off, and completion is still reported later through FtEndRequest.
     */
    private void loopSendFile() throws IOException {
        LinkLogger.i(TAG, "loopSendFile:");
        // A one-element array lets the anonymous callback write the result back. It starts as
        // UNKNOWN, so if neither callback fires within the wait, the task reports UNKNOWN as an
        // error.
        final ErrorCode[] errorCode = {ErrorCode.UNKNOWN};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        IDevice device = DeviceLinkManager.getInstance().getDeviceById(remoteInfo.getDeviceId());
        device.getDataHandler().openFileChannel(device, new OpCallback<ChannelType, ChannelType>() {
            @Override
            public void onFail(ErrorCode err, ChannelType params) {
                LinkLogger.e(TAG, "openFileChannel fail:" + err);
                TrackerUtil.trackWifiConnectFail(err.getCode());
                errorCode[0] = ChannelCore.getInstance().sendFile(remoteInfo, processFile);
                if (countDownLatch != null) {
                    try {
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(ChannelType result) {
                LinkLogger.d(TAG, "openFileChannel success");
                errorCode[0] = ChannelCore.getInstance().sendFile(remoteInfo, processFile);
                LinkLogger.i(TAG, "loopSendFile success");
                if (countDownLatch != null) {
                    try {
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        LinkLogger.d(TAG, "loopSendFile wait wifiChannel");

        try {
            // The boolean result of await is ignored, and an interruption is swallowed;
            // errorCode[0] alone decides the outcome.
            countDownLatch.await(30000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (errorCode[0] != ErrorCode.SUCCESS) {
            onError(errorCode[0]);
            TrackerUtil.trackFileTransferFail(errorCode[0].getCode());
        } else {
            LinkLogger.d(TAG, "loopSendFile send success and wait remote!");
        }
    }

    /**
     * Only the success path sets taskState; onError leaves the state as it was.
     */
    private void onSuccess() {
        LinkLogger.i(TAG, "onSuccess");
        taskState = TaskState.SUCCESS;
        if (listener != null) {
            // The message is null. InnerTaskManager's listener reads the message only for
            // AssembleRcvdTask, so this null is not dereferenced there.
            listener.onSuccess(this, null);
        }
    }

    private void onError(ErrorCode errorCode) {
        LinkLogger.e(TAG, "onError:" + errorCode);
        if (listener != null) {
            listener.onError(this, errorCode);
        }
    }

    /**
     * Handles only FtEndRequest, and resultCode 0 means success. The listener is told before the
     * peer gets its acknowledgement, which is always SUCCESS whatever the result. Tracking reports
     * the time since timeBegin in ms and the size divided by 1000; for example, a fileSize of
     * 2,500,000 is tracked as 2500. Any exception is logged and not passed on to the caller.
     */
    @Override
    public void onReceiveData(Message message) {
        try {
            IParcelData parcelData = message.getSubData();
            LinkLogger.d(TAG, "onReceiveData:" + parcelData);
            if (parcelData instanceof FtEndRequest) {
                FtEndRequest ftEndRequest = (FtEndRequest) parcelData;
                if (ftEndRequest.resultCode == 0) {
                    onSuccess();
                } else {
                    onError(ErrorCode.getCode(ftEndRequest.resultCode));
                }
                InnerClientImp.getInstance().sendResponse(MessageUtil.responseData(message, ErrorCode.SUCCESS));
                if (ftEndRequest.resultCode == 0) {
                    TrackerUtil.trackFileTransferSuccess(System.currentTimeMillis() - timeBegin, processFile.fileSize / 1000L);
                } else {
                    TrackerUtil.trackFileTransferFail(ftEndRequest.resultCode);
                }
            } else {
                LinkLogger.e(TAG, "onReceiveData not support request!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "onReceiveData EXCEPTION", e);
        }
    }

    @Override
    public boolean isAssembleTask() {
        return false;
    }

    public ProcessFile getProcessFile() {
        return processFile;
    }

    public void setProcessFile(ProcessFile processFile) {
        this.processFile = processFile;
    }

    /**
     * Both ids come from processFile, so setProcessFile changes the ids InnerTaskManager uses to
     * find this task.
     */
    @Override
    public String getSeqId() {
        return processFile.seqId;
    }

    @Override
    public String getTaskId() {
        return processFile.taskId;
    }

    @Override
    public TaskDirection getDirection() {
        return TaskDirection.SEND;
    }
}
