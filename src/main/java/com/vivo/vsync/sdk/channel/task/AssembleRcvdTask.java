/*
 * Rebuilds a received business message on the receiving device and tracks the file transfers
 * attached to it. execute unpacks the AssembleModel payload and builds a Request, Response or
 * Notification from its type. It then creates one FileRcvdTask per ProcessFile left in the
 * UnpackUtil, acknowledges the original message to its origin, and completes at once when isEnd is
 * set. Otherwise, later messages arrive through onReceiveData: FtSetupRequest is routed to the
 * child task with the matching task id, and TaskEndRequest is acknowledged and then ends the task
 * with success or an error. A child task error fails this whole task.
 */
package com.vivo.vsync.sdk.channel.task;

import android.text.TextUtils;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.channel.task.message.FtSetupRequest;
import com.vivo.vsync.sdk.channel.task.message.TaskEndRequest;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收端的组装消息任务
 **/
public class AssembleRcvdTask extends BaseTask {
    private static final String TAG = "AssembleRcvdTask";
    private AssembleModel assembleModel;
    private Message originMessage;
    /**
     * Null until execute finds process files; getChildTaskByTaskId returns null while it is null.
     */
    private List<FileRcvdTask> childTaskList;
    /**
     * Shared by getIParcelData and execute: the process file list is read from it after the
     * payload is unpacked.
     */
    private UnpackUtil unpackUtil;


    private OnTaskListener childTaskListener = new OnTaskListener() {
        @Override
        public void onProgress(BaseTask task, long progress, long totalSize) {
        }

        @Override
        public void onSuccess(BaseTask task, Message message) {
            ProcessFile processFile = ((FileRcvdTask) task).processFile;
            LinkLogger.i(TAG, "onSuccess isAllTaskSuccess:" + isAllTaskSuccess());
        }

        @Override
        public void onError(BaseTask task, ErrorCode errorCode) {
            // One failed file transfer fails the whole assemble task with the same error code.
            AssembleRcvdTask.this.onTaskError(errorCode);
        }

        // True only when every child task has reached TaskState.SUCCESS; used here only for
        // logging, since completion comes from isEnd or a TaskEndRequest.
        private boolean isAllTaskSuccess() {
            for (BaseTask task : childTaskList) {
                LinkLogger.d(TAG, "isAllTaskSuccess:" + task);
                if (TaskState.SUCCESS != task.getTaskState()) {
                    return false;
                }
            }
            LinkLogger.i(TAG, "isAllTaskSuccess true");
            return true;
        }
    };


    public AssembleRcvdTask(AssembleModel message, Message originMessage) {
        this.originMessage = originMessage;
        this.assembleModel = message;
        unpackUtil = new UnpackUtil();
        // Task id comes from the received model, so the acknowledgements and the child
        // ProcessFiles carry that id.
        taskId = message.taskId;
    }

    private FileRcvdTask getChildTaskByTaskId(String subTaskId) {
        LinkLogger.d("getChildTaskByTaskId:" + subTaskId);
        FileRcvdTask wantTask = null;
        // Any exception while scanning, such as the list not existing yet, is logged and yields
        // null.
        try {
            for (FileRcvdTask task : childTaskList) {
                String id = task.getTaskId();
                if (id.equals(subTaskId)) {
                    wantTask = task;
                    break;
                }
            }
        } catch (Exception e) {
            LinkLogger.e("getTaskBySeqId exception:" + e);
        }
        return wantTask;
    }

    @Override
    public TaskDirection getDirection() {
        return TaskDirection.RECEIVER;
    }

    /**
     * Returns null when the class cannot be loaded; the exception is printed, not thrown.
     */
    public static Class getClass(String classString) {
        Class<?> cls = null;
        try {
            cls = Class.forName(classString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    private static IParcelData getIParcelData(UnpackUtil unpackUtil, AssembleModel assembleModel) {
        IParcelData iParcelData = null;
        String reflexKey = assembleModel.reflexKey;
        // A class registered in DeviceLinkManager under reflexKey wins, and className is only the
        // fallback. Any failure, including a failed cast to IParcelData, returns null.
        Class reflexKeyClass = DeviceLinkManager.getInstance().getModelReflexKey(reflexKey);
        try {
            if (reflexKeyClass == null) {
                reflexKeyClass = tryGetClass(assembleModel.className);
            } else {
                LinkLogger.d(TAG, "getIParcelData use reflexKeyClass:" + reflexKeyClass);
            }
            iParcelData = (IParcelData) unpackUtil.unPack(assembleModel.data, reflexKeyClass);
        } catch (Exception e) {
            LinkLogger.w(TAG, "getIParcelData exception:", e);
        }
        return iParcelData;
    }

    public static Class tryGetClass(String className) {
        Class<?> cls = null;
        try {
            // A null or empty name returns null without attempting a load.
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LinkLogger.w(TAG, "tryGetClass exception:", e);
        }
        return cls;
    }

    /**
     * Acknowledges a received message to its origin, with that message's seq id and this task id
     * as dataParams.
     */
    public void sendTaskEndResponse(Message message) {
        Response response = new Response.Builder()
                .action("ACTION_DEVICE_INNER_REQUEST")
                .remoteInfo(message.getOriginInfo())
                .seqId(message.getSeqId())
                .code(ErrorCode.SUCCESS.getCode())
                .dataParams(getTaskId())
                .build();
        InnerClientImp.getInstance().sendResponse(response);
    }

    @Override
    public void execute() {
        LinkLogger.i(TAG, TextBuilder.newBuilder("execute:")
                .append(assembleModel)
                .toString());
        IParcelData iParcelData = getIParcelData(unpackUtil, assembleModel);
        LinkLogger.i(TAG, "execute IParcelData :" + iParcelData);
        // type: 0 请求, 1 响应, 2 通知
        switch (assembleModel.type) {
            case 0: {
                messageAssemble = new Request.Builder()
                        .remoteInfo(originMessage.getRemoteInfo())
                        .originRemoteInfo(originMessage.getOriginInfo())
                        .action("ACTION_DEVICE_BUSINESS_DATA")
                        .modelVersion(originMessage.getModelVersion())
                        .seqId(assembleModel.seqId)
                        .build();
                messageAssemble.setDataParams(assembleModel.stringData);
                messageAssemble.setSubData(iParcelData);
                break;
            }
            case 1: {
                messageAssemble = new Response.Builder()
                        .code(assembleModel.code)
                        .remoteInfo(originMessage.getRemoteInfo())
                        .originRemoteInfo(originMessage.getOriginInfo())
                        .action("ACTION_DEVICE_BUSINESS_DATA")
                        .modelVersion(originMessage.getModelVersion())
                        .seqId(assembleModel.seqId)
                        .build();
                messageAssemble.setDataParams(assembleModel.stringData);
                messageAssemble.setSubData(iParcelData);
                break;
            }
            case 2: {
                messageAssemble = new Notification.Builder()
                        .remoteInfo(originMessage.getRemoteInfo())
                        .originRemoteInfo(originMessage.getOriginInfo())
                        .action("ACTION_DEVICE_BUSINESS_DATA")
                        .modelVersion(originMessage.getModelVersion())
                        .seqId(assembleModel.seqId)
                        .build();
                messageAssemble.setDataParams(assembleModel.stringData);
                messageAssemble.setSubData(iParcelData);
                break;
            }
            // Any other type leaves messageAssemble as it was.
            default:
                break;
        }
        // Must run after getIParcelData, which unpacks into this same UnpackUtil; when the list is
        // null, no child tasks are created.
        List<ProcessFile> taskProcessFiles = unpackUtil.processFileList;
        if (taskProcessFiles != null) {
            childTaskList = new ArrayList<>();
            for (ProcessFile task : taskProcessFiles) {
                LinkLogger.d(TAG, "create rcvdTask:" + task);
                // Each ProcessFile is tagged with this task id before its FileRcvdTask is created.
                task.baseTaskId = getTaskId();
                childTaskList.add(new FileRcvdTask(task, originMessage.getOriginInfo(), childTaskListener));
            }
        }
        // Acknowledges originMessage to its origin with the same fields sendTaskEndResponse would
        // use for it.
        Response response = new Response.Builder()
                .action("ACTION_DEVICE_INNER_REQUEST")
                .remoteInfo(originMessage.getOriginInfo())
                .seqId(originMessage.getSeqId())
                .code(ErrorCode.SUCCESS.getCode())
                .dataParams(getTaskId())
                .build();
        InnerClientImp.getInstance().sendResponse(response);
        // Without isEnd, the task stays open until a TaskEndRequest arrives in onReceiveData.
        if (assembleModel.isEnd) {
            LinkLogger.i(TAG, "execute assembleModel isEnd true");
            onTaskSuccess();
        } else {
            LinkLogger.w(TAG, "execute assembleModel isEnd false and wait other task");
        }
    }


    @Override
    public void onReceiveData(Message data) {
        IParcelData parcelData = data.getSubData();
        LinkLogger.i(TAG, "onReceiveData parcelData:" + parcelData);
        // Messages without sub data, or with a sub data type other than the two below, are
        // ignored.
        if (parcelData == null) {
            return;
        }
        if (parcelData instanceof FtSetupRequest) {
            FtSetupRequest ftSetupRequest = (FtSetupRequest) parcelData;
            String taskId = ftSetupRequest.taskId;
            FileRcvdTask task = getChildTaskByTaskId(taskId);
            if (task == null) {
                LinkLogger.w(TAG, "onReceiveData no child task for taskId:" + taskId);
                return;
            }
            task.onReceiveData(data);
        } else if (parcelData instanceof TaskEndRequest) {
            TaskEndRequest taskEndRequest = (TaskEndRequest) parcelData;
            // The end request is acknowledged before its result is applied, whatever the result
            // is.
            sendTaskEndResponse(data);
            int resultCode = taskEndRequest.resultCode;
            // A resultCode of 0 with action 0 succeeds, actions 1 or 2 fail with DATA_CANCEL, and
            // any other action does nothing. A non-zero resultCode is mapped through
            // ErrorCode.getCode.
            if (resultCode == 0) {
                int action = taskEndRequest.action;
                if (action == 0) {
                    onTaskSuccess();
                } else if (action == 1) {
                    onTaskError(ErrorCode.DATA_CANCEL);
                } else if (action == 2) {
                    onTaskError(ErrorCode.DATA_CANCEL);
                }
            } else {
                ErrorCode errorCode = ErrorCode.getCode(resultCode);
                onTaskError(errorCode);
            }
        }
    }

    @Override
    public boolean isAssembleTask() {
        return true;
    }

    /**
     * Reports the seq id of the assembled message, not the seq id of originMessage.
     */
    @Override
    public String getSeqId() {
        return assembleModel.seqId;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }
}
