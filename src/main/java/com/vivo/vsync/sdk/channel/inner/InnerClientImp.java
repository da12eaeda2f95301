/*
 * Sends requests and notifications to remote devices through ChannelCore and matches incoming
 * responses to waiting callers by sequence id. callSync stores a WrapRequest in messageCache under
 * its seq id and sends the encoded request on a pooled worker. That worker then blocks on the
 * WrapRequest lock until onReceiveData fills in the response and notifies, or until the request
 * timeout expires. callAsync runs callSync on the same pool and passes the result to the callback,
 * while notifications go out on a single-thread executor with no reply expected. The singleton
 * registers itself with ChannelCore on construction, so replies reach onReceiveData.
 */
package com.vivo.vsync.sdk.channel.inner;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.Callback;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.IClient;
import com.vivo.vsync.sdk.IDataReceiver;
import com.vivo.vsync.sdk.IResponseReceiver;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.WrapRequest;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.util.MessageUtil;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 外部调用，内部实现IClient接口类
 **/
public class InnerClientImp implements IClient, IResponseReceiver, IDataReceiver {
    private static final String TAG = "InnerClientImp";
    /**
     * Cached pool: each pending callSync occupies one thread while it waits, and each callAsync
     * adds one more thread that is blocked in callSync.
     */
    private ExecutorService mTaskExecutor;
    private ExecutorService mSingleExecutor;
    /**
     * Pending requests keyed by seq id; shared between the worker threads in callSync and
     * whichever thread delivers onReceiveData.
     */
    private ConcurrentHashMap<String, WrapRequest> messageCache;

    public static InnerClientImp getInstance() {
        return SingletonInstance.instance;
    }

    @Override
    public void callAsync(final Request request, final Callback callback) {
        request.setSeqId(SeqGeneratorUtils.getInstance().genSeqId());
        LinkLogger.d(TAG, " callAsync:" + request);

        mTaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LinkLogger.d(TAG, " callAsync call");
                Response response = callSync(request);
                if (callback != null) {
                    LinkLogger.d(TAG, " callAsync onResponse:" + response);
                    callback.onResponse(response);
                }
            }
        });
    }

    @Override
    public Response callSync(final Request request) {
        request.setSeqId(SeqGeneratorUtils.getInstance().genSeqId());
        LinkLogger.d(TAG, " callSync:" + request);

        Future<Response> future = mTaskExecutor.submit(new Callable<Response>() {
            @Override
            public Response call() throws InterruptedException {
                WrapRequest wrapRequest = new WrapRequest();
                wrapRequest.wrapRequest(request);
                // Registered before sending, so a reply that arrives right after sendMsgData can
                // already be matched in onReceiveData.
                messageCache.put(wrapRequest.seqId, wrapRequest);
                ErrorCode errorCode = ChannelCore.getInstance().sendMsgData(request.getRemoteInfo(),
                        MessageUtil.transferToProcessData(request));
                // When the send fails, a local response carrying the channel error code is built
                // instead of waiting for a reply.
                if (errorCode != ErrorCode.SUCCESS) {
                    wrapRequest.response = new Response.Builder()
                            .code(errorCode.getCode())
                            .action(request.getAction())
                            .seqId(request.getSeqId())
                            .build();
                    synchronized (wrapRequest.getLock()) {
                        wrapRequest.getLock().notifyAll();
                    }
                } else {
                    synchronized (wrapRequest.getLock()) {
                        // Checked under the lock, so a reply that arrived between sending and this
                        // point is not waited for; with a timeout of 0, Object.wait waits until
                        // notified.
                        if (wrapRequest.response == null) {
                            wrapRequest.getLock().wait(request.getTimeout());
                        }
                    }
                }
                // Removed on every path; after a timeout the response is still null here, and
                // callSync turns that into DEVICE_DATA_TIMEOUT.
                messageCache.remove(wrapRequest.seqId);
                return wrapRequest.response;
            }
        });
        Response response = null;
        synchronized (Thread.currentThread()) {
            try {
                response = future.get();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure of the worker, including interruption, is reported as
                // DEVICE_DATA_TIMEOUT.
                response = MessageUtil.responseError(request, ErrorCode.DEVICE_DATA_TIMEOUT);
            }
        }
        if (response == null) {
            LinkLogger.e(TAG, TextBuilder.newBuilder(" callSync response == null:")
                    .append(request.getSeqId())
                    .toString());
            response = MessageUtil.responseError(request, ErrorCode.DEVICE_DATA_TIMEOUT);
        }
        return response;


    }

    @Override
    public void notify(final Notification notification) {
        notification.setSeqId(SeqGeneratorUtils.getInstance().genSeqId());
        LinkLogger.d(TAG, " notify:" + notification);
        // The single thread keeps notifications in submission order; send exceptions are printed
        // and dropped.
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LinkLogger.d(TAG, " call");
                try {
                    ChannelCore.getInstance().sendMsgData(notification.getRemoteInfo(), MessageUtil.transferToProcessData(notification));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private InnerClientImp() {
        mTaskExecutor = Executors.newCachedThreadPool();
        mSingleExecutor = Executors.newSingleThreadExecutor();
        messageCache = new ConcurrentHashMap<>();
        ChannelCore.getInstance().registerResponseReceiver(this);
        ChannelCore.getInstance().registerDataReceiver(this);
    }

    @Override
    public void onReceiveData(Response response) {
        String seqId = response.getSeqId();
        LinkLogger.d(TAG, " onReceiveData seqId:" + seqId);
        // A reply with an unknown seq id, for example one arriving after the caller timed out and
        // removed its entry, is only logged.
        WrapRequest wrapRequest = messageCache.get(seqId);
        if (wrapRequest == null) {
            LinkLogger.w(TAG, " onReceiveData wrapRequest = null");
        } else {
            messageCache.remove(seqId);
            // Set before notifying so the woken caller sees it; a caller not yet waiting sees it
            // in its null check instead.
            wrapRequest.response = response;
            synchronized (wrapRequest.getLock()) {
                LinkLogger.d(TAG, " cancel lock:" + wrapRequest.getLock());
                wrapRequest.getLock().notifyAll();
            }
        }
    }

    @Override
    public void onReceiveRequest(Request request) {
    }

    @Override
    public void onReceiveNotification(Notification notification) {
    }

    /**
     * Sends on the calling thread, and the result code of sendMsgData is ignored.
     */
    public void sendResponse(Response response) {
        ChannelCore.getInstance().sendMsgData(response.getRemoteInfo(), MessageUtil.transferToProcessData(response));
    }


    /**
     * Holder class: the instance is created when this class is first initialised, which the JVM
     * does once, giving a lazily created singleton.
     */
    public static class SingletonInstance {
        private static InnerClientImp instance = new InnerClientImp();

        private SingletonInstance() {
        }
    }
}
