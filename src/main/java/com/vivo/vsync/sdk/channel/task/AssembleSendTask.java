/*
 * Sends one outgoing message to a remote device as a task. The message's sub-data and string
 * parameters are packed into an AssembleModel and delivered by a synchronous inner request. If
 * packing yields files, that request is marked not-ended, and one FileSendTask per file is created
 * and run; each child reports through childTaskListener. Once every child is in SUCCESS state, an
 * asynchronous TaskEndRequest is sent, and its response completes this task. Without files, the
 * single synchronous request decides success or failure. Incoming FtSetupRequest and FtEndRequest
 * messages are routed to the child whose task id they carry, and the outcome goes to the message's
 * send listener and to tracking.
 */
package com.vivo.vsync.sdk.channel.task;

import android.text.TextUtils;

import com.vivo.vsync.sdk.Callback;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.annotation.ReflexKey;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.channel.task.message.FtEndRequest;
import com.vivo.vsync.sdk.channel.task.message.FtSetupRequest;
import com.vivo.vsync.sdk.channel.task.message.TaskEndRequest;
import com.vivo.vsync.sdk.data.IMessageSendListener;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.track.TrackerUtil;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;
import com.vivo.vsync.sdk.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AssembleSendTask extends BaseTask {
    private static final String TAG = "AssembleSendTask";
    /**
     * Stays empty until the first synchronous request in execute succeeds with files; only then is
     * it filled, one child per packed file.
     */
    public List<FileSendTask> childTasks;
    private long startTime;

    /**
     * These three counts go only to tracking: the number of packed files, 1 if the string
     * parameters are non-empty, and 1 if sub-data is present. Each stays 0 when its case does not
     * occur or execution fails before it is set.
     */
    private int fileCount;
    private int substringCount;
    private int subDataCount;

    private PackUtil packUtil;

    /**
     * Flips to true once, so only the first child error reaches onTaskError; with three failing
     * children, the second and third are only logged.
     */
    private final AtomicBoolean childErrorReported = new AtomicBoolean(false);

    private OnTaskListener childTaskListener = new OnTaskListener() {
        @Override
        public void onProgress(BaseTask task, long current, long total) {
        }

        @Override
        public void onError(BaseTask task, ErrorCode errorCode) {
            LinkLogger.e(TAG, "childTaskListener onError:" + task + "," + errorCode);
            // The CANCEL check comes first, so errors raised while cancelling leave the flag unset
            // and do not report a failure on top of the cancel.
            if (getTaskState() == TaskState.CANCEL || !childErrorReported.compareAndSet(false, true)) {
                return;
            }
            onTaskError(errorCode);
        }


        @Override
        public void onSuccess(BaseTask task, Message message) {

            // Every child success re-checks all children, so only a callback that finds every
            // child in SUCCESS sends the end request.
            if (isAllTaskSuccess()) {
                LinkLogger.i(TAG, "childTaskListener onSuccess all success");
                if (getTaskState() == TaskState.CANCEL) {
                    LinkLogger.w(TAG, "childTaskListener onSuccess all success,but now is cancel state");
                    return;
                }

                // Action 0 marks normal completion; cancelTask sends the same request with action
                // 1.
                sendEndRequest(0);
            } else {
                LinkLogger.d(TAG, "childTaskListener onSuccess not all success");
            }
        }

    };

    public AssembleSendTask(Message messageAssemble) {
        super();
        this.messageAssemble = messageAssemble;
        childTasks = new ArrayList<>();
        // A fresh sequence id, independent of the message's seqId, which getSeqId returns instead.
        taskId = SeqGeneratorUtils.getInstance().genSeqId();
        // Built over the message; packData in execute fills both the packed data and the file list
        // read afterwards.
        packUtil = new PackUtil(messageAssemble);
    }


    private FileSendTask createTaskByFile(ProcessFile processFile) {
        // Children share this task's remote info and report to childTaskListener, not to this
        // task's own listeners.
        FileSendTask fileSendTask = new FileSendTask(processFile, messageAssemble.getRemoteInfo(), childTaskListener);
        return fileSendTask;
    }

    private static Field[] filter(Field[] origin) {
        List<Field> list = new ArrayList<>();

        Field[] state = new Field[list.size()];
        for (int i = 0; i < list.size(); i++) {
            state[i] = list.get(i);
        }

        return state;
    }

    /**
     * A linear scan by child task id; an unknown id, or any exception during the scan, yields
     * null.
     */
    private FileSendTask getChildTaskByTaskId(String taskId) {
        LinkLogger.d("getChildTaskByTaskId:" + taskId);
        try {
            for (FileSendTask fileTask : childTasks) {
                if (fileTask.getTaskId().equals(taskId)) {
                    return fileTask;
                }
            }
        } catch (Exception e) {
            LinkLogger.e("getTaskBySeqId exception:" + e);
        }
        return null;
    }

    private List<ProcessFile> getTaskList() {
        List<ProcessFile> result = new ArrayList<>();
        for (FileSendTask task : childTasks) {
            result.add(task.getProcessFile());
        }
        return result;
    }

    /**
     * An empty child list yields true.
     */
    private boolean isAllTaskSuccess() {
        for (BaseTask task : childTasks) {
            if (TaskState.SUCCESS != task.getTaskState()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getSeqId() {
        return messageAssemble.getSeqId();
    }

    @Override
    public boolean isAssembleTask() {
        return true;
    }



    private void sendEndRequest(int action) {

        LinkLogger.i(TAG, "sendEndRequest action:" + action);

        TaskEndRequest request = new TaskEndRequest();
        // The end request carries the message's seqId and this task's own id, and its resultCode
        // is SUCCESS for both actions.
        request.seqId = getSeqId();

        request.taskId = getTaskId();
        request.resultCode = ErrorCode.SUCCESS.getCode();
        request.action = action;
        // 发送TaskEndRequest请求,异步调用
        Request endRequest = new Request.Builder()
                .action("ACTION_DEVICE_INNER_REQUEST")
                .remoteInfo(messageAssemble.getRemoteInfo())
                .originRemoteInfo(Util.getLocalRemoteInfo(messageAssemble.getRemoteInfo()))
                .subData(request)
                .dataParams(getTaskId())
                .build();
        // The callback calls onTaskSuccess without inspecting the response, so the cancel path
        // (action 1) also ends in onTaskSuccess.
        InnerClientImp.getInstance().callAsync(endRequest, new Callback() {
            @Override
            public void onResponse(Response innerResponse) {
                LinkLogger.i(TAG, "sendEndRequest response:" + innerResponse);
                onTaskSuccess();
            }
        });
    }

    @Override
    public void execute() {
        // Any exception in the steps below, including a null dereference from an uncached device,
        // is reported as LOGIC_ERROR.
        try {
            LinkLogger.d(TAG, "execute");
            startTime = System.currentTimeMillis();
            String strData = messageAssemble.getDataParams();
            IParcelData subData = messageAssemble.getSubData();
            AssembleModel assembleModel = new AssembleModel();
            if (subData != null) {
                assembleModel.className = subData.getObjectName();
                subDataCount = 1;
                // When the sub-data's class carries ReflexKey, its key travels in the model
                // alongside the class name.
                if (subData.getClass().isAnnotationPresent(ReflexKey.class)) {
                    ReflexKey reflexKey = subData.getClass().getAnnotation(ReflexKey.class);
                    assembleModel.reflexKey = reflexKey.key();
                }
            }

            // Only a Response contributes a result code; for other messages, code keeps its
            // default.
            if (messageAssemble instanceof Response) {
                assembleModel.code = ((Response) messageAssemble).getCode();
            }

            assembleModel.seqId = messageAssemble.getSeqId();
            assembleModel.stringData = strData;
            assembleModel.taskId = taskId;


            // substringCount is set after packing but before the error check, so a failed pack is
            // still tracked with it.
            ErrorCode errorCode = packUtil.packData(subData);
            if (!TextUtils.isEmpty(strData)) {
                substringCount = 1;
            }
            if (errorCode != ErrorCode.SUCCESS) {
                LinkLogger.e(TAG, "execute packData error:" + errorCode);
                onTaskError(errorCode);
                return;
            }

            assembleModel.data = packUtil.getData();
            assembleModel.type = messageAssemble.getType();
            List<ProcessFile> processFileList = packUtil.getTaskProcessFiles();
            assembleModel.taskProcessFiles = processFileList;

            // The device's frame type code selects the origin remote info used for the outgoing
            // request.
            IDevice device = DeviceCache.getInstance().getDeviceById(messageAssemble.getRemoteInfo().getDeviceId());
            int fromType = device.getFrameType().getCode();
            RemoteInfo originRemoteInfo = DeviceLinkManager.getInstance().getOriginRemoteInfo(fromType);

            // 解析subData和DataParams发到对端，由对端处理
            if (processFileList != null && processFileList.size() > 0) {
                // isEnd false tells the peer that file transfers follow. fileCount is set before
                // the call, so a failure is tracked with the file count.
                assembleModel.isEnd = false;

                fileCount = processFileList.size();

                Request request = new Request.Builder()
                        .action("ACTION_DEVICE_INNER_REQUEST")
                        .remoteInfo(messageAssemble.getRemoteInfo())
                        .originRemoteInfo(originRemoteInfo)
                        .subData(assembleModel)
                        .build();
                // This blocks until the peer replies. A non-success code fails the whole task
                // before any child exists.
                Response response = InnerClientImp.getInstance().callSync(request);

                ErrorCode ec = ErrorCode.getCode(response.getCode());
                if (response.getCode() != ErrorCode.SUCCESS.getCode()) {
                    LinkLogger.e(TAG, "AssembleSendTask send data error:" + ec);
                    onTaskError(ec);
                    return;
                }

                // 单独处理多个file
                for (ProcessFile processFile : processFileList) {
                    // Each file records this task's id as its base id before its child task is
                    // built.
                    processFile.baseTaskId = getTaskId();
                    FileSendTask fileSendTask = createTaskByFile(processFile);

                    childTasks.add(fileSendTask);
                }

                // All children are added before any runs, so a child that succeeds quickly is
                // checked against the full list; a partial list could pass isAllTaskSuccess too
                // early.
                for (FileSendTask task : childTasks) {
                    task.execute();
                }


            } else {
                // isEnd true tells the peer this single request is the whole message, so its reply
                // settles the task directly.
                assembleModel.isEnd = true;

                // 无文件时同步发送全部数据
                Request request = new Request.Builder()
                        .action("ACTION_DEVICE_INNER_REQUEST")
                        .remoteInfo(messageAssemble.getRemoteInfo())
                        .originRemoteInfo(originRemoteInfo)
                        .subData(assembleModel)
                        .build();
                Response response = InnerClientImp.getInstance().callSync(request);

                ErrorCode ec = ErrorCode.getCode(response.getCode());
                if (response.getCode() == ErrorCode.SUCCESS.getCode()) {
                    LinkLogger.i(TAG, "AssembleSendTask send data success");
                    onTaskSuccess();
                } else {
                    LinkLogger.e(TAG, "AssembleSendTask send data error:" + ec);
                    onTaskError(ec);
                }

            }

        } catch (Exception e) {
            LinkLogger.e(TAG, "execute", e);
            onTaskError(ErrorCode.LOGIC_ERROR);
        }
    }

    @Override
    public void onReceiveData(Message message) {
        IParcelData parcelData = message.getSubData();
        LinkLogger.d(TAG, "onReceiveData parcelData:" + parcelData);
        // Messages without sub-data cannot be matched to a child and are ignored.
        if (null == parcelData) {
            return;
        }

        if (parcelData instanceof FtSetupRequest) {
            FtSetupRequest ftSetupRequest = (FtSetupRequest) parcelData;
            // This looks up which child the message belongs to by the task id it carries. An
            // unknown id finds no child, and the message is dropped.
            FileSendTask selfTask = getChildTaskByTaskId(ftSetupRequest.taskId);
            if (selfTask != null) {
                selfTask.onReceiveData(message);
            }
        } else if (parcelData instanceof FtEndRequest) {
            FtEndRequest ftEndRequest = (FtEndRequest) parcelData;

            // End requests are routed the same way, by the child task id they carry.
            FileSendTask selfAssemblyTask = getChildTaskByTaskId(ftEndRequest.taskId);
            if (selfAssemblyTask != null) {
                selfAssemblyTask.onReceiveData(message);
            }

        } else {
            LinkLogger.d(TAG, "onReceiveData do nothing:");
        }
    }

    @Override
    public void onTaskError(ErrorCode errorCode) {

        // Registered task listeners are notified first, then the message's send listener, then
        // tracking.
        super.onTaskError(errorCode);
        IMessageSendListener messageSendListener = messageAssemble.getMessageSendListener();
        if (messageSendListener != null) {
            LinkLogger.d(TAG, "onTaskError messageSendListener callback:" + errorCode);
            messageSendListener.onSendFail(errorCode);
        } else {
            LinkLogger.d(TAG, "onTaskError messageSendListener callback =null");
        }


        TrackerUtil.trackAssembleRequestFail(errorCode.getCode(), fileCount, substringCount, subDataCount);

    }

    @Override
    public void onTaskSuccess() {
        super.onTaskSuccess();
        IMessageSendListener messageSendListener = messageAssemble.getMessageSendListener();
        if (messageSendListener != null) {
            LinkLogger.d(TAG, "onTaskSuccess messageSendListener callback success");
            // Elapsed time is measured separately here and for tracking below, so the two values
            // may differ slightly.
            messageSendListener.onSendSuccess(System.currentTimeMillis() - startTime);
        } else {
            LinkLogger.d(TAG, "onTaskSuccess messageSendListener callback =null");
        }


        TrackerUtil.trackAssembleRequestSuccess(System.currentTimeMillis() - startTime, fileCount, substringCount, subDataCount);

    }

    @Override
    public TaskDirection getDirection() {
        return TaskDirection.SEND;
    }


    @Override
    public void cancelTask() {
        // State is set to CANCEL before children are cancelled, so child errors and all-success
        // checks triggered by the cancel are ignored by childTaskListener.
        setTaskState(TaskState.CANCEL);
        if (childTasks != null) {
            for (FileSendTask task : childTasks) {
                task.cancelTask();
            }
        }
        // Action 1 is sent even when no children were created.
        sendEndRequest(1);
    }


}
