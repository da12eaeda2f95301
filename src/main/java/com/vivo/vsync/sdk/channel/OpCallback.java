package com.vivo.vsync.sdk.channel;

import com.vivo.vsync.sdk.ErrorCode;

/** Result of an operation: the value on success, the error and a value on failure. */
public interface OpCallback<S, F> {
    void onSuccess(S result);

    void onFail(ErrorCode errorCode, F params);
}
