/*
 * Keeps one running counter per upgrade outcome, which callers increase through the
 * IIncrementation contract by passing an operation code. Each counter is serialized under the
 * short key in its annotation, so changing a key changes the serialized output, while renaming a
 * field does not.
 */
package com.vivo.vcodeimpl.event.quality.bean;

import com.vivo.vcode.gson.annotations.SerializedName;
import com.vivo.vcodeimpl.event.quality.IIncrementation;

public class UpgradeFailureInfo implements IIncrementation {

    @SerializedName("s")
    private long mSuccess = 0;

    @SerializedName("um")
    private long mUpgradeMsgErr = 0;

    @SerializedName("g")
    private long mGetLockFail = 0;

    @SerializedName("n")
    private long mNoLeftSpace = 0;

    @SerializedName("cf")
    private long mCheckUpgradeFail = 0;

    @SerializedName("dc")
    private long mDownloadCancel = 0;

    @SerializedName("df")
    private long mDownloadFail = 0;

    @SerializedName("v")
    private long mVerifyFail = 0;

    @Override
    public boolean addCount(int operation, long value) {
        // Each recognized code adds to exactly one counter, so addCount(8, 3) adds 3 to
        // mDownloadFail. Codes without a case, such as 1, 3, 6 or 10, change nothing and return
        // false.
        switch (operation) {
            case 0:
                mSuccess += value;
                break;
            case 4:
                mUpgradeMsgErr += value;
                break;
            case 11:
                mGetLockFail += value;
                break;
            case 2:
                mNoLeftSpace += value;
                break;
            case 5:
                mCheckUpgradeFail += value;
                break;
            case 7:
                mDownloadCancel += value;
                break;
            case 8:
                mDownloadFail += value;
                break;
            case 9:
                mVerifyFail += value;
                break;
            default:
                return false;
        }

        return true;
    }
}
