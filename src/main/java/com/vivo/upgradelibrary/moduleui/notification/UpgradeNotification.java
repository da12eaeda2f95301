/*
 * Records in a public state field, which callers write directly, whether the upgrade notification
 * is up, and keeps the dealer handed over through dispatch. Each system call uses the context
 * passed in when it is non-null, and otherwise the one given to the constructor.
 */
package com.vivo.upgradelibrary.moduleui.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

/**
 * The upgrade's notification (id 1, the download service's): its state and the host's dealer.
 */
public class UpgradeNotification implements INotification {
    private final Context context;
    public NOTIFICATIONSTATE state = NOTIFICATIONSTATE.NONE;
    public NotifyDealer dealer;

    public UpgradeNotification(Context context) {
        this.context = context;
    }

    @Override
    public NOTIFICATIONSTATE getState() {
        return state;
    }

    @Override
    public boolean isShowing() {
        return state != NOTIFICATIONSTATE.NONE;
    }

    @Override
    public void forceCancel(Context context) {
        NotificationManager manager = (NotificationManager) (context != null ? context : this.context).getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(1);
        }
        // The state is reset even when no notification manager is available, so isShowing is false
        // afterwards in every case.
        state = NOTIFICATIONSTATE.NONE;
    }

    @Override
    public void dispatch(NotifyDealer dealer) {
        this.dealer = dealer;
    }

    @Override
    public void onResume(Context context) {
        NotificationManager manager = (NotificationManager) (context != null ? context : this.context).getSystemService(Context.NOTIFICATION_SERVICE);
        // With nothing recorded there is nothing to check. Otherwise the state is kept as long as
        // id 1 is still among the app's active notifications.
        if (manager == null || state == NOTIFICATIONSTATE.NONE) {
            return;
        }
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            if (posted.getId() == 1) {
                return;
            }
        }
        // The notification was recorded but is no longer posted, so the record goes back to NONE.
        state = NOTIFICATIONSTATE.NONE;
    }

    @Override
    public boolean areNotificationsEnabled(Context context) {
        NotificationManager manager = (NotificationManager) (context != null ? context : this.context).getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
