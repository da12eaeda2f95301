/*
 * Process-wide singleton that registers with ChannelCore to receive inner device data and keeps
 * the list of live tasks. Incoming inner requests either start an AssembleRcvdTask from an
 * unpacked AssembleModel or go to the existing task whose task id equals the message's data
 * params. Inner responses go to InnerClientImp. Tasks run on a thread pool and leave the list when
 * they report success or error; a successful received assemble is passed to the registered
 * receivers by message type.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.IDataReceiver;
import com.vivo.vsync.sdk.IResponseReceiver;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.IProcessReceiver;
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.inner.InnerClientImp;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class InnerTaskManager {

    private static final String TAG = "InnerTaskManager";

    /**
     * A cached pool makes threads as needed, so a task whose execute blocks does not hold up the
     * others. For example, FileSendTask can wait up to 30 s.
     */
    private ExecutorService mTaskExecutor = Executors.newCachedThreadPool();

    /**
     * Copy-on-write lets lookups iterate while pool threads remove finished tasks, without
     * ConcurrentModificationException.
     */
    private List<BaseTask> taskList = new CopyOnWriteArrayList<BaseTask>();
    /**
     * Both receivers may be null until registered; onTaskListener then only logs a warning.
     */
    private IDataReceiver dataReceiver;
    private IResponseReceiver responseReceiver;

    /**
     * ACTION_DEVICE_INNER_DISCONNECT is handled exactly like ACTION_DEVICE_INNER_REQUEST. A type
     * of 0 is turned into a request and 1 into a response; any other type is dropped without a
     * log.
     */
    private IProcessReceiver innerProcessReceiver = new IProcessReceiver() {
        @Override
        public void onReceiveData(ProcessData processingData) {
            LinkLogger.d(TAG, "onReceiveData:" + processingData);
            int type;
            if (processingData.action.equals("ACTION_DEVICE_INNER_REQUEST")) {
                type = processingData.type;
                if (type == 0) {
                    Request request = MessageUtil.transferToRequest(processingData);
                    // An AssembleModel payload starts a new receive task; any other payload is a
                    // follow-up for a task already in the list.
                    if (processingData.objType.equals(AssembleModel.class.getName())) {
                        LinkLogger.d(TAG, "onReceiveData objType " + "AssembleModel");
                        AssembleModel assembleModel = new UnpackUtil().unPack(processingData.subData, AssembleModel.class);
                        // A payload that fails to unpack is dropped with no reply to the sender.
                        if (assembleModel == null) {
                            LinkLogger.e(TAG, "onReceiveData objType AssembleModel=" + "null");
                            return;
                        }

                        AssembleRcvdTask task = transferAssembleTask(assembleModel, request);
                        addTask(task);

                    } else {
                        LinkLogger.d(TAG, "onReceiveData objType others");
                        Message message = MessageUtil.transferToMessage(processingData);
                        // A follow-up with no matching task id is ignored.
                        BaseTask task = getTaskByTaskId(message.getDataParams());
                        LinkLogger.d(TAG, "onReceiveData objType task:" + task);
                        if (task != null) {
                            task.onReceiveData(message);
                        }
                    }
                } else if (type == 1) {
                    Response response = MessageUtil.transferToResponse(processingData);
                    InnerClientImp.getInstance().onReceiveData(response);
                }
            } else if (processingData.action.equals("ACTION_DEVICE_INNER_DISCONNECT")) {
                type = processingData.type;
                if (type == 0) {
                    Request request = MessageUtil.transferToRequest(processingData);
                    if (processingData.objType.equals(AssembleModel.class.getName())) {
                        LinkLogger.d(TAG, "onReceiveData objType " + "AssembleModel");
                        AssembleModel assembleModel = new UnpackUtil().unPack(processingData.subData, AssembleModel.class);
                        if (assembleModel == null) {
                            LinkLogger.e(TAG, "onReceiveData objType AssembleModel=" + "null");
                            return;
                        }

                        AssembleRcvdTask task = transferAssembleTask(assembleModel, request);
                        addTask(task);

                    } else {
                        LinkLogger.d(TAG, "onReceiveData objType others");
                        Message message = MessageUtil.transferToMessage(processingData);
                        BaseTask task = getTaskByTaskId(message.getDataParams());
                        LinkLogger.d(TAG, "onReceiveData objType task:" + task);
                        if (task != null) {
                            task.onReceiveData(message);
                        }
                    }
                } else if (type == 1) {
                    Response response = MessageUtil.transferToResponse(processingData);
                    InnerClientImp.getInstance().onReceiveData(response);
                }
            } else {
                LinkLogger.e(TAG, "onReceiveData cannot support data");
            }

        }
    };

    /**
     * Only AssembleRcvdTask results are delivered. Type 0 goes as a Request to dataReceiver, 1 as
     * a Response to responseReceiver and 2 as a Notification to dataReceiver; other types are not
     * delivered. Every task, of any kind, is removed on success.
     */
    private OnTaskListener onTaskListener = new OnTaskListener() {
        @Override
        public void onSuccess(BaseTask baseTask, Message message) {
            LinkLogger.i(TAG, "onTaskListener onSuccess:" + baseTask);
            if (baseTask instanceof AssembleRcvdTask) {
                if (message.getType() == 0) {
                    if (dataReceiver != null) {
                        dataReceiver.onReceiveRequest((Request) message);
                    } else {
                        LinkLogger.w(TAG, "ChannelCore dataReceiver receiver = null");
                    }
                } else if (message.getType() == 1) {
                    if (responseReceiver != null) {
                        responseReceiver.onReceiveData((Response) message);
                    } else {
                        LinkLogger.w(TAG, "ChannelCore responseReceiver receiver = null");
                    }
                } else if (message.getType() == 2) {
                    if (dataReceiver != null) {
                        dataReceiver.onReceiveNotification((Notification) message);
                    } else {
                        LinkLogger.w(TAG, "ChannelCore responseReceiver receiver = null");
                    }
                }
            }
            removeTask(baseTask);
        }

        @Override
        public void onProgress(BaseTask baseTask, long currentLen, long totalLen) {

        }

        @Override
        public void onError(BaseTask baseTask, ErrorCode errorCode) {
            LinkLogger.e(TAG, "onError:" + baseTask + ",errorCode=" + errorCode);
            baseTask.addOnTaskListener(null);
            removeTask(baseTask);
        }
    };

    /**
     * The holder class is initialized on the first getInstance call, so the manager is built, and
     * registered with ChannelCore, lazily and only once under JVM class-init locking.
     */
    public static class SingletonInstance {
        private static InnerTaskManager instance = new InnerTaskManager();

        private SingletonInstance() {}
    }

    public static InnerTaskManager getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Inner data is received only from the first getInstance call onward.
     */
    private InnerTaskManager() {
        ChannelCore.getInstance().registerInnerDataReceiver(innerProcessReceiver);
    }

    /**
     * The task is listed and given the manager's listener before execute is submitted. This way
     * follow-up messages arriving while it runs can be routed to it, and its completion removes
     * it.
     */
    private void addTask(final BaseTask baseTask) {
        LinkLogger.d(TAG, "addTask:" + baseTask);
        taskList.add(baseTask);
        baseTask.addOnTaskListener(onTaskListener);
        mTaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                baseTask.execute();
            }
        });
    }

    /**
     * The first match wins, so with duplicate seq ids the earliest-added task is returned. An
     * exception, such as a task with a null seq id, ends the whole search and returns null.
     */
    private BaseTask getTaskBySeqId(String seqId) {
        LinkLogger.d(TAG, "getTaskBySeqId:" + seqId);
        try {
            for (BaseTask task : taskList) {
                if (task.getSeqId().equals(seqId)) {
                    return task;
                }
            }
        } catch (Exception e) {
            LinkLogger.e(TAG, "getTaskBySeqId exception:" + e);
        }

        return null;
    }

    /**
     * Same search by task id, with the same rules for duplicates and exceptions.
     */
    private BaseTask getTaskByTaskId(String taskId) {
        LinkLogger.d(TAG, "getTaskByTaskId:" + taskId);
        try {
            for (BaseTask task : taskList) {
                if (task.getTaskId().equals(taskId)) {
                    return task;
                }
            }
        } catch (Exception e) {
            LinkLogger.e(TAG, "getTaskByTaskId exception:" + e);
        }
        return null;
    }

    /**
     * Removing a task that is not in the list does nothing.
     */
    private void removeTask(BaseTask baseTask) {
        taskList.remove(baseTask);
    }

    private AssembleRcvdTask transferAssembleTask(AssembleModel assembleModel, Request request) {
        AssembleRcvdTask assembleRcvdTask = new AssembleRcvdTask(assembleModel, request);
        return assembleRcvdTask;
    }

    /**
     * Only tasks still in the list can be cancelled; what cancelling does is up to each task's
     * cancelTask.
     */
    public void cancelMessage(String seqId) {
        LinkLogger.i(TAG, "cancelMessage:" + seqId);
        BaseTask task = getTaskBySeqId(seqId);
        if (task != null) {
            task.cancelTask();
        } else {
            LinkLogger.w(TAG, "cancelMessage fail");
        }
    }

    /**
     * The caller's listener is attached before addTask attaches the manager's own.
     */
    public void executeMessage(Message message, OnTaskListener onTaskListener) {
        BaseTask baseTask = new AssembleSendTask(message);
        baseTask.addOnTaskListener(onTaskListener);
        addTask(baseTask);
    }

    /**
     * Replaces any earlier receiver; passing null stops delivery of requests and notifications.
     */
    public void registerDataReceiver(IDataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    /**
     * Replaces any earlier receiver; passing null stops delivery of received responses.
     */
    public void registerResponseReceiver(IResponseReceiver responseReceiver) {
        this.responseReceiver = responseReceiver;
    }


}
