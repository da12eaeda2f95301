package com.vivo.analytics.listener;

/** Told when an upload of events fails. */
public interface UploadErrorListener {
    void onUploadError(int code, String message);
}
