/*
 * Lets a request proceed through the rest of the interceptor chain. When monitoring applies, it
 * swaps the response body for a ProgressResponseBody that measures the download under the call's
 * request id; otherwise the response comes back unchanged.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class NetworkMonitorInterceptor implements Interceptor {
    private final OkHttpClient client;
    private final MonitorEventListener listener;
    private final Call call;

    public NetworkMonitorInterceptor(OkHttpClient client, MonitorEventListener listener, Call call) {
        this.client = client;
        this.listener = listener;
        this.call = call;
    }

    /**
     * A content length of -1 (unknown) still passes; only a known empty body of length 0 stays
     * unwrapped.
     */
    private boolean shouldWrapResponse(Request request, Response response) {
        return request != null
            && listener.isEnabled()
            && response != null
            && response.body() != null
            && response.body().contentLength() != 0;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        return attachProgressBody(request, response);
    }

    /**
     * Reads the common info before enabled is checked, so the listener needs a dataBuilder even
     * when disabled. Any exception while building the wrapped response falls back to the original
     * response.
     */
    public Response attachProgressBody(Request request, Response response) {
        JSONObject requestInfo = listener.getDataBuilder().getCommonInfoBuilder().getCommonInfo();
        if (shouldWrapResponse(request, response) && requestInfo != null && requestInfo.has("request_id")) {
            try {
                String id = requestInfo.getString("request_id");
                Response newResponse = response.newBuilder()
                    .body(new ProgressResponseBody(client, call, id, request, response, listener))
                    .build();
                return newResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
