/*
 * Keeps together the client, the call and the monitor listener passed to its constructor;
 * CronetInterceptor builds a new one on each intercept call.
 */
package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;

public class CronetInfoReport {
    private final OkHttpClient client;
    private MonitorEventListener monitorEventListener;
    private Call call;

    public CronetInfoReport(OkHttpClient client, Call call, MonitorEventListener monitorEventListener) {
        this.client = client;
        this.call = call;
        this.monitorEventListener = monitorEventListener;
    }
}
