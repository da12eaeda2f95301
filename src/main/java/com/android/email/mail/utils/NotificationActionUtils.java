package com.android.email.mail.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseLongArray;

/**
 * What the new-mail notifications remember between posts: the time a group summary was first
 * shown (so a re-post keeps it and does not alert again), and the actions waiting to be undone.
 */
public class NotificationActionUtils {
    /** Notification id -> the time it was first posted. */
    public static final SparseLongArray notificationTimestamps = new SparseLongArray();
    /** Notification id -> the action shown in its place until it is undone or done. */
    public static final SparseArray<NotificationAction> undoNotifications = new SparseArray<>();

    /** An action taken from a notification (mark read, delete) on one message. */
    public static class NotificationAction {
        public final String action;
        public final long messageId;
        public final int notificationId;

        public NotificationAction(String action, long messageId, int notificationId) {
            this.action = action;
            this.messageId = messageId;
            this.notificationId = notificationId;
        }
    }

    /** The action's time to undo is over: its undo notification goes away and the action stays done. */
    public static void processUndoNotification(Context context, NotificationAction action) {
        undoNotifications.remove(action.notificationId);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(action.notificationId);
        }
    }
}
