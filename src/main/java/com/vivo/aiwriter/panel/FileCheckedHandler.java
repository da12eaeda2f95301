/*
 * After the listener's condition check passes, this resumes the panel's upload with the saved
 * handler's callback, forcing the summary upload.
 */
package com.vivo.aiwriter.panel;

public class FileCheckedHandler implements OnFileCheckCallback {
    public final FileSavedHandler mHandler;

    public FileCheckedHandler(FileSavedHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onFileChecked() {
        mHandler.panel.doUpload(mHandler.callback, true);
    }
}
