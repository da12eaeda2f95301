/* Stand-in for the cloud backup SDK (BackupConfigCallback), whose backup service is not here: a module's backup configuration. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;

import java.util.List;

public interface BackupConfigCallback {
    void onConfigFinish(List<SubModuleBackupConfig> configs);
}
