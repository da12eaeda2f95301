/*
 * Reports one file transfer: progress as current and total counts, then success, or failure with
 * an ErrorCode, each with the ProcessFile concerned.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.channel.ProcessFile;

/** Progress and end of one file transfer. */
public interface OnFileTransferListener {
    void onSuccess(ProcessFile processFile);

    void onProgress(ProcessFile processFile, long current, long total);

    void onFail(ProcessFile processFile, ErrorCode errorCode);
}
