package com.vivo.email.originWidget.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.originWidget.data.EmailWidgetViewData;
import com.vivo.email.originWidget.data.PendingDotEvent;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One place for the home-screen widgets: runs their tasks on one background thread, pushes built
 * RemoteViews to the launcher, tells the providers (through their broadcast action) to redraw, and
 * answers the folder/account questions the widget tasks ask.
 */
public class EmailOriginWidgetHelper {
    private static final String TAG = "Email_Widget_Helper";
    private static final String ACTION = "com.vivo.email.action.ACTION_WIDGET_DATASET_CHANGED";
    private static final long COMBINED_ACCOUNT_ID = 0x10000000L;

    /** The combined inbox (all accounts), shown when a widget has no folder of its own. */
    public static final long defaultAccountId = (COMBINED_ACCOUNT_ID << 32) + Mailbox.TYPE_INBOX;
    /** The same combined inbox, under the name the widget's list reads it by. */
    public static final long defaultMailboxId = defaultAccountId;

    private static volatile EmailOriginWidgetHelper sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<PendingDotEvent> mPendingDotEvents = new ArrayDeque<>();
    private Context mContext;
    private boolean mLightMode = true;

    public static EmailOriginWidgetHelper getInstance() {
        if (sInstance == null) {
            synchronized (EmailOriginWidgetHelper.class) {
                if (sInstance == null) {
                    sInstance = new EmailOriginWidgetHelper();
                }
            }
        }
        return sInstance;
    }

    public static String getRetryConfigKey(int widgetType, String account) {
        return "widget_retry_config_" + widgetType + "_" + account;
    }

    /** The folders every account has, which a widget can be moved to on another account. */
    public static boolean isDefaultMailboxType(int type) {
        return type == Mailbox.TYPE_INBOX || type == Mailbox.TYPE_DRAFTS || type == Mailbox.TYPE_OUTBOX
                || type == Mailbox.TYPE_SENT || type == Mailbox.TYPE_TRASH || type == Mailbox.TYPE_JUNK;
    }

    public static boolean isKnownFolderType(int type) {
        return isDefaultMailboxType(type) || type == Mailbox.TYPE_STARRED || type == Mailbox.TYPE_UNREAD;
    }

    /** Unread messages of a mailbox, or of every mailbox of the type a virtual (combined) id stands for. */
    public static int queryUnreadCount(long mailboxId, Context context) {
        String selection;
        String[] args;
        if (mailboxId >= 1L << 32) {
            long accountId = mailboxId >> 32;
            args = accountId == COMBINED_ACCOUNT_ID
                    ? new String[]{String.valueOf((int) mailboxId)}
                    : new String[]{String.valueOf((int) mailboxId), String.valueOf(accountId)};
            selection = "flagRead=0 AND mailboxKey IN (SELECT _id FROM Mailbox WHERE type=?"
                    + (accountId == COMBINED_ACCOUNT_ID ? ")" : " AND accountKey=?)");
        } else {
            selection = "flagRead=0 AND mailboxKey=?";
            args = new String[]{String.valueOf(mailboxId)};
        }
        try (Cursor c = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[]{"count(*)"}, selection, args, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            EmailLog.e(TAG, "queryUnreadCount " + e);
            return 0;
        }
    }

    /** Special folders get their localized name; other folders keep the name they were stored with. */
    public static String getFolderDisplayName(long type, String displayName, Context context) {
        int res;
        switch ((int) type) {
            case Mailbox.TYPE_INBOX: res = R.string.mailbox_name_display_inbox; break;
            case Mailbox.TYPE_DRAFTS: res = R.string.mailbox_name_display_drafts; break;
            case Mailbox.TYPE_OUTBOX: res = R.string.mailbox_name_display_outbox; break;
            case Mailbox.TYPE_SENT: res = R.string.mailbox_name_display_sent; break;
            case Mailbox.TYPE_TRASH: res = R.string.mailbox_name_display_trash; break;
            case Mailbox.TYPE_JUNK: res = R.string.mailbox_name_display_junk; break;
            case Mailbox.TYPE_STARRED: res = R.string.mailbox_name_display_starred; break;
            case Mailbox.TYPE_UNREAD: res = R.string.mailbox_name_display_unread; break;
            default: return TextUtils.isEmpty(displayName) ? "" : displayName;
        }
        return context.getString(res);
    }

    public static int getFolderIconRes(int type) {
        switch (type) {
            case Mailbox.TYPE_SENT: return R.drawable.ic_drawer_sent_20dp_os_2;
            case Mailbox.TYPE_STARRED: return R.drawable.ic_drawer_starred_24dp;
            default: return R.drawable.widget_folder_icon;
        }
    }

    /** 1 for the small (lite) widget, 2 for the 4x4 one, told apart by the layout the launcher inflated. */
    public static int toWidgetType(int layoutId) {
        return layoutId == R.layout.email_origin_widget_4_2_layout
                || layoutId == R.layout.email_origin_widget_4_2_layout_os_4_0 ? 1 : 2;
    }

    public void submitTask(Runnable task) {
        mExecutor.execute(task);
    }

    public boolean isUserUnlocked() {
        UserManager um = mContext == null ? null : mContext.getSystemService(UserManager.class);
        return um == null || um.isUserUnlocked();
    }

    public boolean getLightMode() {
        return mLightMode;
    }

    public void setLightMode(boolean lightMode) {
        mLightMode = lightMode;
    }

    /** Dark system colors get the night primary color on the widget's buttons. */
    public boolean shouldUseNightPrimaryColor() {
        return !mLightMode;
    }

    public synchronized void enqueuePendingDotEvent(PendingDotEvent event) {
        mPendingDotEvents.add(event);
    }

    /** Takes the pending exposure events off the queue once a widget in the given state was drawn. */
    public synchronized void dequeuePendingDotEvent(Context context, int state, EmailWidgetViewData viewData) {
        while (!mPendingDotEvents.isEmpty()) {
            PendingDotEvent event = mPendingDotEvents.poll();
            EmailLog.debug(TAG, "widget exposure state:" + state + " dots:" + event.getDotCount()
                    + " widget:" + (viewData == null ? -1 : viewData.getWidgetId()));
        }
    }

    public Account queryAccount(Context context, long accountId) {
        Uri uri = Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/uiaccount" + (accountId == -1 ? "" : "/" + accountId));
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            return c != null && c.moveToFirst() ? Account.builder().buildFrom(c) : null;
        } catch (RuntimeException e) {
            EmailLog.e(TAG, "queryAccount " + e);
            return null;
        }
    }

    /** The layout a placed widget was inflated from, 0 when the launcher does not know it. */
    public int queryLayoutId(Context context, int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        return info == null ? 0 : info.initialLayout;
    }

    public void postRemoteViewsUpdate(RemoteViews views, int widgetId, boolean needUpdateListView) {
        if (mContext == null || views == null) {
            return;
        }
        mMainHandler.post(() -> {
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
            manager.updateAppWidget(widgetId, views);
            if (needUpdateListView) {
                manager.notifyAppWidgetViewDataChanged(widgetId, R.id.content_list_view);
            }
        });
    }

    /** Redraws every widget (state change for all of them). */
    public void refreshWidgets(Context context) {
        sendAction(context, 2, -1, null);
    }

    /** Reloads the message lists of every widget. */
    public void notifyAllWidgetsChanged(Context context) {
        sendAction(context, 3, -1, null);
    }

    public void updateWidgets(Context context) {
        refreshWidgets(context);
    }

    public void notifyWidgetConfigUpdated(Context context, int widgetId) {
        sendAction(context, 6, widgetId, null);
    }

    public void notifySystemColorChanged(Context context, int colorMode) {
        Intent extras = new Intent();
        extras.putExtra("colorMode", colorMode);
        sendAction(context, 4, -1, extras);
    }

    private void sendAction(Context context, int actionType, int widgetId, Intent extras) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        // Named rather than referenced, so the helper does not hang on the providers' classes.
        for (String provider : new String[]{"com.vivo.email.originWidget.EmailOriginWidgetProvider",
                "com.vivo.email.originWidget.EmailOriginWidgetProviderLite"}) {
            Intent intent = new Intent(ACTION).setComponent(new ComponentName(context, provider));
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("ACTION_TYPE", actionType);
            intent.putExtra("appWidgetId", widgetId);
            context.sendBroadcast(intent);
        }
    }

    /** Lets the tasks post their views before any broadcast went out. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
