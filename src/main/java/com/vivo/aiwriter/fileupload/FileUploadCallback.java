package com.vivo.aiwriter.fileupload;

import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;

/**
 * What FileUploadManager tells about one file upload, besides the kit's progress, success and
 * failure: when it starts, when the file was already uploaded in this session, and when the result
 * could not be parsed. Every hook does nothing unless overridden.
 */
public abstract class FileUploadCallback extends UploadFileCallback {

    public void onStartFileUpload() {
    }

    /** The file went up earlier in this session; the response is the one kept from then. */
    public void onFileAlreadyUploaded(FileResponse fileResponse) {
    }

    public void onFileNotExist() {
    }

    public void onFileTooLarge() {
    }

    public void onParseNetworkException() {
    }

    public void onParseFailed() {
    }
}
