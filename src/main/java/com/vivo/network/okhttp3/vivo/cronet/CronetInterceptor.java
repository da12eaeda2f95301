/*
 * Sends a request through Cronet's HttpURLConnection in place of the rest of the interceptor chain
 * and turns the result into an OkHttp Response. intercept takes the call and the monitor listener
 * from the chain, arms a timeout timer and hands off to executeRequest. executeRequest copies the
 * headers and body onto the connection, builds status, protocol and headers through buildResponse,
 * and wraps the response stream as the body. The connection, the streams and the cancel reason
 * live in fields, so cancel() and the timer task can tear down a request still in progress.
 */
package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Headers;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.internal.http.RealInterceptorChain;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okio.Buffer;

import org.chromium.net.CronetEngine;
import org.chromium.net.urlconnection.CronetHttpURLConnection;
import org.chromium.vivo.CronetDataReceivedCallback;

/**
 * @description: intercept request which can use cronet.
 */
public class CronetInterceptor implements Interceptor {

    private final OkHttpClient client;

    /**
     * Connection of the most recent request, kept in a field so cancel() can disconnect it while
     * executeRequest is still running.
     */
    private CronetHttpURLConnection mURLConnection1;
    private InputStream inputStream;
    private Response response;
    private OutputStream outputStream;
    private MonitorEventListener monitorEventListener;
    private CronetInfoReport cronetInfoReport;
    private Call call;
    /**
     * Empty until the timeout task sets it to "socketTimeOut"; executeRequest and cancel() then
     * report that reason in place of the underlying error.
     */
    private String cancelReason = "";

    public CronetInterceptor(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Converts Cronet's multi-valued header map into OkHttp Headers, adding one entry per header
     * name and dropping content-encoding.
     */
    private Headers toHeaders(Map<String, List<String>> responseHeaders) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            try {
                if (entry.getKey().equalsIgnoreCase("content-encoding")) {
                    continue;
                }
                // List.toString gives "[v1, v2]", so stripping the brackets turns ["gzip"] into
                // "gzip" and ["a","b"] into the single value "a, b".
                String value = entry.getValue().toString().trim();
                if (value.startsWith("[") && value.endsWith("]")) {
                    String trimValue = value.substring(1, value.length() - 1);
                    builder.a(entry.getKey(), trimValue);
                } else {
                    builder.a(entry.getKey(), entry.getValue().toString());
                }
            } catch (Exception e) {
                // An entry that throws, including one whose key is null, is logged and skipped,
                // and the remaining entries still convert.
                LogUtils.info("CronetInterceptor", "Invalid HTTP header/value: " + entry.getKey() + entry.getValue());
            }
        }
        return builder.build();
    }


    private Response executeRequest(Request request, CronetEngine cronetEngine, final Timer timer) throws IOException {
        // Placeholder carrying the request and send time; buildResponse builds on it with
        // newBuilder, so both survive into the final response.
        response = new Response.Builder().sentRequestAtMillis(System.currentTimeMillis()).request(request).protocol(Protocol.HTTP_1_0).code(0).message("").build();

        try {
            URL url = new URL(request.url().toString());
            CronetDataReceivedCallback callback = new CronetDataReceivedCallback() {
            };

            mURLConnection1 = new CronetHttpURLConnection(url, cronetEngine, callback);
            mURLConnection1.setInstanceFollowRedirects(client.followRedirects());
            mURLConnection1.setReadTimeout(client.readTimeoutMillis());
            mURLConnection1.setRequestMethod(request.method());
            if (call != null && call.isRequestUniqueKeyEnabled()) {
                // An empty unique key falls back to the call's hashCode, so every call with the
                // feature enabled sends some key.
                String key = call.getRequestUniqueKey().isEmpty() ? String.valueOf(call.hashCode()) : call.getRequestUniqueKey();
                mURLConnection1.setRequestUniqueKey(key);
            }

            addRequestHeaders(request);
            RequestBody requestBody = request.body();
            boolean hasBody = requestBody != null;
            mURLConnection1.setDoOutput(hasBody);

            // A body with a positive or unknown (-1) length is buffered whole so a fixed-length
            // stream can be declared. A body whose length is zero is not written at all.
            if (hasBody && requestBody.contentLength() != 0) {
                Buffer sink = new Buffer();
                requestBody.writeTo(sink);
                byte[] buf = sink.readByteArray();
                mURLConnection1.setFixedLengthStreamingMode(buf.length);
                // setFixedLengthStreamingMode has to come before connect(), and the output stream
                // is closed as soon as the whole buffer is written.
                mURLConnection1.connect();
                outputStream = mURLConnection1.getOutputStream();
                outputStream.write(buf);
                outputStream.flush();
                outputStream.close();
            } else {
                mURLConnection1.connect();
            }
            // Runs after connect(), because it reads the negotiated protocol, status and response
            // headers from the live connection.
            response = buildResponse(response, mURLConnection1);

            String contentType = mURLConnection1.getHeaderField("content-type");
            MediaType mediaType = null;
            if (contentType != null) {
                mediaType = MediaType.parse(contentType);
            }

            int responseCode = mURLConnection1.getResponseCode();
            // getContentLength() gives -1 when the length is unknown, and that -1 passes straight
            // into the body.
            int contentLength = mURLConnection1.getContentLength();
            monitorEventListener.setResponseCode(responseCode);

            // For 300 to 303 the body gets no stream and the method returns early, so it cancels
            // the timer here, since the cancel at the end is skipped; other 3xx codes such as 307
            // fall through to the input stream.
            switch (responseCode) {
                case 300:
                case 301:
                case 302:
                case 303:
                    ResponseBody body = ResponseBody.v(mediaType, contentLength, Util.a, null);
                    response = response.newBuilder().body(body).build();
                    timer.cancel();
                    return response;
            }

            // HttpURLConnection.getInputStream throws for status 400 and above, so those bodies
            // are read from the error stream.
            if (responseCode >= 400) {
                inputStream = mURLConnection1.getErrorStream();
            } else {
                inputStream = mURLConnection1.getInputStream();
            }
            ResponseBody body = ResponseBody.v(mediaType, contentLength, Util.a, inputStream);
            response = response.newBuilder().body(body).build();
        } catch (IOException e) {
            // On failure every open resource is released before rethrowing; a stream may still be
            // null if the error came before it was opened.
            if (mURLConnection1 != null) {
                mURLConnection1.disconnect();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }

            // When the timer has fired, the cancellation error is replaced by "socketTimeOut"; the
            // task has already cancelled itself, so the timer is only cancelled in the other
            // branch.
            if ("socketTimeOut".equals(cancelReason)) {
                monitorEventListener.setExceptionMessage("socketTimeOut");
                throw new IOException("socketTimeOut");
            } else {
                timer.cancel();
                monitorEventListener.setExceptionMessage(e.toString());
                throw e;
            }
        }
        // On success the timer is cancelled, so a request that ends before the delay is never
        // cancelled as a timeout.
        timer.cancel();
        return response;
    }

    private Protocol parseProtocol(CronetHttpURLConnection cronetHttpURLConnection) {
        Protocol protocol;
        // The negotiated protocol is lowercased and matched in order, first match winning:
        // "http/1.1" gives HTTP_1_1, a value containing both "h2" and "quic" gives QUIC, and an
        // empty or unknown value gives HTTP_1_0.
        String ALPN = cronetHttpURLConnection.getNegotiatedProtocol().toLowerCase();

        if (ALPN.contains("quic")) {
            protocol = Protocol.QUIC;
        } else if (ALPN.contains("spdy")) {
            protocol = Protocol.SPDY_3;
        } else if (ALPN.contains("h2")) {
            protocol = Protocol.HTTP_2;
        } else if (ALPN.contains("1.1")) {
            protocol = Protocol.HTTP_1_1;
        } else {
            protocol = Protocol.HTTP_1_0;
        }
        return protocol;
    }

    private Response buildResponse(Response response, CronetHttpURLConnection cronetHttpURLConnection) {
        Protocol protocol = parseProtocol(cronetHttpURLConnection);
        Headers headers = toHeaders(cronetHttpURLConnection.getHeaderFields());
        // The protocol is reported to the monitor listener before the response is assembled.
        monitorEventListener.setProtocol(protocol.toString());
        return response.newBuilder()
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .code(cronetHttpURLConnection.getResponseCode())
                .message(cronetHttpURLConnection.getResponseMessage())
                .headers(headers).build();
    }

    private void addRequestHeaders(Request okhttpRequest) {
        Headers headers = okhttpRequest.headers();
        for (int i = 0; i < headers.size(); i++) {
            // addRequestProperty appends rather than replaces, so repeated header names reach the
            // connection as separate values.
            mURLConnection1.addRequestProperty(headers.name(i), headers.value(i));
        }

        RequestBody requestBody = okhttpRequest.body();
        if (requestBody == null) {
            return;
        }

        MediaType mediaType = requestBody.contentType();
        if (mediaType != null) {
            // The body's media type is added as Content-Type in addition to any Content-Type
            // already copied from the request headers.
            mURLConnection1.addRequestProperty("Content-Type", requestBody.contentType().toString());
        }
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {

        // The chain must be a RealInterceptorChain, or the cast throws ClassCastException before
        // any request is sent.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        call = realInterceptorChain.call();
        monitorEventListener = realInterceptorChain.g();
        cronetInfoReport = new CronetInfoReport(client, call, monitorEventListener);
        LogUtils.info("CronetInterceptor", "the request has enter cronet intercept");

        // Cancels the call once the client's timeout elapses and marks it as a socket timeout
        Timer timer = new Timer();
        // A new Timer is made on each intercept call, and executeRequest cancels it on each path
        // that returns or rethrows an IOException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelReason = "socketTimeOut";
                chain.call().cancel();
                this.cancel();
            }
        }, client.h());

        Request request = chain.request();
        // The chain is not advanced: the Cronet response is returned directly as the result of
        // this interceptor.
        return executeRequest(request, client.d(), timer);
    }

    /**
     * Tears down the current request; when the timer has fired, the logged reason becomes
     * "socketTimeOut" whatever the caller passed, and close errors are printed, not thrown.
     */
    public void cancel(String cancelReason) {
        if ("socketTimeOut".equals(this.cancelReason)) {
            cancelReason = "socketTimeOut";
        }

        if (mURLConnection1 != null) {
            LogUtils.info("CronetInterceptor", "the reason of cancel = " + cancelReason);
            mURLConnection1.disconnect();
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
