/*
 * Implements the client side of a bound-service API. Each public call starts or checks the bind,
 * wraps the caller's listener in a binder stub, and posts a Runnable to a private work thread.
 * That Runnable forwards the request to the remote IClient once it exists. Binding is coordinated
 * by tryBindService, a one-shot CountDownLatch and the serviceConnection callbacks, so queued
 * runnables block in waitForConnection until the bind attempt ends. Each request carries a
 * Messenger whose main-looper Handler turns the reply Bundle ("res" status, optional "exc"
 * exception and "extra" values) into the outcome of the returned TaskImpl. Payloads whose type is
 * not 1 run on a separate payload thread, and currentPayload is shared so cancelTransmit and
 * disconnect callbacks can stop a blocking flush.
 */
package com.vivo.connect.sdk.client;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.connbase.IAccountLoginCallback;
import com.vivo.connbase.IAccountsUpdateCallback;
import com.vivo.connbase.IAdvertiseCallback;
import com.vivo.connbase.ICheckAuthorizationCallback;
import com.vivo.connbase.ICheckConnectInfoCallback;
import com.vivo.connbase.ICheckSessionCallback;
import com.vivo.connbase.IClient;
import com.vivo.connbase.IConnectionCallback;
import com.vivo.connbase.IPayloadCallback;
import com.vivo.connbase.IScanCallback;
import com.vivo.connect.AccountLoginCallback;
import com.vivo.connect.AccountsUpdateCallback;
import com.vivo.connect.CheckAuthorizationCallback;
import com.vivo.connect.CheckConnectStateCallback;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.ConnectClient;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectServiceListener;
import com.vivo.connect.ConnectionCallback;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.utils.Preconditions;
import com.vivo.connect.sdk.config.AdvertiseConfig2;
import com.vivo.connect.sdk.task.TaskImpl;
import com.vivo.connect.sdk.util2.ConnbaseVersion;
import com.vivo.connect.sdk.util2.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

/**
 * The implement for ConnectClient
 */
public class ConnectClientImpl extends ConnectClient implements IBinder.DeathRecipient {

    /**
     * The action, package and class are used together by bindConnectService; setting the explicit
     * component makes the bind target exactly this service class instead of resolving it by action
     * alone.
     */
    public static final String LOG_TAG = "ConnectClientImpl";
    public static final String SERVICE_ACTION = "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";
    public static final String SERVICE_PACKAGE = "com.vivo.connbase";
    public static final String SERVICE_CLASS = "com.vivo.connbase.VivoConnectService";

    /**
     * Key read inside the reply's "extra" Bundle by createStringMessenger and
     * createBooleanMessenger to obtain the returned value.
     */
    public static final String EXTRA_KEY_1 = "extra_1";

    /**
     * Upper bound on rebinds made by binderDied. retryCount starts at 0, so the first four deaths
     * (counts 0 to 3) each trigger a rebind, and a fifth death only logs.
     */
    public static final int MAX_RETRIES = 4;

    /**
     * connectbase sdk提供的服务.
     */
    public volatile IClient connectApi;

    /**
     * 上下文
     */
    public WeakReference<Context> contextRef;

    /**
     * 是否已绑定connectbase的服务
     */
    public boolean bound = false;

    /**
     * 本地用于处理Connect工作流的线程.
     */
    public HandlerThread workThread;

    /**
     * One-shot gate between tryBindService and waitForConnection. A fresh latch with count 1 is
     * created for each bind attempt and counted down by finishBinding, whether the bind connected
     * or failed. It is volatile because it is replaced under the monitor but read on the work
     * thread without it.
     */
    public volatile CountDownLatch connectLatch;

    /**
     * True only between the start of a bind in tryBindService and finishBinding. While it is set,
     * further tryBindService calls do not start a second bind; they report success, and their
     * runnables wait on the same latch.
     */
    public volatile boolean binding = false;

    /**
     * Counts the rebinds attempted by binderDied. No method in this class resets it, so the
     * MAX_RETRIES limit applies over the whole lifetime of the instance.
     */
    public int retryCount = 0;

    public ExecutorService executor;

    /**
     * Notified from onServiceDisconnected. It may be null, in which case that notification is
     * skipped.
     */
    public ConnectServiceListener serviceListener;

    /**
     * Suffix for thread names, incremented each time ensureThreads builds a new pair. Rebuilt
     * threads are therefore named ConnSDKWorkThread1, payloadThread1 and so on.
     */
    public int threadIndex = 0;

    /**
     * Handler on workThread. Most requests post here, so they run one at a time in posting order,
     * and a request blocked in waitForConnection holds up every request queued behind it.
     */
    public Handler workHandler;

    /**
     * 本地用于处理文件传送数据的线程.文件传送由于包含Flush操作，会阻塞接口调用线程.
     */
    public HandlerThread payloadThread;

    /**
     * 本地用于处理Payload的线程
     */
    public Handler payloadHandler;

    /**
     * 当前正在发送的payload
     */
    public volatile Payload currentPayload;

    /**
     * Holds the context weakly, so getContext returns null once it is collected. Threads are
     * started here, before any call, so workHandler and payloadHandler exist before the first
     * post. tryBindService rebuilds them later if needed.
     */
    public ConnectClientImpl(Context context) {
        contextRef = new WeakReference<>(context);
        ensureThreads();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Accepts an incoming connection described by commonOptions, which is serialised to JSON. It
     * registers a payload stub that converts the service's JSON into Payload and transfer-update
     * objects for payloadCallback. The returned task fails at once with code 403 if binding cannot
     * start; otherwise the void messenger resolves it from the reply status. commonOptions must be
     * non-null, because toString is called before any check.
     */
    @Override
    public Task<Void> acceptConnection(CommonOptions commonOptions, PayloadCallback payloadCallback) {
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOptions.toString());
        EasyLog.i(LOG_TAG, "acceptConnection:" + commonOptions.getDeviceId() + ", payloadCallback:" + payloadCallback);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        // The stub is handed to the service with the accept request. A null payloadCallback is
        // tolerated: events are then dropped, except that file descriptors are still closed.
        final IPayloadCallback internalCallback = new IPayloadCallback.Stub() {
            @Override
            public void onPayloadReceived(String targetId, String payloadJson) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadReceived(targetId, JsonUtils.parsePayload(payloadJson));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String targetId, String payloadTransferUpdateJson) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadTransferUpdate  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadTransferUpdate(targetId, JsonUtils.parsePayloadTransferUpdate(payloadTransferUpdateJson));
                }
            }

            @Override
            public void onFileReceived(String targetId, String payloadJson, ParcelFileDescriptor fd) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onFileReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    // Wrapping the descriptor in an AutoCloseInputStream hands it to the receiver,
                    // so closing the stream closes the descriptor.
                    ParcelFileDescriptor.AutoCloseInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd);
                    payloadCallback.onFileReceived(targetId, JsonUtils.parsePayload(payloadJson), in);
                } else if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "close fd error:" + e);
                    }
                }
            }
        };
        EasyLog.i(LOG_TAG, "acceptConnection  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + internalCallback);

        // Runs on workThread. It calls the service directly when already connected; otherwise it
        // blocks in waitForConnection and calls the service only if the bind produced one.
        // Exceptions are logged, and nothing here fails the task, which resolves only through the
        // messenger reply.
        Runnable acceptRunnable = new Runnable() {

            // Used only as the log tag passed to waitForConnection, identifying which request was
            // waiting. A static constant is allowed in this anonymous class because it is a
            // compile-time constant.
            public static final String THREAD_NAME = ":acceptConnectionRunnable1";

            @Override
            public void run() {
                try {
                    // connectApi is volatile, so this worker sees the interface stored by
                    // onServiceConnected on the main thread without taking a lock.
                    if (connectApi != null) {
                        connectApi.acceptConnectionParames(messenger, JsonUtils.toJson(commonOptions), internalCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.acceptConnectionParames(messenger, JsonUtils.toJson(commonOptions), internalCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "accept connection error:" + e);
                }
            }
        };
        workHandler.post(acceptRunnable);
        return completeTask;

    }

    /**
     * Same flow as the CommonOptions overload. It passes serviceId and targetId as separate
     * arguments to the service's acceptConnection instead of a JSON options string.
     */
    @Override
    public Task<Void> acceptConnection(final String serviceId, final String targetId, final PayloadCallback payloadCallback) {
        EasyLog.i(LOG_TAG, "acceptConnection:" + targetId + ", payloadCallback:" + payloadCallback);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        // Forwards events exactly as the other overload does. JSON from the service is parsed by
        // JsonUtils before it reaches payloadCallback, and each received file descriptor is either
        // wrapped for the callback or closed.
        final IPayloadCallback internalCallback = new IPayloadCallback.Stub() {
            @Override
            public void onPayloadReceived(String targetId, String payloadJson) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadReceived(targetId, JsonUtils.parsePayload(payloadJson));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String targetId, String payloadTransferUpdateJson) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onPayloadTransferUpdate  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    payloadCallback.onPayloadTransferUpdate(targetId, JsonUtils.parsePayloadTransferUpdate(payloadTransferUpdateJson));
                }
            }

            @Override
            public void onFileReceived(String targetId, String payloadJson, ParcelFileDescriptor fd) {
                if (payloadCallback != null) {
                    EasyLog.i(LOG_TAG, "onFileReceived  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + this);
                    ParcelFileDescriptor.AutoCloseInputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd);
                    payloadCallback.onFileReceived(targetId, JsonUtils.parsePayload(payloadJson), in);
                } else if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "close fd error:" + e);
                    }
                }
            }
        };
        EasyLog.i(LOG_TAG, "acceptConnection  payloadCallback:" + payloadCallback + ", IPayloadCallback:" + internalCallback);

        // Posted to workThread so the caller never blocks on the bind. The stub built above is
        // passed to the service in this same call.
        Runnable acceptRunnable = new Runnable() {

            public static final String THREAD_NAME = ":acceptConnectionRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.acceptConnection(messenger, serviceId, targetId, internalCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.acceptConnection(messenger, serviceId, targetId, internalCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "accept connection error:" + e);
                }
            }
        };
        workHandler.post(acceptRunnable);
        return completeTask;
    }

    /**
     * Fire-and-forget. A no-op messenger consumes the reply, so the caller learns nothing of the
     * outcome, and if binding cannot start the call only logs and returns.
     */
    @Override
    public void addAdvertiseConfig(AdvertiseConfig2 config) {
        EasyLog.i(LOG_TAG, "addAdvertiseConfig:" + config.getServiceId());

        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();

        Runnable addRunnable = new Runnable() {
            public static final String THREAD_NAME = ":addAdvertiseConfigRunnable";

            @Override
            public void run() {
                try {
                    // A fresh Gson serialises the config inside the runnable, so the config's
                    // state when the runnable executes, not when the method was called, is what
                    // gets sent.
                    Gson gson = new Gson();
                    String json = gson.toJson(config);
                    if (connectApi != null) {
                        connectApi.addAdvertisingConfig(messenger, json);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.addAdvertisingConfig(messenger, json);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "addAdvertiseConfig error:" + e);
                }
            }
        };
        workHandler.post(addRunnable);
    }

    /**
     * Called through the binder when the service's process dies. It unlinks this recipient and
     * tears down through release (unbind, quit both threads, clear connectApi). While retryCount
     * is below MAX_RETRIES it then calls tryBindService, which sees connectApi null, starts a new
     * bind with a fresh latch, and rebuilds the threads if bindService succeeds.
     */
    @Override
    public void binderDied() {
        EasyLog.i(LOG_TAG, "binderDied");
        // Unlinking has to happen before release, because release nulls connectApi and the binder
        // would no longer be reachable here.
        if (connectApi != null) {
            IBinder service = connectApi.asBinder();
            service.unlinkToDeath(this, 0);
        }
        release();
        if (retryCount < MAX_RETRIES) {
            EasyLog.i(LOG_TAG, "binderDied retryCount:" + retryCount);
            tryBindService();
            // Incremented whether or not tryBindService succeeded, so each death uses up one
            // attempt.
            retryCount++;
        } else {
            EasyLog.i(LOG_TAG, "exceeded maximum number of retries");
        }

    }

    /**
     * Asks the service to cancel transfer transferId. If that id belongs to the payload currently
     * being flushed, it also stops the flush locally. This runs on workThread rather than
     * payloadThread, which lets it reach a flush that is blocking the payload thread. The service
     * call takes transferId before targetId, unlike this method's parameter order.
     */
    @Override
    public Task<Void> cancelTransmit(String serviceId, String targetId, long transferId) {
        EasyLog.i(LOG_TAG, "cancel transmit:" + transferId);
        final TaskImpl<Void> taskImpl = new TaskImpl<>();
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }
        EasyLog.i(LOG_TAG, "cancelTransmit " + transferId + "--" + targetId);
        final Messenger messenger = createVoidMessenger(taskImpl);
        Runnable cancelrunnable = new Runnable() {

            public static final String THREAD_NAME = ":cancelTransmitRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run ");
                    if (connectApi != null) {
                        connectApi.cancelTransmit(messenger, serviceId, transferId, targetId);
                        // The id check keeps a cancel for another transfer from stopping the
                        // active flush. For example, cancelling id 7 while payload 9 flushes
                        // leaves payload 9 running. stopPayloadFlush additionally requires
                        // matching serviceId and targetId.
                        if (currentPayload != null && currentPayload.getId() == transferId) {
                            stopPayloadFlush(serviceId, targetId);
                        }
                    } else {
                        EasyLog.i(LOG_TAG, "run else");
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.cancelTransmit(messenger, serviceId, transferId, targetId);
                            if (currentPayload != null && currentPayload.getId() == transferId) {
                                stopPayloadFlush(serviceId, targetId);
                            }
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "cancel transmit error:" + e);
                }
            }
        };
        workHandler.post(cancelrunnable);
        EasyLog.i(LOG_TAG, "cancelTransmit  finished:" + transferId);
        return taskImpl;
    }

    /**
     * Returns a task whose Boolean result is the firstStartApp flag from the reply's extra bundle,
     * read by createAuthorizationMessenger. A non-zero status fails the task with the service's
     * exception, or with a generic one when none is sent.
     */
    @Override
    public Task<Boolean> checkAppAuthorization() {
        EasyLog.i(LOG_TAG, "checkAppAuthorization");
        final TaskImpl<Boolean> taskImpl = new TaskImpl<>();
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }
        final Messenger messenger = createAuthorizationMessenger(taskImpl);

        Runnable cancelrunnable = new Runnable() {

            public static final String THREAD_NAME = ":checkAppAuthorization";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkAppAuthorization ");
                    if (connectApi != null) {
                        connectApi.checkAppAuthorization(messenger);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkAppAuthorization");
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.checkAppAuthorization(messenger);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkAppAuthorization  error:" + e);
                }
            }
        };
        workHandler.post(cancelrunnable);
        EasyLog.i(LOG_TAG, "checkAppAuthorization  is result");
        return taskImpl;
    }

    /**
     * Reports through two channels. The returned task follows the reply status, while
     * callback.onResult receives the boolean that the service later passes to the stub. Exceptions
     * from the caller's callback are caught and logged, so they are not thrown back into the
     * binder call.
     */
    @Override
    public TaskImpl<Void> checkConnectInfo(final ResultCallback callback) {
        EasyLog.i(LOG_TAG, "checkConnectInfo " + callback);
        final TaskImpl<Void> taskImpl = new TaskImpl<>();
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }
        final Messenger messenger = createVoidMessenger(taskImpl);
        final ICheckConnectInfoCallback internalCallback = new ICheckConnectInfoCallback.Stub() {
            @Override
            public void onResult(boolean isOk) {
                if (callback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + isOk);
                        callback.onResult(isOk);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };

        Runnable cancelrunnable = new Runnable() {

            public static final String THREAD_NAME = ":checkConnectInfo";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run checkConnectInfo ");
                    if (connectApi != null) {
                        connectApi.checkConnectInfo(messenger, internalCallback);
                    } else {
                        EasyLog.i(LOG_TAG, "run else checkConnectInfo");
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.checkConnectInfo(messenger, internalCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkConnectInfo  error:" + e);
                }
            }
        };
        workHandler.post(cancelrunnable);
        EasyLog.i(LOG_TAG, "checkConnectInfo  is result");
        return taskImpl;
    }

    /**
     * Queries the session state of one target. The service answers through the stub with JSON,
     * which is parsed into a CheckSessionResult before callback.onConnectStateChecked is called.
     * The stub is created inside the runnable, so each call makes its own.
     */
    @Override
    public Task<Void> checkConnectState(final String serviceId, final String targetId,
            final CheckConnectStateCallback callback) {
        EasyLog.i(LOG_TAG, "checkConnectState sd=" + serviceId + ", td=" + targetId);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }

        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable checkSessionRunnable = new Runnable() {

            public static final String THREAD_NAME = ":checkStateRunnable";

            @Override
            public void run() {
                try {
                    ICheckSessionCallback.CheckSessionCallbackStub checkSessionCallbackStub =
                            new ICheckSessionCallback.CheckSessionCallbackStub() {
                                @Override
                                public void onSessionChecked(String targetId, String json) {
                                    EasyLog.i(LOG_TAG, "onSessionChecked deviceId=" + targetId + "callback=" + callback
                                            + ", checkResult:" + json);
                                    if (callback != null) {
                                        CheckSessionResult result = JsonUtils.parseCheckSessionResult(json);
                                        try {
                                            EasyLog.i(LOG_TAG, "call onConnectStateChecked start");
                                            callback.onConnectStateChecked(targetId, result);
                                            EasyLog.i(LOG_TAG, "call onConnectStateChecked end");
                                        } catch (Exception e) {
                                            EasyLog.i(LOG_TAG, "call onConnectStateChecked error:" + e.toString());
                                        }
                                    }
                                }
                            };
                    if (connectApi != null) {
                        EasyLog.d(LOG_TAG, "mConnectApi is not null, call checkSession directly.");
                        // checkSession takes targetId before serviceId, the reverse of this
                        // method's parameter order.
                        connectApi.checkSession(messenger, targetId, serviceId, checkSessionCallbackStub);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.checkSession(messenger, targetId, serviceId, checkSessionCallbackStub);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "checkConnectState error:" + e.toString());
                }
            }
        };
        workHandler.post(checkSessionRunnable);
        return completeTask;
    }

    /**
     * Requests a connection to targetId, with connectOptions sent as JSON. The returned task
     * reflects only the service's reply to the request. Connection events (initiation, result,
     * layer switch, disconnect) arrive through connCallback, each parsed from JSON and passed to
     * connectionCallback with its exceptions caught and logged.
     */
    @Override
    public Task<Void> connect(final String serviceId, final String targetId,
            final ConnectOptions connectOptions,
            final ConnectionCallback connectionCallback) {
        EasyLog.i(LOG_TAG, "connect :" + targetId + ", connectionCallback:" + connectionCallback);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0.5.2");
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        // The stub is handed to the service in the connect call, and the task does not wait for
        // any of its events. A null connectionCallback makes every event a log-only no-op.
        final IConnectionCallback connCallback = new IConnectionCallback.Stub() {
            @Override
            public void onConnectionRequest(String targetId, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + targetId + ", info=" + info);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated");
                        connectionCallback.onConnectionInitiated(targetId, JsonUtils.parseConnectionInfo(info));
                        EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionInitiated error:" + e.toString());
                    }
                }
            }

            @Override
            public void onTransferLayerSwitched(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + targetId + ", result=" + json);
                if (connectionCallback != null) {
                    SwitchLayerResult result = JsonUtils.parseSwitchLayerResult(json);
                    try {
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(targetId, result);
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onConnectionResult(String targetId, String info) {
                EasyLog.i(LOG_TAG, "onConnectionResult:" + info);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionResult:" + connectionCallback);
                        connectionCallback.onConnectionResult(targetId, JsonUtils.parseConnectionResult(info));
                        EasyLog.i(LOG_TAG, "call onConnectionResult end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }

            // Before reporting the disconnect, this stops any flush of a payload for the same
            // service and target, so payloadThread stops writing to a target that has
            // disconnected. This happens only when connectionCallback is non-null.
            @Override
            public void onDisconnect(String targetId, String sd, int reason) {
                EasyLog.i(LOG_TAG, "onDisconnect: dd" + targetId + ", sd:" + sd + ", dataAmount=" + reason);
                if (connectionCallback != null) {
                    stopPayloadFlush(sd, targetId);
                    try {
                        EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(targetId, reason);
                        EasyLog.i(LOG_TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onDisconnected error:" + e.toString());
                    }
                }
            }
        };
        // When waitForConnection returns false, the method returns before calling the service, so
        // nothing is sent and only the earlier log lines appear.
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":connectRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call connect1");
                        connectApi.connect(messenger, serviceId, targetId, JsonUtils.toJson(connectOptions), connCallback);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call connect2");
                        connectApi.connect(messenger, serviceId, targetId, JsonUtils.toJson(connectOptions), connCallback);
                    }
                    EasyLog.i(LOG_TAG, "connect, is connCallback null:" + (connCallback == null));
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "connect error:" + e);
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Returns null once the weakly held context has been collected.
     */
    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Like the other advertise-config calls, this returns nothing and discards the reply; a bind
     * that cannot start is only logged.
     */
    @Override
    public void disableAdvertiseConfigByServiceID(String serviceId) {
        EasyLog.i(LOG_TAG, "disableAdvertiseConfigBySD:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable disableRunnable = new Runnable() {

            public static final String THREAD_NAME = ":disableAdvertiseConfigByServiceID";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.disableAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.disableAdvertisingConfigByServiceID(messenger, serviceId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disableAdvertiseConfig error:" + e);
                }
            }
        };
        workHandler.post(disableRunnable);
    }

    /**
     * Sends the disconnect with the options as JSON and returns no result. The finally block
     * clears bound after the call, whether the call succeeded, threw, or was skipped because no
     * service arrived. connectApi and the binding are left as they are, so tryBindService still
     * sees a service and later calls reach it directly.
     */
    @Override
    public void disconnect(CommonOptions commonOptions) {
        EasyLog.i(LOG_TAG, "disconnect, commonOptions:" + commonOptions.toString());
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":disconnectRunnable1";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()3");
                        connectApi.disconnectParames(messenger, JsonUtils.toJson(commonOptions));
                        EasyLog.i(LOG_TAG, "disconnect call end2");

                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            EasyLog.i(LOG_TAG, "await end, call mConnectApi.disconnect()");
                            EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()4");
                            connectApi.disconnectParames(messenger, JsonUtils.toJson(commonOptions));
                            EasyLog.i(LOG_TAG, "disconnect call end2");
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e);
                } finally {
                    // Within this class, bound is read only for logging in release, so clearing it
                    // here does not unbind.
                    if (bound) {
                        bound = false;
                    }
                }
            }
        };
        workHandler.post(runnable);
    }

    /**
     * Positional form of the CommonOptions overload, with the same discarded reply and the same
     * clearing of bound afterwards.
     */
    @Override
    public void disconnect(final String serviceId, final String targetId) {
        EasyLog.i(LOG_TAG, "disconnect, dd:" + targetId + ", sd:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":disconnectRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()1");
                        connectApi.disconnect(messenger, serviceId, targetId);
                        EasyLog.i(LOG_TAG, "disconnect call end");
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            EasyLog.i(LOG_TAG, "await end, call mConnectApi.disconnect()");
                            EasyLog.i(LOG_TAG, "mConnectApi is not null, call mConnectApi.disconnect()2");
                            connectApi.disconnect(messenger, serviceId, targetId);
                            EasyLog.i(LOG_TAG, "disconnect call end");
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e);
                } finally {
                    if (bound) {
                        bound = false;
                    }
                }
            }
        };
        workHandler.post(runnable);
    }

    /**
     * Unlike disconnect, this returns a task resolved from the reply status. Like disconnect, it
     * clears bound in its finally block.
     */
    @Override
    public Task<Void> disconnectP2p(CommonOptions commonOptions) {
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOptions.toString());
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":disconnectP2pRunnable1";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.disconnectP2pParames(messenger, JsonUtils.toJson(commonOptions));
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.disconnectP2pParames(messenger, JsonUtils.toJson(commonOptions));
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnectP2p error:" + e);
                } finally {
                    if (bound) {
                        bound = false;
                    }
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Positional variant that calls disconnectP2P on the service. Task handling and the clearing
     * of bound match the CommonOptions overload.
     */
    @Override
    public Task<Void> disconnectP2p(final String serviceId, final String targetId) {
        EasyLog.i(LOG_TAG, "disconnectP2p:" + targetId + "--" + serviceId);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":disconnectP2pRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.disconnectP2P(messenger, serviceId, targetId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.disconnectP2P(messenger, serviceId, targetId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnectP2p error:" + e);
                } finally {
                    if (bound) {
                        bound = false;
                    }
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Counterpart of disableAdvertiseConfigByServiceID, with the same no-op reply handling; a bind
     * that cannot start is only logged.
     */
    @Override
    public void enableAdvertiseConfigByServiceID(String serviceId) {
        EasyLog.i(LOG_TAG, "enableAdvertiseConfigBySD:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable enableRunnable = new Runnable() {

            public static final String THREAD_NAME = ":enableAdvertiseConfigByServiceId";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.enableAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.enableAdvertisingConfigByServiceID(messenger, serviceId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "enableAdvertiseConfig error:" + e);
                }
            }
        };
        workHandler.post(enableRunnable);

    }

    /**
     * The result is the string the service places under EXTRA_KEY_1 in the reply's extra bundle.
     * If that bundle is absent, the task completes with no result set. A non-zero status fails the
     * task.
     */
    @Override
    public Task<String> getAdvertiseConfigByServiceID(String serviceId) {
        EasyLog.i(LOG_TAG, "getAdvertiseConfigBysd:" + serviceId);
        final TaskImpl<String> taskImpl = new TaskImpl<>();
        final Messenger messenger = createStringMessenger(taskImpl);

        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }

        Runnable getAdvertiseRunnable = new Runnable() {

            public static final String THREAD_NAME = ":getAdvertiseConfigByServiceID";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.getAdvertisingConfigByServiceID(messenger, serviceId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.getAdvertisingConfigByServiceID(messenger, serviceId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getAdvertiseConfig error:" + e);
                }
            }
        };
        workHandler.post(getAdvertiseRunnable);
        return taskImpl;
    }

    /**
     * Answered locally by ConnbaseVersion using the held context. No bind is attempted, so this
     * works before any connection exists.
     */
    @Override
    public int getConnectBaseVersion() {
        EasyLog.i(LOG_TAG, "getConnectBaseVersion");
        return ConnbaseVersion.getConnbaseVersion(getContext());
    }

    /**
     * The string result is delivered through createStringMessenger, as for getDeviceId. The
     * runnable returns without calling the service when the wait ends without one.
     */
    @Override
    public Task<String> getConnectedP2pInfo() {
        EasyLog.i(LOG_TAG, "getConnectedP2pInfo..");
        final TaskImpl<String> taskImpl = new TaskImpl<>();
        final Messenger messenger = createStringMessenger(taskImpl);
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }

        Runnable runnable = new Runnable() {
            public static final String THREAD_NAME = ":getConnectedP2pInfo";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "getConnectedP2pInfo start");
                    if (connectApi != null) {
                        connectApi.getConnectedP2pInfo(messenger);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        connectApi.getConnectedP2pInfo(messenger);
                    }
                    EasyLog.i(LOG_TAG, "getConnectedP2pInfo end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "getConnectedP2pInfo error:" + e);
                }
            }
        };
        workHandler.post(runnable);
        return taskImpl;
    }


    /**
     * The task is resolved on the main thread when the service replies. Status 0 with an extra
     * bundle sets the string under EXTRA_KEY_1 as the result and then completes the task.
     */
    @Override
    public Task<String> getDeviceId() {
        EasyLog.i(LOG_TAG, "getDeviceId");
        final TaskImpl<String> taskImpl = new TaskImpl<>();
        final Messenger messenger = createStringMessenger(taskImpl);

        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }

        Runnable getDeviceRunnable = new Runnable() {

            public static final String THREAD_NAME = ":getDeviceRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if (connectApi != null) {
                        connectApi.getDeviceId(messenger);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.getDeviceId(messenger);
                            EasyLog.i(LOG_TAG, "getDeviceId called");
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "disconnect error:" + e);
                }
            }
        };
        workHandler.post(getDeviceRunnable);
        return taskImpl;
    }


    /**
     * Boolean result read from EXTRA_KEY_1 by createBooleanMessenger. If the extra bundle is
     * missing, the task completes without a result.
     */
    @Override
    public Task<Boolean> isAccountLogin() {
        EasyLog.i(LOG_TAG, "isAccountLogin");
        final TaskImpl<Boolean> loginTask = new TaskImpl<>();
        final Messenger messenger = createBooleanMessenger(loginTask);
        if (!ensureBound(loginTask)) {
            return loginTask;
        }
        Runnable runnable = new Runnable() {
            public static final String THREAD_NAME = ":isLoginRunnable";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null));
                    if (connectApi != null) {
                        connectApi.isAccountLogin(messenger);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            EasyLog.i(LOG_TAG, "isAccountLogin await end");
                            connectApi.isAccountLogin(messenger);
                            EasyLog.i(LOG_TAG, "isAccountLogin called");
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "isAccountLogin error:" + e);
                }
            }
        };
        workHandler.post(runnable);
        return loginTask;
    }

    /**
     * Passes the flag straight to the service; the task reflects only the reply status.
     */
    @Override
    public TaskImpl<Void> notifyUseBleConnect(final boolean isSupport) {
        EasyLog.i(LOG_TAG, "notifyUseBleConnect: " + isSupport);
        final TaskImpl<Void> taskImpl = new TaskImpl<>();
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }
        final Messenger messenger = createVoidMessenger(taskImpl);

        Runnable cancelrunnable = new Runnable() {

            public static final String THREAD_NAME = ":notifyUseBleConnect";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run notifyUseBleConnect ");
                    if (connectApi != null) {
                        connectApi.notifyUseBleConnect(messenger, isSupport);
                    } else {
                        EasyLog.i(LOG_TAG, "run else notifyUseBleConnect");
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.notifyUseBleConnect(messenger, isSupport);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "notifyUseBleConnect  error:" + e);
                }
            }
        };
        workHandler.post(cancelrunnable);
        EasyLog.i(LOG_TAG, "notifyUseBleConnect  finished");
        return taskImpl;
    }


    /**
     * As with checkAppAuthorization, the task's Boolean is the firstStartApp flag from the reply.
     * Separately, callback.onResult receives the boolean that the service passes to the stub, with
     * the callback's exceptions caught and logged.
     */
    @Override
    public Task<Boolean> openAuthorization(final CheckAuthorizationCallback callback) {
        EasyLog.i(LOG_TAG, "openAuthorization");
        final TaskImpl<Boolean> taskImpl = new TaskImpl<>();
        if (!ensureBound(taskImpl)) {
            return taskImpl;
        }
        final Messenger messenger = createAuthorizationMessenger(taskImpl);
        final ICheckAuthorizationCallback internalCallback = new ICheckAuthorizationCallback.CheckAuthorizationCallbackStub() {
            @Override
            public void onResult(boolean isOk) {
                if (callback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onResult start, result:" + isOk);
                        callback.onResult(isOk);
                        EasyLog.i(LOG_TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(LOG_TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":openAuthorization";

            @Override
            public void run() {
                try {
                    EasyLog.i(LOG_TAG, "run openAuthorization ");
                    if (connectApi != null) {
                        connectApi.openAuthorization(messenger, internalCallback);
                    } else {
                        EasyLog.i(LOG_TAG, "run else openAuthorization");
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.openAuthorization(messenger, internalCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "openAuthorization  error:" + e);
                }
            }
        };
        workHandler.post(runnable);
        EasyLog.i(LOG_TAG, "openAuthorization  is result");
        return taskImpl;
    }

    /**
     * Rejects a pending connection, with the options sent as JSON through
     * rejectConnectionParamError. The task resolves from the reply status.
     */
    @Override
    public Task<Void> rejectConnection(CommonOptions commonOptions) {
        EasyLog.i(LOG_TAG, "commonOptions:" + commonOptions.toString());

        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable rejectRunnable = new Runnable() {

            public static final String THREAD_NAME = ":rejectConnectionRunnable1";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.rejectConnectionParamError(messenger, JsonUtils.toJson(commonOptions));
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.rejectConnectionParamError(messenger, JsonUtils.toJson(commonOptions));
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "reject connection error:" + e);
                }
            }
        };
        workHandler.post(rejectRunnable);
        return completeTask;
    }

    /**
     * Positional variant of the reject, with the same task handling.
     */
    @Override
    public Task<Void> rejectConnection(final String serviceId, final String targetId) {
        EasyLog.i(LOG_TAG, "rejectConnection:" + targetId);

        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable rejectRunnable = new Runnable() {

            public static final String THREAD_NAME = ":rejectConnectionRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.rejectConnection(messenger, serviceId, targetId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.rejectConnection(messenger, serviceId, targetId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "reject connection error:" + e);
                }
            }
        };
        workHandler.post(rejectRunnable);
        return completeTask;
    }

    /**
     * Unbinds and quits both worker threads, then clears connectApi. Quitting a HandlerThread's
     * looper discards messages still queued, so pending runnables on these threads do not run. The
     * unbind and the quits share one try, so an exception from unbindService skips the quits,
     * while connectApi is cleared regardless because that line is outside the try.
     */
    @Override
    public void release() {
        EasyLog.i(LOG_TAG, "release:" + bound);
        try {
            contextRef.get().unbindService(serviceConnection);
            bound = false;
            if (workThread != null) {
                workThread.quit();
            }
            if (payloadThread != null) {
                payloadThread.quit();
            }
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "release error:" + e.getMessage());
        }
        connectApi = null;
    }

    /**
     * Removes the config registered for serviceId. Like addAdvertiseConfig, it gives no result and
     * only logs a bind that cannot start.
     */
    @Override
    public void removeAdvertiseConfig(String serviceId) {
        EasyLog.i(LOG_TAG, "removeAdvertiseConfig:" + serviceId);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable removeRunnable = new Runnable() {

            public static final String THREAD_NAME = ":removeAdvertiseConfig";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.removeAdvertisingConfig(messenger, serviceId);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.removeAdvertisingConfig(messenger, serviceId);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "removeAdvertiseConfig error:" + e);
                }
            }
        };
        workHandler.post(removeRunnable);
    }

    /**
     * Sends one payload to targetId. For type 1, the length of the byte array is range-checked
     * against 0 and 5120 before anything is posted; if the check throws, the task fails with that
     * exception and code 307. Otherwise the task follows the reply status, not the end of any
     * later flush.
     */
    @Override
    public Task<Void> sendPayload(final String targetId, final String serviceId, final Payload payload, @DataAmount final int dataAmount) {
        EasyLog.i(LOG_TAG, "sendPayload: " + targetId + ", sd:" + serviceId);
        // Filling these in before dispatch matters because stopPayloadFlush matches on the
        // payload's own serviceId and targetId, not on this call's arguments.
        if (TextUtils.isEmpty(payload.getServiceId())) {
            payload.setServiceId(serviceId);
        }

        if (TextUtils.isEmpty(payload.getTargetId())) {
            payload.setTargetId(targetId);
        }
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        if (payload.getType() == 1) {
            try {
                // This length check is the only send step that runs on the calling thread;
                // serialisation and the service call happen on a worker thread.
                Preconditions.checkArgumentInRange(payload.asBytes().length, 0, 5120, "Bytes length");
            } catch (Exception e) {
                completeTask.setException(e, 307);
                return completeTask;
            }
        }
        // The JSON is built first. For type 3, the payload's ParcelFileDescriptors go to the
        // service alongside it, and after sendPayload returns the payload becomes currentPayload
        // while asStream().flush() blocks this thread.
        Runnable sendPayloadRunnable = new Runnable() {

            public static final String THREAD_NAME = ":sendPayloadRunnable";

            @Override
            public void run() {
                try {
                    String json = JsonUtils.toJson(payload);
                    EasyLog.i(LOG_TAG, "payload json:" + json);
                    if (connectApi != null) {
                        ParcelFileDescriptor[] files = null;
                        // Descriptors are taken only for type 3; any other type sends its JSON
                        // with a null array.
                        if (payload.getType() == 3) {
                            files = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(LOG_TAG, "ready to sendPayload1");
                        connectApi.sendPayload(messenger, targetId, serviceId, json, dataAmount, files);

                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        ParcelFileDescriptor[] files = null;
                        if (payload.getType() == 3) {
                            files = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(LOG_TAG, "ready to sendPayload2");
                        connectApi.sendPayload(messenger, targetId, serviceId, json, dataAmount, files);
                    }
                    EasyLog.i(LOG_TAG, "sendPayload end");
                    if (payload.getType() == 3) {
                        // Publishing the payload before the blocking flush lets cancelTransmit and
                        // onDisconnect, which run on other threads, find it and stop it through
                        // stopPayloadFlush.
                        currentPayload = payload;
                        payload.asStream().flush();
                        currentPayload = null;
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "send payload error:" + e);
                }
            }
        };
        // Example: a type 1 payload whose check passes is queued on workThread behind earlier
        // requests, while a type 3 payload goes to payloadHandler and does not wait for them.
        if (payload.getType() == 1) {
            workHandler.post(sendPayloadRunnable);
        } else {
            // 单独一个线程，以便阻塞操作(文件Flush)不会影响其他接口调用(例如cancel, disconnect)
            payloadHandler.post(sendPayloadRunnable);
        }
        return completeTask;
    }

    /**
     * Registers a stub that forwards the account list and login state to callback, catching and
     * logging its exceptions. A bind that cannot start is only logged.
     */
    @Override
    public void setAccountsUpdateCallback(final AccountsUpdateCallback callback) {
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final IAccountsUpdateCallback accountsUpdateCallback = new IAccountsUpdateCallback.AccountsUpdateCallbackStub() {
            @Override
            public void onAccountsUpdated(List<String> accounts, boolean isLogin) {
                EasyLog.i(LOG_TAG, "onAccountsUpdated: isLogin:" + isLogin);
                if (callback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onAccountsUpdated start, account:" + accounts + ", isLogin:" + isLogin);
                        callback.onAccountsUpdated(accounts, isLogin);
                        EasyLog.i(LOG_TAG, "call onAccountsUpdated end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onAccountsUpdated error:" + e.toString());
                    }
                } else {
                    EasyLog.i(LOG_TAG, "accountsUpdateCallback is null");
                }
            }
        };

        // This TaskImpl exists only to satisfy createVoidMessenger. It is not returned, so the
        // reply status never reaches the caller.
        final Messenger messenger = createVoidMessenger(new TaskImpl<Void>());
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":accountsUpdateRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.setAccountsUpdateCallback(messenger, accountsUpdateCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.setAccountsUpdateCallback(messenger, accountsUpdateCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setAccountsUpdateCallback  err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
    }

    /**
     * Registers connectionCallback for connection events, with options serialised to JSON and the
     * reply sent to an unreturned task. Unlike the stubs in connect and startAdvertising, its
     * onDisconnect does not call stopPayloadFlush.
     */
    @Override
    public void setConnectionCallback(final ConnectOptions connectOptions,
            final ConnectionCallback connectionCallback) {
        EasyLog.i(LOG_TAG, "setConnectionCallback connectOptions:" + connectOptions + ", connectionCallback:" + connectionCallback);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final IConnectionCallback connCallback = new IConnectionCallback.Stub() {
            @Override
            public void onConnectionRequest(String targetId, String connectionInfo) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + targetId + ", info");
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated:" + connectionCallback);
                        connectionCallback.onConnectionInitiated(targetId, JsonUtils.parseConnectionInfo(connectionInfo));
                        EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionInitiated error:" + e.toString());
                    }
                }
            }

            @Override
            public void onConnectionResult(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onConnectionResult:" + json);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onConnectionResult:" + connectionCallback);
                        connectionCallback.onConnectionResult(targetId, JsonUtils.parseConnectionResult(json));
                        EasyLog.i(LOG_TAG, "call onConnectionResult end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDisconnect(String targetId, String serviceId, int reason) {
                EasyLog.i(LOG_TAG, "onDisconnect: device" + targetId + ", sd:" + serviceId + ", dataAmount=" + reason);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(targetId, reason);
                        EasyLog.i(LOG_TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onDisconnected error:" + e.toString());
                    }
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                }
            }

            @Override
            public void onTransferLayerSwitched(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + targetId + ", result=" + json);
                if (connectionCallback != null) {
                    SwitchLayerResult result = JsonUtils.parseSwitchLayerResult(json);
                    try {
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(targetId, result);
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

        };

        final Messenger messenger = createVoidMessenger(new TaskImpl<Void>());
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":setConnectionCallback";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.setConnectionCallbackParames(messenger, JsonUtils.toJson(connectOptions), connCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.setConnectionCallbackParames(messenger, JsonUtils.toJson(connectOptions), connCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
    }

    /**
     * Same registration keyed by serviceId instead of JSON options. Event forwarding and
     * disconnect handling match the other overload.
     */
    @Override
    public void setConnectionCallback(final String serviceId, final ConnectionCallback connectionCallback) {
        EasyLog.i(LOG_TAG, "setConnectionCallback sd:" + serviceId + ", connectionCallback:" + connectionCallback);
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final IConnectionCallback connCallback = new IConnectionCallback.Stub() {
            @Override
            public void onConnectionRequest(String targetId, String connectionInfo) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + targetId + ", info");
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated:" + connectionCallback);
                        connectionCallback.onConnectionInitiated(targetId, JsonUtils.parseConnectionInfo(connectionInfo));
                        EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionInitiated error:" + e.toString());
                    }
                }
            }

            @Override
            public void onConnectionResult(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onConnectionResult:" + json);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onConnectionResult:" + connectionCallback);
                        connectionCallback.onConnectionResult(targetId, JsonUtils.parseConnectionResult(json));
                        EasyLog.i(LOG_TAG, "call onConnectionResult end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDisconnect(String targetId, String sd, int reason) {
                EasyLog.i(LOG_TAG, "onDisconnect: dd" + targetId + ", sd:" + sd + ", dataAmount=" + reason);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(targetId, reason);
                        EasyLog.i(LOG_TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onDisconnected error:" + e.toString());
                    }
                    EasyLog.i(LOG_TAG, "call onDisconnected end");
                }
            }

            @Override
            public void onTransferLayerSwitched(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched dd=" + targetId + ", result=" + json);
                if (connectionCallback != null) {
                    SwitchLayerResult result = JsonUtils.parseSwitchLayerResult(json);
                    try {
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(targetId, result);
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

        };

        final Messenger messenger = createVoidMessenger(new TaskImpl<Void>());
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":setConnectionCallback1";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.setConnectionCallback(messenger, serviceId, connCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.setConnectionCallback(messenger, serviceId, connCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "setConnectionCallback  err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
    }

    /**
     * Plain assignment, read only in onServiceDisconnected, so a replacement takes effect at the
     * next disconnect.
     */
    @Override
    public void setServiceListener(ConnectServiceListener connectServiceListener) {
        serviceListener = connectServiceListener;
    }

    /**
     * Asks the service to show a login prompt for serviceId. The task tracks the reply to that
     * request, and the int login result reaches callback.onAccountLogin through the stub, with its
     * exceptions caught and logged.
     */
    @Override
    public Task<Void> showAccountLoginPrompt(final String serviceId, final AccountLoginCallback callback) {
        EasyLog.i(LOG_TAG, "showAccountLoginPrompt, sd:" + serviceId + ", callback:" + callback);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        final IAccountLoginCallback customCallback = new IAccountLoginCallback.AccountLoginCallbackStub() {
            @Override
            public void onAccountLogin(int loginResult) {
                EasyLog.i(LOG_TAG, "onAccountLogin, loginResult;" + loginResult);
                EasyLog.i(LOG_TAG, "callback:" + callback);
                if (callback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "onAccountLogin call start");
                        callback.onAccountLogin(loginResult);
                        EasyLog.i(LOG_TAG, "onAccountLogin call end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onAccountLogin error:" + e.toString());
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {
            public static final String THREAD_NAME = ":loginRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "mConnectApi is not null");
                        connectApi.showAccountLoginPrompt(messenger, serviceId, customCallback);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        EasyLog.i(LOG_TAG, "showAccountLoginPrompt await end");
                        connectApi.showAccountLoginPrompt(messenger, serviceId, customCallback);
                    }
                    EasyLog.i(LOG_TAG, "showAccountLoginPrompt call end.");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "showAccountLoginPromptr:" + e);
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Starts advertising endpointName under serviceId, with options sent as JSON. Connection
     * events come back through connCallback, whose onDisconnect stops a matching payload flush
     * before notifying, as in connect.
     */
    @Override
    public Task<Void> startAdvertising(final String endpointName, final String serviceId, final AdvertiseOptions advertiseOptions,
            final ConnectionCallback connectionCallback) {
        EasyLog.i(LOG_TAG, "startAdvertising, deviceName:" + endpointName + ", connectionCallback:" + connectionCallback + ", sd:" + serviceId);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0.5.2");
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        final IConnectionCallback connCallback = new IConnectionCallback.Stub() {
            @Override
            public void onConnectionRequest(String targetId, String info) {
                EasyLog.i(LOG_TAG, "onConnectionRequest:" + targetId + ", info=" + info);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "connectionCallback is not null and call onConnectionInitiated");
                        connectionCallback.onConnectionInitiated(targetId, JsonUtils.parseConnectionInfo(info));
                        EasyLog.i(LOG_TAG, "call onConnectionInitiated end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionInitiated error:" + e.toString());
                    }
                }
            }

            @Override
            public void onTransferLayerSwitched(String targetId, String json) {
                EasyLog.i(LOG_TAG, "onTransferLayerSwitched deviceId=" + targetId + ", result=" + json);
                if (connectionCallback != null) {
                    SwitchLayerResult result = JsonUtils.parseSwitchLayerResult(json);
                    try {
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(targetId, result);
                        EasyLog.i(LOG_TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onConnectionResult(String targetId, String info) {
                EasyLog.i(LOG_TAG, "onConnectionResult:" + info);
                if (connectionCallback != null) {
                    try {
                        EasyLog.i(LOG_TAG, "call onConnectionResult:" + connectionCallback);
                        connectionCallback.onConnectionResult(targetId, JsonUtils.parseConnectionResult(info));
                        EasyLog.i(LOG_TAG, "call onConnectionResult end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onConnectionResult error:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDisconnect(String targetId, String serviceId, int reason) {
                EasyLog.i(LOG_TAG, "onDisconnect: device" + targetId + ", serviceId:" + serviceId + ", dataAmount=" + reason);
                if (connectionCallback != null) {
                    stopPayloadFlush(serviceId, targetId);
                    try {
                        EasyLog.i(LOG_TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(targetId, reason);
                        EasyLog.i(LOG_TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "call onDisconnected error:" + e.toString());
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":startAdvertising";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call startAdvertising2");
                        connectApi.startAdvertising(messenger, endpointName, serviceId, JsonUtils.toJson(advertiseOptions), connCallback);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call startAdvertising1");
                        connectApi.startAdvertising(messenger, endpointName, serviceId, JsonUtils.toJson(advertiseOptions), connCallback);
                    }
                    EasyLog.i(LOG_TAG, "call startAdvertising end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start advertise err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Passes the platform advertise settings and data objects to the service as given. It relays
     * start success or failure to the caller's AdvertiseCallback. The task reflects only the reply
     * to the request; the advertising outcome comes through the callback.
     */
    @Override
    public Task<Void> startOriginalAdvertising(final String sd, final AdvertiseSettings settings, final AdvertiseData advertiseData,
            final AdvertiseData scanResponse, final AdvertiseCallback callback) {
        EasyLog.i(LOG_TAG, "startOriginalAdvertising, sd:" + sd + ", settings:" + settings + ", advertiseData:" + advertiseData + ", scanResponse:" + scanResponse + ", callback:" + callback);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        // A null callback drops both outcomes, and exceptions thrown by the callback are logged.
        final IAdvertiseCallback advertiseCallback = new IAdvertiseCallback.AdvertiseCallbackStub() {
            @Override
            public void onStartFailure(int errorCode) {
                EasyLog.i(LOG_TAG, "onStartFailure callback:" + callback);
                if (callback != null) {
                    try {
                        callback.onStartFailure(errorCode);
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "onStartFailure call error:" + e.toString());
                    }
                }
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                EasyLog.i(LOG_TAG, "onStartSuccess callback:" + callback);
                if (callback != null) {
                    try {
                        // The callback receives the settings in effect reported by the service.
                        callback.onStartSuccess(settingsInEffect);
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "onStartSuccess call error:" + e.toString());
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":startOriginalAdvertising";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.startOriginalAdvertising(messenger, sd, settings, advertiseData, scanResponse, advertiseCallback);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.startOriginalAdvertising(messenger, sd, settings, advertiseData, scanResponse, advertiseCallback);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start original advertise err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Starts discovery for sd. Each found target's JSON info is parsed by JsonUtils.parseScanInfo
     * before scanCallback.onFound is called, and onLost passes the target id through unchanged.
     */
    @Override
    public Task<Void> startScan(final String sd, final ScanOptions scanOptions, final ScanCallback scanCallback) {
        EasyLog.i(LOG_TAG, "startScan:" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0.5.2");
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        // If parsing or the caller's callback throws, the event is logged and dropped, so one bad
        // event does not stop later ones from being delivered.
        final IScanCallback scanCallbackInternal = new IScanCallback.Stub() {
            @Override
            public void onFound(String targetId, String info) {
                EasyLog.i(LOG_TAG, "onFound dd = " + targetId + ",info = " + info + ", scanCallback:" + scanCallback);
                if (scanCallback != null) {
                    try {
                        scanCallback.onFound(targetId, JsonUtils.parseScanInfo(info));
                        EasyLog.i(LOG_TAG, "invoke onFound end, dd:" + targetId + ", info:" + info);
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "onFound call error:" + e.toString());
                    }
                }
            }

            @Override
            public void onLost(String targetId) {
                EasyLog.i(LOG_TAG, "onLost dd:" + targetId + ", scanCallback:" + scanCallback);
                if (scanCallback != null) {
                    try {
                        scanCallback.onLost(targetId);
                        EasyLog.i(LOG_TAG, "invoke onLost end, dd:" + targetId);
                    } catch (Exception e) {
                        EasyLog.e(LOG_TAG, "invoke onLost error:" + e.toString());
                    }
                }
            }
        };
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":startScanRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call startScan1");
                        connectApi.startScan(messenger, sd, JsonUtils.toJson(scanOptions), scanCallbackInternal);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call startScan2");
                        connectApi.startScan(messenger, sd, JsonUtils.toJson(scanOptions), scanCallbackInternal);
                    }
                    EasyLog.i(LOG_TAG, "call startScan end.");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "start scan err:" + e);
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Returns nothing, and a no-op messenger consumes the reply; a bind that cannot start is only
     * logged.
     */
    @Override
    public void stopAdvertising(String sd) {
        EasyLog.i(LOG_TAG, "stopAdvertising:" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0.5.2");
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }

        final Messenger messenger = createNoopMessenger();
        Runnable stopAdvertiseRunnable = new Runnable() {

            public static final String THREAD_NAME = ":stopAdvertiseRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.stopAdvertising(messenger, sd);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.stopAdvertising(messenger, sd);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stop advertise error:" + e);
                }
            }
        };
        workHandler.post(stopAdvertiseRunnable);
    }

    /**
     * Task-returning counterpart of startOriginalAdvertising. It reuses the :stopAdvertiseRunnable
     * log tag of stopAdvertising, so wait-log lines from the two are told apart only by their
     * message.
     */
    @Override
    public Task<Void> stopOriginalAdvertising(final String sd) {
        EasyLog.i(LOG_TAG, "stopOriginalAdvertising, sd:" + sd);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }
        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable runnable = new Runnable() {

            public static final String THREAD_NAME = ":stopAdvertiseRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.stopOriginalAdvertising(messenger, sd);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            connectApi.stopOriginalAdvertising(messenger, sd);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stopOriginalAdvertising err:" + e.getMessage());
                }
            }
        };
        workHandler.post(runnable);
        return completeTask;
    }

    /**
     * Fire-and-forget, like stopAdvertising; if waitForConnection returns false, the service is
     * not called.
     */
    @Override
    public void stopScan(String sd) {
        EasyLog.i(LOG_TAG, "stopScan" + sd);
        EasyLog.i(LOG_TAG, "connect sdk versionName:1.0.5.2");
        if (!tryBindService()) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = createNoopMessenger();
        Runnable stopScanRunnable = new Runnable() {

            public static final String THREAD_NAME = ":stopScanRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        EasyLog.i(LOG_TAG, "ready to call stopScan2");
                        connectApi.stopScan(messenger, sd);
                    } else {
                        if (!waitForConnection(THREAD_NAME)) {
                            return;
                        }
                        EasyLog.i(LOG_TAG, "ready to call stopScan1");
                        connectApi.stopScan(messenger, sd);
                    }
                    EasyLog.i(LOG_TAG, "call stopScan end");
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "stop scan error:" + e);
                }
            }
        };
        workHandler.post(stopScanRunnable);
    }

    /**
     * Passes layer to the service unchanged. The task reflects only the reply status of this
     * request.
     */
    @Override
    public Task<Void> switchTransferLayer(final String serviceId, final String targetId, final int layer) {
        EasyLog.i(LOG_TAG, "switchTransferLayer sd=" + serviceId + ", dd=" + targetId + ", dataAmount=" + layer);
        final TaskImpl<Void> completeTask = new TaskImpl<>();
        if (!ensureBound(completeTask)) {
            return completeTask;
        }

        final Messenger messenger = createVoidMessenger(completeTask);
        Runnable switchLayerRunnable = new Runnable() {

            public static final String THREAD_NAME = ":switchLayerRunnable";

            @Override
            public void run() {
                try {
                    if (connectApi != null) {
                        connectApi.switchTransferLayer(messenger, serviceId, targetId, layer);
                    } else {
                        if (waitForConnection(THREAD_NAME)) {
                            EasyLog.i(LOG_TAG, "switchTransferLayer await end.");
                            connectApi.switchTransferLayer(messenger, serviceId, targetId, layer);
                        }
                    }
                } catch (Exception e) {
                    EasyLog.e(LOG_TAG, "switchTransferLayer error:" + e.toString());
                }
            }
        };
        workHandler.post(switchLayerRunnable);
        return completeTask;
    }


    /**
     * 创建状态码回调创建messenger (无返回)
     *
     * @param task 结果任务
     * @return Messenger
     */
    public final Messenger createVoidMessenger(final TaskImpl<Void> task) {
        // The handler runs on the main looper, so tasks resolve on the main thread whichever
        // thread delivers the reply. Status 0 completes the task. Any other status fails it with
        // the serialised exception under "exc", or with RuntimeException("Unknown error.") when
        // that is absent, using the status as the code. Example: a reply with res=403 and no exc
        // fails the task with code 403.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resultData = msg.getData();
                int status = resultData.getInt("res");
                if (status == 0) {
                    task.setComplete(true);
                } else {
                    Exception exception = (Exception) resultData.getSerializable("exc");
                    if (exception == null) {
                        exception = new RuntimeException("Unknown error.");
                    }
                    task.setException(exception, status);
                }
            }
        };
        return new Messenger(handler);
    }

    /**
     * 创建空messenger(不处理回调结果)
     *
     * @return Messenger
     */
    public final Messenger createNoopMessenger() {
        // Gives the service a reply target when the caller wants no result; the status is read and
        // ignored.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resultData = msg.getData();
                resultData.getInt("res");
            }
        };
        return new Messenger(handler);
    }

    /**
     * 创建状态码及字符串messenger回调
     *
     * @param task 结果任务
     * @return Messenger
     */
    public final Messenger createStringMessenger(final TaskImpl<String> task) {
        // Status handling matches createVoidMessenger. On success, the string under EXTRA_KEY_1 in
        // the extra bundle becomes the result before completion, and a missing bundle leaves the
        // result unset.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resultData = msg.getData();
                int status = resultData.getInt("res");
                EasyLog.d(LOG_TAG, "status:" + status);
                if (status == 0) {
                    Bundle bundle = resultData.getBundle("extra");
                    if (bundle != null) {
                        String value = bundle.getString(EXTRA_KEY_1);
                        task.setResult(value);
                    }
                    task.setComplete(true);
                } else {
                    Exception exception = (Exception) resultData.getSerializable("exc");
                    if (exception == null) {
                        exception = new RuntimeException("Unknown error.");
                    }
                    task.setException(exception, status);
                }
            }
        };
        return new Messenger(handler);
    }

    /**
     * 创建状态码及Boolean的messenger回调
     *
     * @param task 结果任务
     * @return Messenger
     */
    public final Messenger createBooleanMessenger(final TaskImpl<Boolean> task) {
        // Boolean counterpart of createStringMessenger. Bundle.getBoolean returns false when
        // EXTRA_KEY_1 is absent from a present extra bundle, so a missing key cannot be told apart
        // from an explicit false.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resultData = msg.getData();
                int status = resultData.getInt("res");
                EasyLog.d(LOG_TAG, "status:" + status);
                if (status == 0) {
                    Bundle bundle = resultData.getBundle("extra");
                    if (bundle != null) {
                        boolean value = bundle.getBoolean(EXTRA_KEY_1);
                        task.setResult(value);
                    }
                    task.setComplete(true);
                } else {
                    Exception exception = (Exception) resultData.getSerializable("exc");
                    if (exception == null) {
                        exception = new RuntimeException("Unknown error.");
                    }
                    task.setException(exception, status);
                }
            }
        };
        return new Messenger(handler);
    }

    /**
     * 创建授权结果的messenger回调, 结果为firstStartApp标记
     *
     * @param task 结果任务
     * @return Messenger
     */
    public final Messenger createAuthorizationMessenger(final TaskImpl<Boolean> task) {
        // On success, the result is the firstStartApp boolean from the extra bundle, which is
        // false if that key is absent. Failures are handled as in the other factories.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle resultData = msg.getData();
                int status = resultData.getInt("res");
                if (status == 0) {
                    Bundle bundle = resultData.getBundle("extra");
                    boolean firstStartApp = bundle.getBoolean("firstStartApp");
                    EasyLog.i(LOG_TAG, "generateAuthorizationMessenger firstStartApp = " + firstStartApp);
                    task.setResult(firstStartApp);
                } else {
                    Exception exception = (Exception) resultData.getSerializable("exc");
                    if (exception == null) {
                        exception = new RuntimeException("Unknown error.");
                    }
                    task.setException(exception, status);
                }
            }
        };
        return new Messenger(handler);
    }

    /**
     * Synchronized so the countdown is serialised with tryBindService, which replaces connectLatch
     * under the same monitor. finishBinding checks for a null latch before calling this.
     */
    public final synchronized void releaseConnectLatch() {
        connectLatch.countDown();
    }

    /**
     * Creates both HandlerThreads and their handlers together, only when workThread is missing or
     * no longer alive. payloadThread's own state is not checked, so it is rebuilt only alongside
     * workThread. Each handler is created after start(), because getLooper() waits for the
     * thread's looper to be prepared.
     */
    public final void ensureThreads() {
        if (workThread == null || !workThread.isAlive()) {
            String name = "ConnSDKWorkThread" + threadIndex;
            EasyLog.i(LOG_TAG, "make work thread:" + name);
            workThread = new HandlerThread(name);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());

            String payloadThreadName = "payloadThread" + threadIndex;
            payloadThread = new HandlerThread(payloadThreadName);
            payloadThread.start();
            payloadHandler = new Handler(payloadThread.getLooper());
            threadIndex++;
        }
    }

    /**
     * Starts a bind only when there is no service and none in progress. If bindService returns
     * false, finishBinding releases the latch at once, so any waiter wakes and finds connectApi
     * null. When a service exists or a bind is pending, it only ensures the threads and reports
     * true. Example: of two calls made before onServiceConnected, the first starts the bind, and
     * the second returns true and its runnable waits on the same latch.
     */
    public final synchronized boolean tryBindService() {
        EasyLog.i(LOG_TAG, "tryBindService");
        EasyLog.i(LOG_TAG, "mConnectApi is null:" + (connectApi == null) + ", isBinding:" + (binding));
        boolean bindResult = false;
        if (connectApi == null && !binding) {
            // A new latch is needed for each attempt. An earlier latch already counted down would
            // let waitForConnection pass straight through before this bind finishes.
            connectLatch = new CountDownLatch(1);
            // Keeps later callers from starting a second bind until onServiceConnected or a
            // failure calls finishBinding, which can happen after this lock is released.
            binding = true;
            bindResult = bindConnectService();
            if (bindResult) {
                ensureThreads();
            } else {
                finishBinding();
            }
        } else {
            ensureThreads();
            bindResult = true;
        }
        return bindResult;
    }


    /**
     * Bind outcomes arrive here on the main thread. onServiceConnected stores connectApi before
     * finishBinding releases the latch, so waiters that wake see the interface.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EasyLog.i(LOG_TAG, "onServiceConnected, service=" + service);
            // Stored before linkToDeath so that binderDied and onServiceDisconnected can find the
            // binder to unlink.
            connectApi = IClient.Stub.asInterface(service);
            try {
                // If linking fails because the binder is already dead, the error is only logged,
                // and the latch is still released below.
                connectApi.asBinder().linkToDeath(ConnectClientImpl.this, 0);
            } catch (Exception e) {
                EasyLog.i(LOG_TAG, "onServiceConnected：" + e.toString());
            }
            finishBinding();
        }

        // Quits both threads, which discards their queued runnables, drops connectApi and notifies
        // serviceListener. binding and connectLatch are left unchanged. The next tryBindService
        // therefore sees connectApi null and starts a fresh bind, and ensureThreads rebuilds the
        // threads once workThread is no longer alive.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            EasyLog.i(LOG_TAG, "onServiceDisconnected");
            if (null != workThread) {
                workThread.quit();
            }
            bound = false;
            if (connectApi != null) {
                connectApi.asBinder().unlinkToDeath(ConnectClientImpl.this, 0);
            }
            connectApi = null;
            if (serviceListener != null) {
                serviceListener.onServiceDisconnect();
            }
            if (payloadThread != null) {
                payloadThread.quit();
            }
        }
    };

    /**
     * Ends a bind attempt in every outcome. It counts the latch down if that has not happened yet,
     * waking any runnable in waitForConnection, then clears binding so tryBindService may start
     * another bind. A second call finds a count of 0 and only clears binding again.
     */
    public final void finishBinding() {

        if (connectLatch != null && connectLatch.getCount() != 0) {
            EasyLog.i(LOG_TAG, "countDown:" + connectLatch.getCount());
            releaseConnectLatch();
        }
        binding = false;
    }

    /**
     * Binds to the explicit component with BIND_AUTO_CREATE and stores bindService's return value
     * in bound. On an exception it calls finishBinding itself, and tryBindService calls it again
     * on the false result; the count check prevents a second countdown.
     */
    public final boolean bindConnectService() {
        EasyLog.i(LOG_TAG, "bindConnectService3333");

        try {
            EasyLog.i(LOG_TAG, "bindService called:" + SERVICE_ACTION + "---" + SERVICE_PACKAGE + "--" + SERVICE_CLASS + "---" + 1);
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
            bound = contextRef.get().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            EasyLog.i(LOG_TAG, "bindService called:" + bound);
            return bound;
        } catch (Exception e) {
            EasyLog.e(LOG_TAG, "bindConnectService err:" + e);
            e.printStackTrace();
            finishBinding();
            return false;
        }
    }

    @SneakyThrows
    public final boolean waitForConnection(String tag) {
        if (connectLatch == null) {
            EasyLog.e(tag, "mCountDownLatch is null");
        } else {
            long serviceCount = connectLatch.getCount();
            EasyLog.i(tag, "waitServiceConnected:" + serviceCount);
            if (serviceCount != 0) {
                connectLatch.await();
                EasyLog.i(tag, "count down complete");
            }
            // Checked after the wait because the latch is also released when the bind fails, in
            // which case connectApi stays null.
            if (connectApi != null) {
                return true;
            } else {
                EasyLog.e(tag, "mConnectApi is null");
            }
        }
        return false;
    }

    /**
     * Wraps tryBindService for task-returning calls. On failure it fails the given task at once
     * with code 403, so the caller can return that task without posting anything. It is
     * synchronized on the same monitor as tryBindService, which it re-enters.
     */
    public final synchronized boolean ensureBound(TaskImpl<?> task) {
        boolean bindResult = tryBindService();
        if (!bindResult) {
            EasyLog.e(LOG_TAG, "bindService error 403");
            task.setException(new RuntimeException("bindService error"), 403);
            return false;
        }
        return true;
    }

    /**
     * Reads currentPayload once into a local, so a concurrent clear by payloadThread cannot null
     * it between the check and the use. It stops the flush only when both ids match by
     * TextUtils.equals, which treats two nulls as equal. Example: sd "a" and dd "b" against a
     * payload with serviceId "a" and targetId "c" leave the flush running.
     */
    public final synchronized void stopPayloadFlush(String sd, String dd) {
        EasyLog.i(LOG_TAG, "stopPayloadFlush, serviceId=" + sd + ", devicId=" + dd);
        Payload payload = currentPayload;
        EasyLog.i(LOG_TAG, "payload:" + payload);
        if (payload != null) {
            EasyLog.i(LOG_TAG, "payload sd=" + payload.getServiceId() + ", dd=" + payload.getTargetId());
            if (TextUtils.equals(sd, payload.getServiceId()) && TextUtils.equals(dd, payload.getTargetId())) {
                payload.asStream().stopFlush();
            }
        }
    }
}
