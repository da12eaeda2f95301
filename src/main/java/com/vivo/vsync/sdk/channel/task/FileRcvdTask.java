/*
 * Runs the receiving side of one file transfer. It answers the sender's setup request, lets
 * FileManager.writeFile fill the file, then checks and finalizes it and tells the sender the
 * result. The constructor installs saveFileListener on the ProcessFile, so writeFile's outcome
 * comes back to this task. If a stored finished file's CRC matches the request, that file is
 * reused at once; otherwise data goes to a temporary name built from the CRC and the name. After a
 * successful write, the temporary file is CRC-checked and renamed to processFile.localPath, and an
 * FtEndRequest carries the result code back.
 */
package com.vivo.vsync.sdk.channel.task;

import android.text.TextUtils;

import com.vivo.vsync.sdk.Callback;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.channel.task.message.FtEndRequest;
import com.vivo.vsync.sdk.channel.task.message.FtEndResponse;
import com.vivo.vsync.sdk.channel.task.message.FtSetupRequest;
import com.vivo.vsync.sdk.channel.task.message.FtSetupResponse;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;

import java.io.File;

/**
 * FileRcvdTask 实现接收方的业务逻辑。
 */
public class FileRcvdTask extends BaseTask {

    private static final String TAG = "FileRcvdTask";

    public ProcessFile processFile;
    private final RemoteInfo remoteInfo;
    /**
     * Set by the setup request; getTaskInfoLogString and both CRC checks read it, so they depend
     * on a setup request having arrived.
     */
    private FtSetupRequest ftSetupRequest;
    /**
     * Points at the finished-name file while isFileExist runs, then at the temporary file when a
     * new transfer starts. The setup offset, the CRC check and the rename all read it.
     */
    private File mFile;


    /**
     * 构造函数。
     *
     * @param processFile ProcessFile
     */
    public FileRcvdTask(ProcessFile processFile, RemoteInfo remoteInfo, OnTaskListener onTaskListener) {
        this.processFile = processFile;
        this.remoteInfo = remoteInfo;
        addOnTaskListener(onTaskListener);

        // FileManager.writeFile calls this listener, which is how end of stream or an IOException
        // reaches onRcvdFileSuccess or onRcvdFileFail.
        processFile.onFileTransferListener = saveFileListener;
    }

    /**
     * Nothing starts here; work begins when onReceiveData gets an FtSetupRequest.
     */
    @Override
    public void execute() {
    }

    @Override
    public void onReceiveData(Message message) {
        try {
            IParcelData requestData = message.getSubData();
            LinkLogger.d(TAG, "onReceiveData:" + requestData);
            if (requestData instanceof FtSetupRequest) {
                ftSetupRequest = (FtSetupRequest) requestData;
                setTaskState(TaskState.RUNNING);
                // With FILE_EXIST the sender can skip sending data, and the task succeeds without
                // writeFile running.
                if (isFileExist(ftSetupRequest)) {
                    LinkLogger.i(getTaskInfoLogString() + "onReceiveData fileExist");
                    sendSetUpResponse(message, FtCode.FILE_EXIST);
                    onSuccess();
                } else {
                    String fileName = FileManager.getTempName(ftSetupRequest.name, ftSetupRequest.checkValueHex);
                    LinkLogger.i(getTaskInfoLogString() + "create file:" + fileName);
                    // A name with a path component, such as "dir/a.txt", throws here. The catch
                    // below only logs it, so no setup response is sent.
                    mFile = fileInCacheDir(fileName);
                    processFile.file = mFile;
                    // The offset in this response is the temporary file's current length, which is
                    // 0 when the file does not exist yet.
                    sendSetUpResponse(message, FtCode.SUCCESS);
                }
            } else {
                LinkLogger.e(getTaskInfoLogString() + ":onReceiveData not support request!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "onReceiveData EXCEPTION", e);
        }
    }

    @Override
    public TaskDirection getDirection() {
        return null;
    }

    public String getTaskInfoLogString() {
        return ftSetupRequest.name + "," + hashCode() + ":";
    }

    /**
     * 返回 sequence id。
     */
    @Override
    public String getSeqId() {
        return processFile.seqId;
    }

    /**
     * 返回 Task id.
     */
    @Override
    public String getTaskId() {
        return processFile.taskId;
    }

    /**
     * 是否为组装task.
     *
     * @return {@code true} 是组装task，{@code false} 不是组装task.
     */
    @Override
    public boolean isAssembleTask() {
        return false;
    }

    /**
     * onProgress does nothing, so progress is reported only once, at full length, by
     * onRcvdFileSuccess.
     */
    private OnFileTransferListener saveFileListener = new OnFileTransferListener() {
        @Override
        public void onProgress(ProcessFile processFile, long currentPos, long total) {

        }

        @Override
        public void onSuccess(ProcessFile processFile) {
            LinkLogger.d(TAG, "OnFileTransferListener onSuccess:" + processFile);
            onRcvdFileSuccess();
        }

        @Override
        public void onFail(ProcessFile processFile, ErrorCode code) {
            LinkLogger.e(TAG, "OnFileTransferListener onFail:" + code);
            onRcvdFileFail(code);
        }
    };

    /**
     * Also points mFile at the finished-name file, which the FILE_EXIST response then uses for its
     * offset. A match needs the string from FileManager.getFileCrc to equal checkValueHex exactly.
     */
    private boolean isFileExist(FtSetupRequest ftSetupRequest) {
        File file = fileInCacheDir(FileManager.getFinishName(ftSetupRequest.name, ftSetupRequest.checkValueHex));
        mFile = file;
        if (!file.exists()) {
            return false;
        }

        String fileCrc = FileManager.getFileCrc(file);
        // getFileCrc returns null when the file cannot be read, which counts as not existing.
        if (TextUtils.isEmpty(fileCrc)) {
            LinkLogger.e(getTaskInfoLogString() + "isFileExist crc = null");
            return false;
        }

        if (TextUtils.equals(fileCrc, ftSetupRequest.checkValueHex)) {
            LinkLogger.i(getTaskInfoLogString() + "isFileExist crc equal");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only a bare file name. For example, "a.txt" is accepted, but "../a.txt", "." and
     * ".." throw IllegalArgumentException.
     */
    private static File fileInCacheDir(String fileName) {
        String baseName = new File(fileName).getName();
        if (!baseName.equals(fileName) || ".".equals(baseName) || "..".equals(baseName)) {
            throw new IllegalArgumentException("invalid file name: " + fileName);
        }
        return new File(FileManager.getInstance().getFileDir(), fileName);
    }

    private void onSuccess() {
        LinkLogger.i(getTaskInfoLogString() + "onSuccess");
        LinkLogger.d(TAG, "onSuccess:" + processFile);
        setTaskState(TaskState.SUCCESS);
        onTaskSuccess();
    }

    /**
     * 传输失败调用
     *
     * @param code 错误码
     */
    public void onRcvdFileFail(ErrorCode code) {
        // Reached from an IOException in writeFile. The sender gets the code in an end request,
        // and because the code is not SUCCESS its reply is ignored.
        LinkLogger.e(TAG, "onRcvdFileFail：" + code);
        sendEndRequest(code);
        onTaskError(code);
    }

    /**
     * 传输成功调用
     */
    public void onRcvdFileSuccess() {
        LinkLogger.i(TAG, "onRcvdFileSuccess");

        ErrorCode code = ErrorCode.SUCCESS;
        try {
            // mFile here is the temporary file set in onReceiveData.
            String crcString = FileManager.getFileCrc(mFile);
            LinkLogger.i(getTaskInfoLogString() + "onRcvdFileSuccess local crc:" + crcString);
            LinkLogger.i(getTaskInfoLogString() + "onRcvdFileSuccess FtSetupRequest crc:" + ftSetupRequest.checkValueHex);
            if (crcString == null || !crcString.equals(ftSetupRequest.checkValueHex)) {
                LinkLogger.e(getTaskInfoLogString() + "onRcvdFileSuccess FtEndRequest crc not equal");
                code = ErrorCode.FILE_CRC_ERROR;
                // Passing the length as both current and total reports full completion, for
                // example 20480 of 20480.
                onTaskProgress(mFile.length(), mFile.length());
                // A single FtEndRequest carrying FILE_CRC_ERROR is sent, then the task fails.
                sendEndRequest(code);
                onTaskError(code);
            } else {
                LinkLogger.d(getTaskInfoLogString() + "onRcvdFileSuccess FtEndRequest crc equal");
                onTaskProgress(mFile.length(), mFile.length());
                // The file is renamed before the end request is sent. If renaming fails, the
                // end request carries LOGIC_ERROR and the task fails.
                if (!renameFile()) {
                    code = ErrorCode.LOGIC_ERROR;
                    sendEndRequest(code);
                    onTaskError(code);
                    return;
                }
                sendEndRequest(code);
                onSuccess();
            }
        } catch (Exception e) {
            // An exception fails the task with LOGIC_ERROR, and this handler sends no end request.
            LinkLogger.e(TAG, "onRcvdFileSuccess e:", e);
            code = ErrorCode.LOGIC_ERROR;
            onTaskError(code);
        }
    }


    private boolean renameFile() {
        // Without the temporary file there is nothing to move into localPath.
        if (!mFile.exists()) {
            LinkLogger.e(getTaskInfoLogString() + "rename file not exists");
            return false;
        }
        File saveFile = new File(processFile.localPath);
        // renameTo reports failure by returning false, not by throwing.
        if (!mFile.renameTo(saveFile)) {
            LinkLogger.e(getTaskInfoLogString() + "rename file failed");
            return false;
        }
        LinkLogger.i(getTaskInfoLogString() + "rename file success");
        return true;
    }

    private void sendEndRequest(final ErrorCode code) {
        FtEndRequest ftEndRequest = new FtEndRequest();
        ftEndRequest.taskId = processFile.taskId;
        ftEndRequest.seqId = processFile.seqId;
        ftEndRequest.resultCode = code.getCode();
        ftEndRequest.action = 0;
        Request request = new Request.Builder()
                .action("ACTION_DEVICE_INNER_REQUEST")
                .remoteInfo(remoteInfo)
                .subData(ftEndRequest)
                .dataParams(processFile.baseTaskId)
                .build();
        InnerClientImp.getInstance().callAsync(request, new Callback() {
            @Override
            public void onResponse(Response response) {
                // An end request carrying a failure follows a task that has already failed, so
                // its answer changes nothing.
                if (code != ErrorCode.SUCCESS) {
                    return;
                }
                // Response code 0 means the request was delivered; any other value is mapped back
                // to an ErrorCode and fails the task.
                if (response.getCode() == 0) {
                    FtEndResponse endResponse = (FtEndResponse) response.getSubData();
                    if (endResponse.code == ErrorCode.SUCCESS.getCode()) {
                        // A successful end response runs onSuccess again, after it may already
                        // have been called straight after renameFile.
                        FileRcvdTask.this.onSuccess();
                    } else {
                        // The task error is taken from endResponse.code.
                        onTaskError(ErrorCode.getCode(endResponse.code));

                    }
                } else {
                    onTaskError(ErrorCode.getCode(response.getCode()));
                }
            }
        });
    }


    /**
     * For FILE_EXIST the offset is the full length of the finished file, since mFile still points
     * at it.
     */
    private void sendSetUpResponse(Message message, FtCode ftCode) {
        LinkLogger.i(getTaskInfoLogString() + "sendSetUpResponse:" + ftCode);

        FtSetupResponse ftSetupResponse = new FtSetupResponse();
        ftSetupResponse.code = ftCode.getCode();
        ftSetupResponse.seqId = processFile.seqId;
        ftSetupResponse.taskId = processFile.taskId;
        ftSetupResponse.offset = mFile.length();
        LinkLogger.i(getTaskInfoLogString() + "sendSetUpResponse message:" + ftSetupResponse);
        response(message, ftSetupResponse);
    }

    private void response(Message message, IParcelData resultData) {
        // The reply reuses the incoming message's seqId so the sender can match it to its setup
        // request.
        Response response = new Response.Builder()
                .action("ACTION_DEVICE_INNER_REQUEST")
                .seqId(message.getSeqId())
                .remoteInfo(remoteInfo)
                .dataParams(processFile.baseTaskId)
                .subData(resultData).build();
        InnerClientImp.getInstance().sendResponse(response);
    }

    @Override
    public String toString() {
        return "FileRcvdTask{" +
                "processFile=" + processFile +
                ", taskState=" + taskState +
                '}';
    }
}
