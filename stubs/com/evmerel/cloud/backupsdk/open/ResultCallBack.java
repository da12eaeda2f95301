/* Stand-in for the cloud backup SDK (ResultCallBack), whose backup service is not here: the result of a step, 1 done, 0 failed. */
package com.evmerel.cloud.backupsdk.open;

public interface ResultCallBack {
    void onFinish(int result);
}
