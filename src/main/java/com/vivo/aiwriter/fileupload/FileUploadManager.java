/*
 * Uploads a file through the GPT kit SDK and reports one combined 0–100 progress to a
 * FileUploadCallback; files over 6 MB are then also polled on the server until they are parsed.
 * The public uploadFile first checks a per-path cache of session id, file id, response and upload
 * time, and returns the stored response if the entry is under 12 hours old. Otherwise it builds a
 * ChunkUploadRequest and either uploads the file directly or first copies it to a temporary file
 * on a TaskExecutor thread. SDK results arrive in UploadCallbackAdapter, which posts them to a
 * main-looper Handler that dispatches copy, upload, success, status-polling and parse steps.
 * ProgressGenerator holds the copy, upload and parse shares of the bar, which the Handler reads
 * and resets; release drops the callbacks and clears queued work.
 */
package com.vivo.aiwriter.fileupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.core.KitContext;
import com.vivo.ai.gpt.kit.upload.IFileUpload;
import com.vivo.ai.gpt.kit.upload.http.CheckFileRequest;
import com.vivo.ai.gpt.kit.upload.http.CheckFileStatusCallback;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.UploadListener;

import app.log.Settings;
import app.log.StringBuilderUtil;
import app.tracker.TaskExecutor;

import app.draritia.util.Logger;
import app.draritia.util.TempFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件管理
 */
public final class FileUploadManager {
    /**
     * Message codes 1 to 9 are all dispatched by the switch in the constructor's Handler; codes
     * not listed there fall to the default branch and are ignored.
     */
    public static final int MSG_UPLOAD_FILE_PROGRESS = 2;
    public static final int MSG_UPLOAD_FILE_SUCCESS = 3;
    /**
     * 获取文件解析状态的间隔时间，毫秒
     */
    public static final int INTERVAL_GET_STATUS = 1000;
    private static final String TAG = "FileUploadManager";
    public static final int MSG_COPY_FILE_PROGRESS = 1;
    public static final int MSG_GET_FILE_STATUS = 4;
    public static final int MSG_PARSE_SUCCEED = 5;
    public static final int MSG_PARSE_FAILED = 6;
    public static final int MSG_PARSE_PROGRESS = 7;
    public static final int MSG_PARSE_NETWORK_EXCEPTION = 8;
    public static final int MSG_GET_FILE_STATUS_START = 9;

    /**
     * Values compared against data.status in the check-file response; any other status leaves the
     * switch without scheduling another poll, so polling stops.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_FAIL = "fail";
    /**
     * Equals 43,200,000 ms; isSidValid treats an entry as expired once its age reaches this value,
     * with a strict less-than.
     */
    private static final int SID_TIME = 3600 * 12 * 1000;
    long mLastSidTime;
    String mFileId;
    UploadListener mUploadListener;
    String mTaskId;
    Handler mHandler;
    private ProgressGenerator mProgressGenerator;
    private FileUploadCallback mTaskCallback;
    private boolean mNeedCopyToTxt;
    private ChunkUploadRequest mChunkUploadRequest;
    private boolean mIsBigFile;
    String mSid = "";
    /**
     * These four maps are keyed by the path of the caller's original file, never the temporary
     * copy, and are filled together by SuccessNotifier.
     */
    Map<String, String> mSidMap = new HashMap<>();
    Map<String, String> mFileIdMap = new HashMap<>();
    Map<String, Long> mTimeMap = new HashMap<>();
    Map<String, FileResponse> mResponseMap = new HashMap<>();
    /**
     * Holds the most recent successful FileResponse; the Handler hands it to onSuccess both for
     * small files and when parse progress reaches 100.
     */
    FileResponse[] mResponse = new FileResponse[1];
    private int mProgress;
    private UploadState mUploadState = UploadState.none;
    /**
     * Volatile because cancelUploadFile sets it while a status check may still be in flight, and
     * the check's onResult reads it before acting.
     */
    private volatile boolean mParseCancelled;

    /**
     * Building the Handler on the main looper means every message and posted runnable here runs on
     * the main thread, whatever thread created the instance.
     */
    private FileUploadManager() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Read once per message, so a callback cleared by release mid-dispatch is seen as
                // null and every notify call below is guarded.
                FileUploadCallback callback = mTaskCallback;
                int progress;
                int what = msg.what;
                switch (what) {
                    case MSG_COPY_FILE_PROGRESS:
                        int progress_copy = msg.arg1;
                        // Copy progress fills only the copy share: with startProgress 10, a copy
                        // at 50% gives 10 * 50 / 100 = 5; with no copy startProgress is 0 and this
                        // always yields 0.
                        progress = (int) ((1.0f * progress_copy * mProgressGenerator.startProgress) / 100);
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        break;

                    case MSG_UPLOAD_FILE_PROGRESS:
                        progress_copy = msg.arg1;
                        // Keeps the raw SDK percentage, while the value sent to the callback goes
                        // through mapProgress.
                        mProgress = progress_copy;
                        progress = mProgressGenerator.mapProgress(progress_copy);
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        break;

                    case MSG_UPLOAD_FILE_SUCCESS:
                        progress = mProgressGenerator.mapProgress(100);
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        // A large file is not finished when the upload completes: parsing is
                        // checked one INTERVAL_GET_STATUS later, and removeMessages keeps just one
                        // start pending.
                        if (mIsBigFile) {
                            // 开始解析
                            removeMessages(MSG_GET_FILE_STATUS_START);
                            sendEmptyMessageDelayed(MSG_GET_FILE_STATUS_START, INTERVAL_GET_STATUS);
                        } else {
                            setUploadState(UploadState.succeed);
                            // 上传成功，将文件上传成功的响应返回
                            if (callback != null) {
                                callback.onSuccess(mResponse[0]);
                            }
                        }
                        break;

                    case MSG_PARSE_SUCCEED:
                        parseSucceed();
                        break;

                    case MSG_PARSE_PROGRESS:
                        // Unlike the upload cases, arg1 is passed to the callback without mapping,
                        // and a value of 100 or more also delivers the stored response as success.
                        int progress_status = msg.arg1;
                        if (callback != null) {
                            callback.onProgress(progress_status);
                        }
                        if (progress_status >= 100) {
                            if (callback != null) {
                                callback.onSuccess(mResponse[0]);
                            }
                        }
                        break;

                    case MSG_PARSE_FAILED:
                        parseFailed(callback);
                        break;

                    case MSG_PARSE_NETWORK_EXCEPTION:
                        parseNetworkException(callback);
                        break;

                    case MSG_GET_FILE_STATUS_START:
                        getFileStatusStart();
                        break;

                    case MSG_GET_FILE_STATUS:
                        checkFileStatus(mTaskId, mFileId);
                        break;

                    default:
                        break;
                }
            }
        };

        mProgressGenerator = new ProgressGenerator(mHandler);
    }

    /**
     * Clears the cancel flag before the first poll so its result is not discarded, then fires an
     * immediate status check whose pending replies reschedule themselves.
     */
    private void getFileStatusStart() {
        setUploadState(UploadState.bigFileParsing);
        mParseCancelled = false;
        mHandler.removeMessages(MSG_GET_FILE_STATUS);
        mHandler.sendEmptyMessage(MSG_GET_FILE_STATUS);
        // 解析进度从复制和上传所占的进度之后开始
        ProgressGenerator generator = mProgressGenerator;
        // Parse progress resumes where copy and upload end: a copied large file starts at 10 + 70
        // = 80, an uncopied one at 0 + 70 = 70.
        int start = generator.startProgress + generator.uploadRange;
        generator.stopped = false;
        generator.currentProgress = start;
        // Both runnables are removed before the post so repeated starts, such as from retry, leave
        // a single parse runnable queued.
        generator.handler.removeCallbacks(generator.finishRunnable);
        generator.handler.removeCallbacks(generator.parseRunnable);
        generator.handler.post(generator.parseRunnable);
    }

    /**
     * Entered when a status check returns code -300; the state set here is the one retry looks for
     * to restart polling without re-uploading.
     */
    private void parseNetworkException(FileUploadCallback callback) {
        setUploadState(UploadState.parseNetworkException);
        if (callback != null) {
            callback.onParseNetworkException();
        }
        mProgressGenerator.stop();
    }

    private void parseFailed(FileUploadCallback callback) {
        setUploadState(UploadState.failed);
        Logger.e(TAG, "handleMessage: MSG_PARSE_FAILED");
        if (callback != null) {
            callback.onParseFailed();
        }
    }

    /**
     * Stops the parse runnable and queues finishRunnable instead of calling onSuccess directly;
     * parsing is set false first, and both removals come before the post so only one finish is
     * queued.
     */
    private void parseSucceed() {
        Logger.i(TAG, "handleMessage: MSG_PARSE_SUCCEED");
        ProgressGenerator generator = mProgressGenerator;
        generator.parsing = false;
        generator.handler.removeCallbacks(generator.parseRunnable);
        generator.handler.removeCallbacks(generator.finishRunnable);
        generator.stop();
        generator.handler.post(generator.finishRunnable);
        setUploadState(UploadState.succeed);
    }

    /**
     * 文件上传管理的实例
     *
     * @return 实例
     */
    public static FileUploadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 复制进度的小类
     */
    private class TxtCopyTask implements Runnable {

        private final FileUploadManager manager;
        private final File source;
        /**
         * Single-slot array shared with the UploadCallbackAdapter built in the same uploadFile
         * call, so the adapter can delete the copy after a successful upload.
         */
        private final File[] tempFiles;
        private final ChunkUploadRequest request;
        private final UploadFileCallback callback;

        TxtCopyTask(FileUploadManager manager, File source, File[] t, ChunkUploadRequest chunkUploadRequest, UploadFileCallback callback) {
            this.manager = manager;
            this.source = source;
            tempFiles = t;
            request = chunkUploadRequest;
            this.callback = callback;
        }

        /**
         * Runs on the main thread after copying and points the request's name and path at the
         * temporary file before handing it to the package-private uploadFile.
         */
        public class CopyCompleteRunnable implements Runnable {

            private final TxtCopyTask task;

            CopyCompleteRunnable(TxtCopyTask txtCopyTask) {
                task = txtCopyTask;
            }

            @Override
            public void run() {
                Logger.i(TAG, StringBuilderUtil.newBuilder("run: copy success, temp = ").append(tempFiles[0].getPath()).toString());
                request.setFile_name(tempFiles[0].getName());
                request.setFilePath(tempFiles[0].getPath());
                manager.uploadFile(request, callback);
            }
        }

        @Override
        public void run() {
            // 把文件复制到临时文件，再上传临时文件
            File source = this.source; // 原始txt文件
            File temp = tempFiles[0]; // 临时的txt文件
            Handler h = manager.mHandler;
            if (temp != null) {
                File parent = temp.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;
                boolean copyFailed = false;
                try {
                    inputStream = new FileInputStream(source);
                    outputStream = new FileOutputStream(temp);
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    long totalTransform = 0;
                    // An empty source never reaches the division below, because the first read
                    // already returns -1.
                    long target = source.length();
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteRead);
                        totalTransform += byteRead;
                        // One message per 1024-byte read: for a 5,000-byte file the first read
                        // gives 1024 * 100 / 5000 = 20, which the Handler then scales into the
                        // copy share.
                        int percent = (int) (totalTransform * 100.0f / target);
                        if (h != null) {
                            Message msg = Message.obtain();
                            msg.what = MSG_COPY_FILE_PROGRESS;
                            msg.arg1 = percent;
                            h.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    copyFailed = true;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed copy deletes the partial temp, yet completion is still posted below;
                // uploadFile then finds the temp missing and reports onFileNotExist.
                if (copyFailed) {
                    temp.delete();
                }
            }
            manager.mHandler.post(new CopyCompleteRunnable(this));
        }
    }

    /**
     * Needs mChunkUploadRequest from a prior upload for module, open id and session id; the reply
     * is only turned into Handler messages, so all follow-up work runs on the main thread.
     */
    public void checkFileStatus(String task_id, String fileId) {
        Logger.i(TAG, "checkFileStatus: taskId = " + task_id + " fileId = " + fileId);
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (mChunkUploadRequest == null) {
            Logger.e(TAG, "checkFileStatus: mChunkUploadRequest null");
            return;
        }
        CheckFileRequest checkFileRequest = new CheckFileRequest();
        checkFileRequest.setModule(mChunkUploadRequest.getModule());
        checkFileRequest.setOpenId(mChunkUploadRequest.getOpenid());
        checkFileRequest.setSid(mChunkUploadRequest.getSid());
        checkFileRequest.setFileId(fileId);
        checkFileRequest.setTaskId(task_id);
        CheckFileStatusCallback checkCallback = new CheckFileStatusCallback() {
            @Override
            public void onResult(int code, String s) {
                Logger.i(TAG, "onResult: code = " + code + " msg = " + s);
                // Replies that arrive after cancelUploadFile set the flag are dropped, so a late
                // pending status cannot restart polling.
                if (mParseCancelled) {
                    return;
                }
                // 网络异常
                if (code == -300) {
                    mHandler.sendEmptyMessage(MSG_PARSE_NETWORK_EXCEPTION);
                    return;
                }
                String status = null;
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject dataObj = json.getJSONObject("data");
                    status = dataObj.getString("status");
                    Logger.i(TAG, "onResult: status = " + status);

                    // pending polls again in one second; fail and finish each keep one message
                    // queued; any other value leaves polling stopped with no callback.
                    switch (status) {
                        case STATUS_PENDING:
                            mHandler.removeMessages(MSG_GET_FILE_STATUS);
                            mHandler.sendEmptyMessageDelayed(MSG_GET_FILE_STATUS, INTERVAL_GET_STATUS);
                            break;

                        case STATUS_FAIL:
                            // 解析失败
                            mHandler.removeMessages(MSG_PARSE_FAILED);
                            mHandler.sendEmptyMessage(MSG_PARSE_FAILED);
                            break;

                        case STATUS_FINISH:
                            // 解析完成
                            mHandler.removeMessages(MSG_PARSE_SUCCEED);
                            mHandler.sendEmptyMessage(MSG_PARSE_SUCCEED);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, StringBuilderUtil.newBuilder("onResult: e = ")
                            .append(e.getMessage()).toString());
                    mHandler.sendEmptyMessage(MSG_PARSE_FAILED);
                }
            }
        };

        // With no GPTKitManager instance or no IFileUpload, no check is sent and no message
        // follows, so polling stops silently.
        if (manager != null) {
            final IFileUpload upload = GPTKit.instance.getFileUpload();
            if (upload != null) {
                upload.checkFileStatus(checkFileRequest, checkCallback);
            }
        }
    }

    public void setUploadState(UploadState uploadState) {
        Logger.i(TAG, "setUploadState: mUploadState = " + uploadState);
        mUploadState = uploadState;
    }

    /**
     * 上传文件
     *
     * @param file            要上传的文件
     * @param type            文件类型
     * @param code            校验码
     * @param force           是否强制上传文件
     * @param isReset         是否重置消息对话
     * @param uploadCallBack 上传文件的回调
     */
    public void uploadFile(File file, String type, String code, boolean force, boolean isReset, final FileUploadCallback uploadCallBack) {
        Logger.i(TAG, "uploadFile suffix = " + type + " info = " + code);
        // Stored before any check so the early-return paths and the later existence check in the
        // package-private uploadFile use this caller's callback.
        this.mTaskCallback = uploadCallBack;
        if (file == null) {
            Logger.e(TAG, "uploadFile file null ");
            if (uploadCallBack != null) {
                uploadCallBack.onFileNotExist();
            }
            return;
        }
        // A file uploaded under a session younger than SID_TIME (12 hours) is not sent again
        // unless force is set; the response stored for that file is returned instead.
        if (isSidValid(file.getPath()) && !force) {
            Logger.i(TAG, "isSidValid true");
            if (uploadCallBack != null) {
                uploadCallBack.onFileAlreadyUploaded(mResponseMap.get(file.getPath()));
            }
            return;
        }
        Logger.i(TAG, StringBuilderUtil.newBuilder("uploadFile file exists = ")
                .append(file.exists()).append(" read = ").append(file.canRead()).append(" info = ")
                .append(code).append(" uploadIsReset:").append(isReset).toString());
        // Happens before the request is built, so a cached upload within the session window skips
        // the reset entirely.
        if (isReset) {
            GPTKitManager.Holder.INSTANCE.resetChat();
        }
        ChunkUploadRequest request = new ChunkUploadRequest();
        request.setFile_name(file.getName());
        request.setFilePath(file.getPath());
        request.setVerify_code(code);
        request.setType(type);
        request.setFile(true);
        final Settings settings = Settings.Holder.INSTANCE;
        request.setModule(settings.detail);
        String sid = KitContext.instance.getSessionId();
        Logger.i(TAG, "uploadFile sessionId = " + sid);
        request.setSid(sid);
        request.setOpenid(settings.label);
        // Stays empty when no copy is needed, so the adapter has nothing to delete after success.
        File[] t = new File[1];
        UploadCallbackAdapter adapter = new UploadCallbackAdapter(this, uploadCallBack, t, sid, file);
        if (uploadCallBack != null) {
            uploadCallBack.onStartFileUpload();
        }
        // 类型是txt但扩展名不是txt时，先复制到临时文件再上传
        String fileName = file.getName();
        // pos > 0 treats a leading dot as no extension: ".txt" gives an empty type, as does a name
        // with no dot.
        int pos = fileName.lastIndexOf(".");
        String fileType = "";
        if (pos > 0) {
            fileType = fileName.substring(pos + 1);
        }
        String lowType = fileType.toLowerCase();
        // With type "txt", "notes.TXT" lowers to "txt" and uploads directly, while "notes.log" or
        // "notes" is copied first; any other type always uploads directly.
        if ("txt".equals(type) && !lowType.equals(type)) {
            mNeedCopyToTxt = true;
            UUID u = UUID.randomUUID();
            t[0] = new File(TempFiles.tempDir, u.toString() + "txt");
            TaskExecutor.TaskExecutorHolder.INSTANCE.executor.execute(new TxtCopyTask(this, file, t, request, adapter));
        } else {
            mNeedCopyToTxt = false;
            uploadFile(request, adapter);
        }
    }

    /**
     * Returns Settings.Holder.INSTANCE.verbose as is; nothing else in this class reads it.
     */
    public boolean isUploadFileBeforeSummaryChat() {
        return Settings.Holder.INSTANCE.verbose;
    }

    /**
     * sid是否有效
     *
     * @param path 通过path判断是否有效
     * @return 有效就返回true，否则就返回false
     */
    public boolean isSidValid(String path) {
        // 上传过文件通过判断有没有文件的地址和sid的有效时间来判断是否上传过
        if (TextUtils.isEmpty(mSidMap.get(path))) {
            return false;
        }
        Long myTime = mTimeMap.get(path);
        if (myTime == null || myTime == 0) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - myTime < SID_TIME;
    }

    /**
     * 暂停文件上传
     */
    public void pauseFileUpload() {
        // Cancels only the chunked transfer; continueFileUpload resumes it if the SDK reports that
        // it can.
        Logger.i(TAG, "pauseFileUpload: ");
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager != null) {
            final IFileUpload upload = GPTKit.instance.getFileUpload();
            if (upload != null) {
                upload.cancelChunkUploadFile();
            }
        }
    }

    /**
     * 继续文件上传
     */
    public void continueFileUpload() {
        Logger.i(TAG, StringBuilderUtil.newBuilder("continueFileUpload: mUploadState = ")
                .append(mUploadState).toString());
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager == null) {
            return;
        }

        final IFileUpload upload = GPTKit.instance.getFileUpload();
        // The state set afterwards follows mIsBigFile from the last started upload.
        if (upload != null && upload.isCanResumeChunkUploadFile()) {
            manager.continueUploadFile();
            setUploadState(mIsBigFile ? UploadState.bigFileUploading : UploadState.smallFile);
        } else {
            Logger.i(TAG, "continueFileUpload: no file can continue");
        }
    }

    /**
     * 取消文件上传
     */
    public void cancelUploadFile() {
        Logger.i(TAG, "cancelUploadFile: ");
        // The cancel flag is set before queued messages are cleared so a status reply already in
        // flight is ignored when it returns.
        mParseCancelled = true;
        mHandler.removeMessages(MSG_GET_FILE_STATUS_START);
        mHandler.removeMessages(MSG_GET_FILE_STATUS);
        mHandler.removeMessages(MSG_PARSE_SUCCEED);
        mHandler.removeMessages(MSG_PARSE_FAILED);
        mHandler.removeMessages(MSG_PARSE_PROGRESS);
        // The progress generator is stopped and both of its runnables removed, so no parse or
        // finish progress follows a cancel.
        ProgressGenerator generator = mProgressGenerator;
        generator.parsing = false;
        generator.handler.removeCallbacks(generator.parseRunnable);
        generator.handler.removeCallbacks(generator.finishRunnable);
        generator.stop();
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager != null) {
            boolean isBigFile = mIsBigFile;
            Logger.i("GPTKitManager", "cancelUploadFile: isBigFile = " + isBigFile);
            final IFileUpload upload = GPTKit.instance.getFileUpload();
            if (upload != null) {
                // Large files use the chunked cancel and small files the plain one, matching the 6
                // MB split decided in the package-private uploadFile.
                if (isBigFile) {
                    upload.cancelChunkUploadFile();
                } else {
                    upload.cancelUploadFile();
                }
            }
            // Clears the request and callback kept by GPTKitManager, which retry and reUpload
            // re-send.
            manager.uploadRequest = null;
            manager.uploadCallback = null;
        }
    }

    /**
     * 获取sid
     *
     * @param path 路径
     * @return 返回sid
     */
    public String getSid(String path) {
        // An empty string means no cached or unexpired session for this path.
        if (isSidValid(path)) {
            String sid = mSidMap.get(path);
            Logger.i(TAG, "getSid: sid = " + sid);
            return sid;
        } else {
            return "";
        }
    }

    /**
     * Last file id recorded on success, returned without the 12-hour check that the per-path
     * overload applies.
     */
    public String getFileId() {
        return mFileId;
    }

    public String getFileId(String path) {
        if (isSidValid(path)) {
            String fileId = mFileIdMap.get(path);
            Logger.i(TAG, "getFileIdForPath: " + fileId);
            return fileId;
        } else {
            return "";
        }
    }

    /**
     * Callbacks are cleared before cancelling, and the final call removes every message and posted
     * runnable, including pending copy-complete and success notifiers.
     */
    public void release() {
        Logger.i(TAG, "release: ");
        mUploadListener = null;
        mTaskCallback = null;
        cancelUploadFile();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called both directly and from CopyCompleteRunnable, so the size check below measures the
     * file actually sent, which may be the copy.
     */
    final void uploadFile(ChunkUploadRequest uploadRequest, final UploadFileCallback uploadCallBack) {
        Logger.i(TAG, StringBuilderUtil.newBuilder("uploadFile mUploadListener = ")
                .append(mUploadListener).toString());
        File tempFile = new File(uploadRequest.getFilePath());
        if (!tempFile.exists()) {
            Logger.e(TAG, StringBuilderUtil.newBuilder("uploadFile: f not exists, ")
                    .append(tempFile.getPath()).toString());
            if (mTaskCallback != null) {
                mTaskCallback.onFileNotExist();
            }
            return;
        }
        // Strictly greater than 6,291,456 bytes; a file of exactly 6 MB counts as small.
        mIsBigFile = tempFile.length() > 6 * 1024 * 1024;
        Logger.i(TAG, StringBuilderUtil.newBuilder("uploadFile: bigFile = ").append(mIsBigFile)
                .append(" mNeedCopyToTxt = ").append(mNeedCopyToTxt).toString());
        // 复制txt占前10%；大于6M的文件上传占70%，余下为解析
        if (mNeedCopyToTxt) {
            mProgressGenerator.startProgress = 10;
        } else {
            mProgressGenerator.startProgress = 0;
        }
        if (mIsBigFile) {
            mProgressGenerator.uploadRange = 70;
        } else {
            // A small file's upload fills the rest of the bar: 100 - 10 = 90 after a copy, 100
            // without one.
            mProgressGenerator.uploadRange = 100 - mProgressGenerator.startProgress;
        }
        if (mUploadListener != null) {
            mUploadListener.onStartUpload();
        }
        // Kept for checkFileStatus, which copies its module, open id and session id into each
        // status request.
        mChunkUploadRequest = uploadRequest;
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager != null) {
            mProgress = 0;
            setUploadState(mIsBigFile ? UploadState.bigFileUploading : UploadState.smallFile);
            manager.uploadFile(uploadRequest, uploadCallBack);
        }
    }

    public void setUploadListener(UploadListener uploadListener) {
        Logger.i(TAG, "setUploadListener: mUploadListener = " + uploadListener);
        this.mUploadListener = uploadListener;
    }

    public FileResponse getResponse() {
        return mResponse[0];
    }

    /**
     * 重试
     */
    public void retry() {
        Logger.i(TAG, "retry: ");
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager == null) {
            return;
        }

        // A parse network error only restarts polling; the file itself was already uploaded.
        if (mUploadState == UploadState.parseNetworkException) {
            Logger.i(TAG, "retry: parse");
            mHandler.sendEmptyMessage(MSG_GET_FILE_STATUS_START);
            return;
        }

        final IFileUpload upload = GPTKit.instance.getFileUpload();
        // If the chunked upload can resume, the state is set to bigFileUploading regardless of
        // mIsBigFile; otherwise the request stored in GPTKitManager is sent again.
        if (upload != null && upload.isCanResumeChunkUploadFile()) {
            Logger.i(TAG, "retry: continue");
            manager.continueUploadFile();
            setUploadState(UploadState.bigFileUploading);
        } else {
            Logger.i(TAG, "retry: reupload");
            Logger.i("GPTKitManager", "reUpload: ");
            manager.uploadFile(manager.uploadRequest, manager.uploadCallback);
            setUploadState(mIsBigFile ? UploadState.bigFileUploading : UploadState.smallFile);
        }
    }

    /**
     * 重新上传
     */
    public void reUpload() {
        // Unlike retry, this re-sends the stored request without changing the upload state.
        GPTKitManager manager = GPTKitManager.Holder.INSTANCE;
        if (manager != null) {
            Logger.i("GPTKitManager", "reUpload: ");
            manager.uploadFile(manager.uploadRequest, manager.uploadCallback);
        }
    }

    /**
     * The static field is built on first access to this holder class, which getInstance triggers.
     */
    public static class InstanceHolder {
        public static FileUploadManager instance = new FileUploadManager();
    }

    /**
     * Receives SDK callbacks and forwards every result through mHandler, so the task callback and
     * listener are only invoked on the main thread.
     */
    public class UploadCallbackAdapter extends UploadFileCallback {

        private final FileUploadCallback taskCallback;
        private final File[] files;
        /**
         * Session id captured when the request was built, stored as the path's sid once the upload
         * succeeds.
         */
        private final String sessionId;
        private final File file;
        private final FileUploadManager manager;

        public UploadCallbackAdapter(FileUploadManager manager, FileUploadCallback taskCallback, File[] t, String sid, File file) {
            this.manager = manager;
            this.taskCallback = taskCallback;
            files = t;
            this.sessionId = sid;
            this.file = file;
        }

        public class SuccessNotifier implements Runnable {
            private final FileResponse response;
            private final UploadCallbackAdapter adapter;
            SuccessNotifier(UploadCallbackAdapter uploadCallbackAdapter, FileResponse fileResponse) {
                adapter = uploadCallbackAdapter;
                this.response = fileResponse;
            }

            @Override
            public void run() {
                // Everything is recorded under the original file's path, so a later uploadFile for
                // that path within 12 hours returns this response without sending again.
                adapter.manager.mSid = adapter.sessionId;
                adapter.manager.mSidMap.put(adapter.file.getPath(), adapter.manager.mSid);
                adapter.manager.mFileId = response.getFile_id();
                adapter.manager.mFileIdMap.put(adapter.file.getPath(), adapter.manager.mFileId);
                adapter.manager.mTaskId = response.getTask_id();
                adapter.manager.mLastSidTime = System.currentTimeMillis();
                adapter.manager.mTimeMap.put(adapter.file.getPath(), adapter.manager.mLastSidTime);
                adapter.manager.mResponse[0] = response;
                adapter.manager.mResponseMap.put(adapter.file.getPath(), response);
                // The success message is queued only after mResponse is set, so the Handler
                // delivers this response and not an earlier one.
                adapter.manager.mHandler.removeMessages(MSG_UPLOAD_FILE_SUCCESS);
                adapter.manager.mHandler.sendEmptyMessage(MSG_UPLOAD_FILE_SUCCESS);
                if (adapter.manager.mUploadListener != null) {
                    adapter.manager.mUploadListener.onSuccess();
                }
            }
        }

        @Override
        public void onSuccess(final FileResponse fileResponse) {
            Logger.i(TAG, "onSuccess: fileResponse = " + fileResponse);
            super.onSuccess(fileResponse);
            // The temporary copy is deleted as soon as the upload succeeds; the stored response
            // and maps do not refer to it.
            File tempFile = files[0];
            // 删除复制的文件
            if (tempFile != null) {
                tempFile.delete();
            }
            manager.mHandler.post(new SuccessNotifier(this, fileResponse));
        }

        public class FailNotifier implements Runnable {
            private final UploadRequest request;
            private final UploadCallbackAdapter adapter;
            private final FileResponse response;
            FailNotifier(UploadCallbackAdapter uploadCallbackAdapter, UploadRequest uploadRequest, FileResponse fileResponse) {
                adapter = uploadCallbackAdapter;
                request = uploadRequest;
                response = fileResponse;
            }

            @Override
            public void run() {
                // Fires for the callback given to this adapter, even if a later uploadFile has
                // since replaced mTaskCallback.
                if (taskCallback != null) {
                    taskCallback.onFail(request, response);
                }
                if (adapter.manager.mUploadListener != null) {
                    adapter.manager.mUploadListener.onError(response.getCode(), response.getMsg());
                }
            }
        }

        @Override
        public void onFail(final UploadRequest uploadRequest, final FileResponse fileResponse) {
            super.onFail(uploadRequest, fileResponse);
            Logger.i(TAG, "onFail: fileResponse = " + fileResponse);
            // Posting keeps the caller's failure handling on the main thread like every other
            // callback.
            manager.mHandler.post(new FailNotifier(this, uploadRequest, fileResponse));
        }

        public class MultiInFailNotifier implements Runnable {
            private final List<UploadRequest> requests;
            private final UploadCallbackAdapter adapter;
            private final List<FileResponse> responses;
            MultiInFailNotifier(UploadCallbackAdapter uploadCallbackAdapter, List<UploadRequest> uploadRequests, List<FileResponse> fileResponses) {
                adapter = uploadCallbackAdapter;
                requests = uploadRequests;
                responses = fileResponses;
            }

            @Override
            public void run() {
                if (taskCallback != null) {
                    taskCallback.onMultiInFail(requests, responses);
                }
            }
        }

        @Override
        public void onMultiInFail(final List<UploadRequest> uploadRequestList, final List<FileResponse> fileResponseList) {
            super.onMultiInFail(uploadRequestList, fileResponseList);
            // Both lists are handed to the task callback on the main thread as received.
            manager.mHandler.post(new MultiInFailNotifier(this, uploadRequestList, fileResponseList));
        }

        @Override
        public void onProgress(int progress) {
            Logger.i(TAG, "onProgress: progress = " + progress);
            super.onProgress(progress);
            //进度100时回调改为onSuccess
            if (progress >= 100) {
                return;
            }
            // Dropping the queued progress message leaves only the newest value pending, so bursts
            // of updates reach the callback as one.
            manager.mHandler.removeMessages(MSG_UPLOAD_FILE_PROGRESS);
            Message msg = Message.obtain();
            msg.what = MSG_UPLOAD_FILE_PROGRESS;
            msg.arg1 = progress;
            manager.mHandler.sendMessage(msg);
        }
    }
}
