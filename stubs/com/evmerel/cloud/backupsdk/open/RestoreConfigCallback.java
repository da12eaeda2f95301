/* Stand-in for the cloud backup SDK (RestoreConfigCallback), whose backup service is not here: a module's restore configuration. */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;

public interface RestoreConfigCallback {
    void onConfigFinish(SubModuleRestoreConfig config);
}
