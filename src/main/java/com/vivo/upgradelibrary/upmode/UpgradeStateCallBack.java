package com.vivo.upgradelibrary.upmode;

/** Told each time the upgrade moves to another state (checking, downloading, installing...). */
public interface UpgradeStateCallBack {
    void onUpgradeStateChanged(int state);
}
