package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.data.Message;

/** Progress and end of a transfer task. */
public interface OnTaskListener {
    void onSuccess(BaseTask task, Message message);

    void onProgress(BaseTask task, long current, long total);

    void onError(BaseTask task, ErrorCode errorCode);
}
