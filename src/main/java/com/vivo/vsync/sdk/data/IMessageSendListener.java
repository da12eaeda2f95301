package com.vivo.vsync.sdk.data;

import com.vivo.vsync.sdk.ErrorCode;

/** Told when a message starts going out, and how the send ended. */
public interface IMessageSendListener {
    void onSendStart();

    void onSendSuccess(long costTime);

    void onSendFail(ErrorCode errorCode);
}
