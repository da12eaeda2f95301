/*
 * Wraps a response body so that reading it is measured. The source goes through a ForwardingSource
 * that counts bytes and the time spent inside read calls, while contentLength and contentType come
 * from the wrapped body. A read that throws, or that reaches end of stream short of a known
 * length, is reported as a download failure. Closing the source reports a completed download with
 * the same counters, and the completed-read timestamp is passed to the listener.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private Response response;
    private Request request;
    private final String requestId;
    private EventListener listener;
    private Call call;
    public final OkHttpClient client;

    public ProgressResponseBody(OkHttpClient client, Call call, String requestId, Request request, Response response, EventListener listener) {
        this.client = client;
        this.requestId = requestId;
        this.request = request;
        this.response = response;
        this.listener = listener;
        this.call = call;
    }

    private Source wrapWithProgress(Source source) {
        return new ForwardingSource(source) {
            // 追踪总共读取的字节数
            private long totalBytesRead = 0;
            // 总耗时
            private long readCosts = 0;
            // Set when the wrapper is built, at the first source() call, so the elapsed time in
            // the reports runs from then, not from the request start.
            private long startTime = 0;

            {
                startTime = System.currentTimeMillis();
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytes;
                long startNow = System.currentTimeMillis();
                try {
                    bytes = super.read(sink, byteCount);
                } catch (IOException e) {
                    // Before reporting, calls HostCacheDataBase.removeEntry for the call's request
                    // host under the current network type (skipped when the host is empty), then
                    // rethrows the same exception to the reader.
                    if (call != null) {
                        refreshHostCache(call.request());
                    }
                    ReportManager.getInstance().reportDownloadFailure(client, call, response, requestId, totalBytesRead, readCosts, System.currentTimeMillis() - startTime, e.getClass().toString());
                    e.printStackTrace();
                    throw e;
                }
                long end = System.currentTimeMillis();
                long costs = end - startNow;
                readCosts += costs;
                // 当此次读取完成，总读取的字节数加上此次读取的字节数
                totalBytesRead += bytes != -1 ? bytes : 0;
                // 获取整个 response body 内容的长度
                long contentLength = contentLength();
                // With an unknown length (-1), completion is marked at end of stream. With a known
                // length of 100, reads of 60 and 40 reach 100 and mark completion, and a following
                // -1 read leaves the total at 100 and marks it again. Reads of 60 and then -1
                // report a mismatch failure with 60 bytes.
                if (contentLength < 0) {
                    if (bytes == -1) {
                        listener.setReadCompleteTimeStamp(System.currentTimeMillis());
                    }
                } else {
                    if (totalBytesRead == contentLength) {
                        listener.setReadCompleteTimeStamp(System.currentTimeMillis());
                    } else if (bytes == -1) {
                        ReportManager.getInstance().reportDownloadFailure(client, call, response, requestId, totalBytesRead, readCosts, System.currentTimeMillis() - startTime, "Content-length dismatch");
                    }
                }
                return bytes;
            }

            @Override
            public void close() throws IOException {
                // The complete report runs even if closing throws, and also after read has already
                // reported a failure.
                try {
                    super.close();
                } finally {
                    ReportManager.getInstance().reportDownloadComplete(client, call, response, requestId, totalBytesRead, readCosts, System.currentTimeMillis() - startTime);
                }
            }

        };
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every read goes through one wrapper and its counters cover the
        // whole body.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapWithProgress(response.body().source()));
        }
        return bufferedSource;
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    private void refreshHostCache(Request request) {
        if (request == null || request.url() == null || TextUtils.isEmpty(request.url().host())) {
            return;
        }
        int type = NetEnvironmentParamsManager.getInstance().getNetworkType();
        HostCacheDataBase.getInstance().removeEntry(request.url().host(), type);
    }
}
