/* Stand-in for the cloud backup SDK (BackupDataSummaryCallback), whose backup service is not here: the summary of the data to back up. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

public interface BackupDataSummaryCallback {
    void onDataSummaryFinish(DataSummaryInfo info);
}
