/* Stand-in for the cloud backup SDK (AttachmentInfo), whose backup service is not here: one attachment and the local path it is downloaded to. */
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class AttachmentInfo {
    private String downloadAttachmentAbsPath;

    public void setDownloadAttachmentAbsPath(String path) {
        downloadAttachmentAbsPath = path;
    }

    public String getDownloadAttachmentAbsPath() {
        return downloadAttachmentAbsPath;
    }
}
