/* Stand-in for the cloud backup SDK (BackupAttachmentInfoCallback), whose backup service is not here: the attachments to upload. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface BackupAttachmentInfoCallback {
    void onAttachmentFinish(List<AttachmentInfo> list);
}
