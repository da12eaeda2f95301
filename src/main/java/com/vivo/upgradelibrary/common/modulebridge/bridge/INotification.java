package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

/** The upgrade notification: what it shows now, cancelling it, and the host's handler of its events. */
public interface INotification {
    enum NOTIFICATIONSTATE { NONE, CHECKING, DOWNLOADING, INSTALL }

    NOTIFICATIONSTATE getState();

    boolean isShowing();

    void forceCancel(Context context);

    void dispatch(NotifyDealer dealer);

    /** The dialog came to the front again: the state follows the notification the user may have cleared meanwhile. */
    void onResume(Context context);

    boolean areNotificationsEnabled(Context context);
}
