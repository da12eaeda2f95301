/*
 * Turns a file-saved event into an upload: it gives the panel listener's condition check a
 * FileCheckedHandler, which later calls doUpload with this panel and callback.
 */
package com.vivo.aiwriter.panel;

import com.vivo.aiwriter.fileupload.FileUploadCallback;

public class FileSavedHandler implements OnFileSavedCallback {
    public final SummaryPanel panel;
    public final FileUploadCallback callback;

    public FileSavedHandler(SummaryPanel panel, FileUploadCallback callback1) {
        this.panel = panel;
        callback = callback1;
    }

    @Override
    public void onFileSaved(String path) {
        // The new handler keeps a reference to this object, so the panel and callback stay
        // reachable until the check calls back.
        FileCheckedHandler checkCallback = new FileCheckedHandler(this);
        panel.mPanelListener.checkCondition(checkCallback);
    }
}
