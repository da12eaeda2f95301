package com.evmerel.account.base.net;

/** Answer of an account server request: 200 with the body, or an error code with its cause. */
public interface HttpResponseCallback {
    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, Exception error);

    /** Code 200 carries the response text; any other code carries the error. */
    default void onResult(int code, Object data) {
        if (code == 200) {
            onSuccess(code, (String) data);
        } else {
            onFailure(code, data instanceof Exception ? (Exception) data : new Exception(String.valueOf(data)));
        }
    }
}
