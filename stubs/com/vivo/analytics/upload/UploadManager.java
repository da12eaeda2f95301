/*
 * Stand-in for the analytics SDK's uploader (the reporting server is not here): an upload request sends nothing; it
 * hands the events the proxy holds over as sent, so they are not kept forever.
 */
package com.vivo.analytics.upload;

import com.vivo.analytics.core.VivoDataReportProxy;

public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** reason: 0 a test upload, 1 a manual report, 2 the app exiting. */
    public void upload(int reason) {
        VivoDataReportProxy.drain();
    }
}
