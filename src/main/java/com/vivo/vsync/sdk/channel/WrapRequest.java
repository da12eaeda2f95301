/*
 * Pairs an outgoing Request with the Response that results from it and with a lock that waiting
 * threads can block on. On failure, taskListener builds an error response from the request, stores
 * it and notifies every waiter on the lock. Progress is ignored and success is only logged,
 * leaving response unchanged. wrapRequest must run before the listener fires, because the listener
 * reads request.
 */
package com.vivo.vsync.sdk.channel;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.task.BaseTask;
import com.vivo.vsync.sdk.channel.task.OnTaskListener;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.util.MessageUtil;

public class WrapRequest {

    private static final String TAG = "WrapRequest";
    /** 请求 */
    public Request request;
    public Response response;
    public String seqId;
    private Object lock = new Object();
    public OnTaskListener taskListener = new OnTaskListener() {

        @Override
        public void onProgress(BaseTask transferTask, long progress, long total) {

        }

        @Override
        public void onError(BaseTask baseTask, ErrorCode errorCode) {
            LinkLogger
                .e(TAG, request.getSeqId() + "，" + errorCode);
            // response is assigned before notifyAll, so a waiter that wakes and reacquires the
            // lock sees the error response.
            response = MessageUtil.responseError(request, errorCode);
            // wake up threads waiting on the lock for the response
            synchronized (getLock()) {
                getLock().notifyAll();
            }
        }

        @Override
        public void onSuccess(BaseTask transferTask, Message message) {
            LinkLogger
                .i(TAG, request.getSeqId() + ":onSuccess发送成功");
        }
    };

    public Object getLock() {
        return lock;
    }

    public void wrapRequest(Request request) {
        this.seqId = request.getSeqId();
        this.request = request;
    }
}
