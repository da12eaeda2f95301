/*
 * Base class for the HTTP DNS providers. It sends a GET to a provider-built URL and returns the
 * response body as a string, recording the HTTP status on the monitor object.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class HttpDnsRequest {
    /**
     * Static, so it is built on the first request and then shared by every instance and subclass.
     */
    private static OkHttpClient mHttpClient;

    private boolean isAllowedHost(String host) {
        ArrayList<String> serverList = HttpDnsConfig.getInstance().getServerList();
        if (serverList == null || serverList.size() <= 0) {
            return false;
        }
        return serverList.contains(host);
    }

    /**
     * Uses 3-second connect and read timeouts.
     */
    protected String request(String urlStr, String host, DnsMonitorDataInfoManager dataInfoManager) throws IOException {
        if (mHttpClient == null) {
            // only the configured HTTP DNS servers pass hostname verification
            mHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpDnsRequest.this.isAllowedHost(hostname);
                }
            }).build();
        }
        try {
            // The host argument overrides the Host header. Any failure while building or running
            // the call, or while reading the body, is rethrown as IOException. The providers'
            // resolve methods handle that case.
            Response response = mHttpClient.newCall(new Request.Builder().url(urlStr).addHeader("Accept-Language", "zh-CN,zh;q=0.9").addHeader("Host", host).get().build()).execute();
            dataInfoManager.setDnsStatusCode(response.code());
            return response.body().string();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
