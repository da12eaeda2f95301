/*
 * Lazily creates one shared manager that starts HTTP request tasks. Each call to execute builds a
 * new HttpConnectTask from its arguments and runs it on AsyncTask's shared thread pool, so several
 * requests can run in parallel instead of queuing on the serial executor. The result arrives later
 * through the callback on the main thread. sendRequest forwards to execute and drops the returned
 * task.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import java.util.HashMap;

public class HttpConnectManager {

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads
     * before their unsynchronized null check can see it, and the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static volatile HttpConnectManager instance = null;
    public static HttpConnectManager getInstance() {
        if (instance == null) {
            synchronized (HttpConnectManager.class) {
                if (instance == null) {
                    instance = new HttpConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求
     * @param connectType GET/POST
     * @param urlString URL
     * @param parameters 参数
     * @param needSignaturedParams 是否需要签名
     * @param httpResponesCallback 结果回调
     */
    public HttpConnectTask execute(HttpMethod connectType, final String urlString,
                          final HashMap<String, String> parameters,
                          final boolean needSignaturedParams,
                          final HttpResponseCallback httpResponesCallback) {
        HttpConnectTask task = new HttpConnectTask(connectType, urlString, parameters,
                needSignaturedParams, httpResponesCallback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;

    }

    /** Same as execute, for callers that do not keep the task. */
    public void sendRequest(HttpMethod connectType, String urlString, HashMap<String, String> parameters,
                            boolean needSignaturedParams, HttpResponseCallback callback) {
        execute(connectType, urlString, parameters, needSignaturedParams, callback);
    }
}
