/*
 * Business-side client that turns Request objects into local device-link operations or into remote
 * round trips awaited on a worker thread. callSync is the hub: four device actions go straight to
 * DeviceLinkManager. Any other action is checked against DeviceCache and then parked in
 * messageCache until onReceiveData or cancelRequest stores a response and wakes the waiter, or the
 * request timeout runs out. callAsync and notify use the same cached thread pool. The singleton
 * registers itself with InnerTaskManager as its response receiver when constructed.
 */
package com.vivo.vsync.sdk;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.WrapRequest;
import com.vivo.vsync.sdk.channel.task.InnerTaskManager;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.AdvertiseConfig;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.util.MessageUtil;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 
 * 业务层客户端
 * <p/>
 * 
 */
public class ClientImp implements IClient, IResponseReceiver {

    private final static String TAG = "ClientImp";
    /**
     * Pending remote requests keyed by sequence id; an entry is added just before the request is
     * handed to InnerTaskManager and removed by callSync or cancelRequest.
     */
    private ConcurrentHashMap<String, WrapRequest> messageCache;
    private ExecutorService mExecutor;

    private ClientImp() {
        // A cached pool creates threads on demand, so blocking waits in callSync do not hold up
        // other submissions, at the cost of one thread per outstanding wait.
        mExecutor = Executors.newCachedThreadPool();
        messageCache = new ConcurrentHashMap<>();
        // Registration happens during construction, so the receiver is in place as soon as
        // getInstance first returns.
        InnerTaskManager.getInstance().registerResponseReceiver(this);
    }

    public static ClientImp getInstance() {
        return SingletonInstance.instance;
    }

    public static class SingletonInstance {
        private static ClientImp instance = new ClientImp();

        private SingletonInstance() {
        }
    }

    @Override
    public void notify(final Notification notification) {
        // Each notification gets a fresh sequence id before sending; sending is fire-and-forget,
        // and failures are only printed.
        String seqId = SeqGeneratorUtils.getInstance().genSeqId();
        notification.setSeqId(seqId);
        LinkLogger.i(TAG, "ClientImp notify:" + notification);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LinkLogger.i(TAG, "call");
                try {
                    ChannelCore.getInstance()
                            .sendMsgData(notification.getRemoteInfo(), MessageUtil.transferToProcessData(notification));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void callAsync(final Request request, final Callback callback) { // 异步处理
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LinkLogger.d(TAG, "callAsync call");
                Response response;
                try {
                    // For remote actions that pass the device checks, this occupies two pool
                    // threads: this one and the inner waiter it blocks on.
                    response = callSync(request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception from callSync, including malformed JSON, reaches the callback
                    // as PARAMS_ERROR instead of propagating.
                    response = MessageUtil.responseError(request, ErrorCode.PARAMS_ERROR);
                }
                if (callback != null) {
                    LinkLogger.d(TAG, "ClientImp callAsync onResponse:" + response);
                    callback.onResponse(response);
                }
            }
        });
    }

    private Response handleStartAdvertise(Request request) {
        String json = request.getDataParams();
        JsonParser p = new JsonParser();
        JsonObject params = p.parse(json).getAsJsonObject();
        // SERVICE_ID is mandatory: Gson returns null for a missing member, and getAsString then
        // throws.
        String serviceId = params.get("SERVICE_ID").getAsString();
        AdvertiseConfig config = new AdvertiseConfig();
        if (params.has("KEY_TIME_OUT")) {
            config.timeout = params.get("KEY_TIME_OUT").getAsLong();
        }

        if (params.has("KEY_ADVERTISE_SCREEN_OFF")) {
            config.screenOffEnable = params.get("KEY_ADVERTISE_SCREEN_OFF").getAsBoolean();
        }

        // A missing KEY_TIME_OUT and an explicit zero both end here, so {"SERVICE_ID":"s"}
        // advertises with timeout 300000.
        if(config.timeout == 0){
            config.timeout = 300000;
            LinkLogger.w(TAG,"handleStartAdvertise timeout set default:"+config.timeout);
        }
        config.serviceId = serviceId;
        ErrorCode errCode = DeviceLinkManager.getInstance().startAdvertise(config);
        Response response = MessageUtil.responseData(request, errCode);
        LinkLogger.i(TAG, "handleStartAdvertise response:" + response);
        return response;
    }

    private Response handleStartScanService(Request request) {
        String json = request.getDataParams();
        JsonParser p = new JsonParser();
        JsonObject params = p.parse(json).getAsJsonObject();
        String serviceId = params.get("SERVICE_ID").getAsString();
        ErrorCode errCode = DeviceLinkManager.getInstance().startScanService(serviceId);
        Response response = MessageUtil.responseData(request, errCode);
        LinkLogger.i(TAG, "handleStartScanService response:" + response);
        return response;
    }

    private Response handleSendHandleOff(Request request) {
        String params = request.getDataParams();
        LinkLogger.i(TAG, "handleSendHandleOff:" + params);
        // Null or empty params are rejected with PARAMS_ERROR before any JSON parsing.
        if (TextUtils.isEmpty(params)) {
            ErrorCode paramError = ErrorCode.PARAMS_ERROR;
            Response response = MessageUtil.responseData(request, paramError);
            LinkLogger.e(TAG, "handleSendHandleOff params is null!");
            return response;
        }
        JsonParser p = new JsonParser();
        JsonObject jsonParam = p.parse(params).getAsJsonObject();
        int activityId = 25;

        if (params != null && jsonParam.has("KEY_ACTIVITY_ID")) {
            activityId = jsonParam.get("KEY_ACTIVITY_ID").getAsInt();
        }

        // An absent or zero activity id becomes 25, so {"KEY_ACTIVITY_ID":0} sends with activity
        // 25 and launch type 0.
        if (activityId == 0) {
            activityId = 25;
            LinkLogger.w(TAG, "handleSendHandleOff activityId default:" + activityId);
        }

        // Without DEVICE_ID, a null device id is passed to sendDockMessage.
        String deviceId = null;
        if(params != null && jsonParam.has("DEVICE_ID")) {
            deviceId = jsonParam.get("DEVICE_ID").getAsString();
        }

        int launchType = 0;
        if (params != null && jsonParam.has("KEY_HANDLE_OFF_LAUNCH_TYPE")) {
            launchType = jsonParam.get("KEY_HANDLE_OFF_LAUNCH_TYPE").getAsInt();
        }

        // The full raw JSON string is sent as the message body, not just the extracted fields.
        ErrorCode errCode = DeviceLinkManager.getInstance()
                .sendDockMessage(deviceId, activityId, request.getDataParams(), launchType);
        LinkLogger.i(TAG, "handleSendHandleOff response:" + errCode);
        Response response = MessageUtil.responseData(request, errCode);
        LinkLogger.i(TAG, "handleSendHandleOff response:" + response);
        return response;
    }

    private Response handleCancelHandleOff(Request request) {
        ErrorCode errCode = DeviceLinkManager.getInstance().cancelDockMessage();
        Response response = MessageUtil.responseData(request, errCode);
        LinkLogger.i(TAG, "handleCancelHandleOff response:" + response);
        return response;
    }

    /**
     * 同步消息
     *
     * @param request
     */
    @Override
    public Response callSync(final Request request) {
        // These four actions act on the local device and need neither remote info nor a connected
        // device; request.getAction() must be non-null.
        if (request.getAction().equals("ACTION_DEVICE_START_ADVERTISE")) {
            return handleStartAdvertise(request);
        } else if (request.getAction().equals("ACTION_DEVICE_SCAN_SERVICE")) {
            return handleStartScanService(request);
        } else if (request.getAction().equals("ACTION_DEVICE_SEND_HANDLE_OFF")) {
            return handleSendHandleOff(request);
        } else if (request.getAction().equals("ACTION_DEVICE_CANCEL_HANDLE_OFF")) {
            return handleCancelHandleOff(request);
        } else {
            RemoteInfo info = request.getRemoteInfo();

            if (info == null) {
                LinkLogger.e(TAG, "callSync remoteInfo = null");
                return MessageUtil.responseError(request, ErrorCode.PARAMS_ERROR);
            }

            // Only a cached device in CONNECTED state goes on; each failed check returns its own
            // error code at once.
            IDevice remoteDevice = DeviceCache.getInstance().getDeviceById(info.getDeviceId());
            if (remoteDevice == null) {
                LinkLogger.e(TAG, "callSync device = null");
                return MessageUtil.responseError(request, ErrorCode.DEVICE_NOT_EXIST);
            } else if (remoteDevice.getConnState() != ConnState.CONNECTED) {
                LinkLogger.e(TAG,
                        TextBuilder.newBuilder("callSync device not connected:").append(remoteDevice.getDeviceId())
                                .toString());
                return MessageUtil.responseError(request, ErrorCode.DEVICE_DISCONNECT);
            }

            LinkLogger.i(TAG, "callSync:" + request);
            Future<Response> future = mExecutor.submit(new Callable<Response>() {
                @Override
                public Response call() throws InterruptedException {
                    LinkLogger.d(TAG, "callSync call");
                    final WrapRequest wrapRequest = new WrapRequest();
                    wrapRequest.wrapRequest(request);
                    // The entry is cached before the task starts, so onReceiveData can find a
                    // response that arrives quickly.
                    messageCache.put(wrapRequest.seqId, wrapRequest);
                    Response response = null;
                    // Only ACTION_DEVICE_BUSINESS_DATA sends anything here. For other actions the
                    // wait below lasts until timeout, a cancel, or a response with the same seq
                    // id.
                    switch (request.getAction()) {
                        case "ACTION_DEVICE_BUSINESS_DATA":
                            InnerTaskManager.getInstance()
                                    .executeMessage(request, wrapRequest.taskListener);
                            break;
                        default:
                            break;
                    }
                    synchronized (wrapRequest.getLock()) {
                        LinkLogger.d(TAG, "wait:" + wrapRequest.getLock());
                        // Checking under the lock skips the wait if the response is already there,
                        // so an early notifyAll is not missed; Object.wait with a timeout of 0
                        // waits until notified.
                        if (wrapRequest.response == null) {
                            wrapRequest.getLock().wait(request.getTimeout());
                        }
                    }
                    response = wrapRequest.response;
                    return response;
                }
            });
            Response response = null;
            synchronized (Thread.currentThread()) {
                try {
                    // Blocks the caller until the worker finishes; an interrupted wait or
                    // execution failure becomes DEVICE_DATA_TIMEOUT.
                    response = future.get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    response = MessageUtil.responseError(request, ErrorCode.DEVICE_DATA_TIMEOUT);
                }
            }

            // A wait that timed out leaves a null response, which is reported as
            // REMOTE_NO_RESPONSE.
            if (response == null) {
                LinkLogger.e(TAG, TextBuilder.newBuilder("callSync response == null:").append(request.getSeqId()).toString());
                response = MessageUtil.responseError(request, ErrorCode.REMOTE_NO_RESPONSE);
            }

            messageCache.remove(request.getSeqId());
            LinkLogger.i(TAG, "callSync response:" + response);
            return response;
        }
    }

    /**
     * Shares the messageCache monitor with onReceiveData, so a cancel and an arriving response for
     * the same id are applied one after the other. DATA_CANCEL is stored before the waiter is
     * woken, so callSync returns it. An unknown id is only logged.
     */
    public void cancelRequest(String seqId) {
        LinkLogger.d(TAG, "cancelRequest");
        synchronized (messageCache) {
            LinkLogger.i(TAG, "cancelRequest seqId:" + seqId);
            WrapRequest wrapRequest = messageCache.get(seqId);
            if (wrapRequest != null) {
                wrapRequest.response = MessageUtil.responseData(wrapRequest.request, ErrorCode.DATA_CANCEL);
                synchronized (wrapRequest.getLock()) {
                    LinkLogger.d(TAG, "cancel lock:" + wrapRequest.getLock());
                    wrapRequest.getLock().notifyAll();
                    messageCache.remove(seqId);
                }
                // The underlying task is cancelled only after the waiter has been released.
                InnerTaskManager.getInstance().cancelMessage(seqId);
            }else{
                LinkLogger.e(TAG, "cancelRequest wrapRequest = null");
            }
        }
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    @Override
    public void onReceiveData(Response response) {
        synchronized (messageCache) {
            String seqId = response.getSeqId();
            LinkLogger.i(TAG,"onReceiveData seqId:"+seqId);
            WrapRequest wrapRequest = messageCache.get(seqId);
            if (wrapRequest != null) {
                // The response is assigned before notifyAll so the woken worker reads it.
                wrapRequest.response = response;
                synchronized (wrapRequest.getLock()) {
                    LinkLogger.d(TAG, "cancel lock:" + wrapRequest.getLock());
                    wrapRequest.getLock().notifyAll();
                }
            }else{
                LinkLogger.w(TAG,"onReceiveData wrapRequest = null");
            }
        }
    }

    public void onResponse(Response response) {
        // Business-data responses go back to InnerTaskManager with no listener instead of waking a
        // waiter; every other action completes a pending callSync.
        switch (response.getAction()) {
            case "ACTION_DEVICE_BUSINESS_DATA":
                InnerTaskManager.getInstance().executeMessage(response, null);
                break;
            default:
                onReceiveData(response);
                break;
        }
    }
}
