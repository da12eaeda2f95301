/*
 * Callbacks for an upload's start, its success, or its failure with a code and message.
 */
package com.vivo.aiwriter;

public interface UploadListener {
    void onSuccess();

    void onError(int faultCode, String errorMsg);

    void onStartUpload();
}
