package com.evmerel.account.base.net;

/** Outcome of one HttpRequest: the code, and the response text on 200 or the error otherwise. */
public class HttpResult {
    public final HttpRequest request;
    public final int code;
    public final String data;
    public final Exception error;

    public HttpResult(HttpRequest request, int code, String data) {
        this.request = request;
        this.code = code;
        this.data = data;
        this.error = null;
    }

    public HttpResult(HttpRequest request, int code, Exception error) {
        this.request = request;
        this.code = code;
        this.data = null;
        this.error = error;
    }
}
