package com.vivo.upgradelibrary.upmode.notifymode;

/** The host's handling of the upgrade notification: how many percent of progress between two updates of it. */
public interface NotifyDealer {
    int getNotifyProgressGap();
}
