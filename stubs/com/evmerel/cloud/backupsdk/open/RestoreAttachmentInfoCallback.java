/* Stand-in for the cloud backup SDK (RestoreAttachmentInfoCallback), whose backup service is not here: where the attachments to download go. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface RestoreAttachmentInfoCallback {
    void onAttachmentInfoFinish(List<AttachmentInfo> list);
}
