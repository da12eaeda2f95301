package com.vivo.aiwriter.fileupload;

/**
 * Where FileUploadManager is with the current file: a small file is done once uploaded, a big one
 * is uploaded and then parsed on the server.
 */
public enum UploadState {
    none,
    smallFile,
    bigFileUploading,
    bigFileParsing,
    succeed,
    failed,
    parseNetworkException
}
