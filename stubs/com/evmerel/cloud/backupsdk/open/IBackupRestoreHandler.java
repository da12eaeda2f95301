/* Stand-in for the cloud backup SDK (IBackupRestoreHandler), whose backup service is not here: what an app module implements for the cloud backup service to back it up and restore it. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.util.List;

public interface IBackupRestoreHandler {
    void onGetConfigForBackup(BackupConfigCallback callback);

    void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback callback);

    void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback callback);

    void onInitBackup(int moduleId, ResultCallBack callback);

    int onBackup(int moduleId, byte[] buffer);

    void onGetConfigForRestore(int moduleId, DataSummaryInfo cloudDataSummaryInfo, RestoreConfigCallback callback);

    void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> list, RestoreAttachmentInfoCallback callback);

    void onInitRestore(int moduleId, ResultCallBack callback);

    void onRestore(int moduleId, byte[] buffer, int offset, int length);

    void onDataWriteAfterRestore(int moduleId, ResultCallBack callback);
}
