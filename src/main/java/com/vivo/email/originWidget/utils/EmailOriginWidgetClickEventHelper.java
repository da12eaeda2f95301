package com.vivo.email.originWidget.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.email.mail.provider.EmailProvider;
import com.vivo.email.originWidget.data.EmailWidgetViewData;

/**
 * The intents the widget's taps send: the mail list at the widget's folder, one conversation, the
 * compose screen, the welcome screen and the folder picker. Each carries the widget extras the
 * opened screen reports the launch with (from_widget, widget_id, widget_type, widget_bt_name,
 * mailbox_name).
 */
public class EmailOriginWidgetClickEventHelper {
    private static final String MAIN_ACTIVITY = "com.vivo.email.ui.main.MainActivity";
    private static final String WELCOME_ACTIVITY = "com.vivo.email.activity.Welcome";
    private static final String FOLDER_PICK_ACTIVITY = "com.vivo.email.originWidget.activity.WidgetFolderPickActivity";
    /** widget_bt_name of a tap on a list item and of the "more" row. */
    private static final int BT_ITEM = 3;
    private static final int BT_MORE = 4;
    private static final int BT_COMPOSE = 6;
    private static final int BT_WELCOME = 1;
    private static final int BT_FOLDER_PICK = 8;

    private static Intent putWidgetExtras(Intent intent, EmailWidgetViewData viewData, int btName) {
        intent.putExtra("from_widget", true);
        intent.putExtra("widget_id", viewData.getWidgetId());
        intent.putExtra("widget_type", viewData.getWidgetType());
        intent.putExtra("widget_bt_name", btName);
        intent.putExtra("mailbox_name", viewData.getTitle());
        intent.putExtra("accountUri", EmailProvider.uiUri("uiaccount", viewData.getAccountId()).toString());
        intent.putExtra("folderUri", EmailProvider.uiUri("uifolder", viewData.getMailboxId()).toString());
        return intent;
    }

    private static PendingIntent activityIntent(Context context, Intent intent, int requestCode) {
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private static Intent mainIntent(Context context) {
        return new Intent().setClassName(context, MAIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** The mail list at the widget's folder; btName tells which part of the widget was tapped. */
    public static PendingIntent buildMainActivityPendingIntent(Context context, EmailWidgetViewData viewData, int btName) {
        return activityIntent(context, putWidgetExtras(mainIntent(context), viewData, btName),
                viewData.getWidgetId() * 16 + btName);
    }

    /** The template the list's items fill in (buildOpenConversationIntent, buildWidgetExtrasIntent). */
    public static PendingIntent buildMainAppPendingIntent(Context context, EmailWidgetViewData viewData) {
        return activityIntent(context, mainIntent(context), viewData.getWidgetId() * 16);
    }

    public static Intent buildOpenConversationIntent(Context context, long conversationId, EmailWidgetViewData viewData) {
        return putWidgetExtras(new Intent(), viewData, BT_ITEM)
                .putExtra("conversationUri", conversationId)
                .setData(Uri.parse("widget://" + viewData.getWidgetId() + "/" + conversationId));
    }

    public static Intent buildWidgetExtrasIntent(EmailWidgetViewData viewData) {
        return putWidgetExtras(new Intent(), viewData, BT_MORE);
    }

    public static PendingIntent buildComposePendingIntent(Context context, EmailWidgetViewData viewData) {
        Intent intent = putWidgetExtras(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), viewData, BT_COMPOSE)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return activityIntent(context, intent, viewData.getWidgetId() * 16 + BT_COMPOSE);
    }

    public static PendingIntent buildWelcomePendingIntent(Context context, EmailWidgetViewData viewData) {
        Intent intent = putWidgetExtras(new Intent().setClassName(context, WELCOME_ACTIVITY), viewData, BT_WELCOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return activityIntent(context, intent, viewData.getWidgetId() * 16 + BT_WELCOME);
    }

    public static PendingIntent buildFolderPickPendingIntent(Context context, EmailWidgetViewData viewData) {
        Intent intent = putWidgetExtras(new Intent().setClassName(context, FOLDER_PICK_ACTIVITY), viewData, BT_FOLDER_PICK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return activityIntent(context, intent, viewData.getWidgetId() * 16 + BT_FOLDER_PICK);
    }
}
