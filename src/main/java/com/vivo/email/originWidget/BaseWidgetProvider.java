/*
 * Routes widget broadcasts for one provider subclass to list refreshes and background tasks.
 * onReceive first initialises the shared helper. It then drops every broadcast except deletion
 * when no widget of this provider is placed. Otherwise it dispatches by source: the subclass's own
 * action by its ACTION_TYPE extra, app-widget updates by marker keys in the extras, and locale
 * changes as a full update. Rebuilds, deletions and config changes become tasks submitted to the
 * helper, and rebuilds wait until the user is unlocked. Subclasses supply the action, widget type,
 * list view id and per-widget status handling.
 */
package com.vivo.email.originWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mail.utils.EmailLog;
import com.vivo.email.originWidget.data.PendingDotEvent;
import com.vivo.email.originWidget.task.EasyTransferWidgetConfigTask;
import com.vivo.email.originWidget.task.RetryWidgetRecoverTask;
import com.vivo.email.originWidget.task.UserChangeWidgetConfigTask;
import com.vivo.email.originWidget.task.WidgetDeleteTask;
import com.vivo.email.originWidget.task.WidgetRebuildTask;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;

import java.util.HashMap;

/**
 * Base Widget Provider
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Built from the base class name, so every subclass logs under the same tag.
     */
    protected static final String logTag = "Email_Widget_" + BaseWidgetProvider.class.getSimpleName();

    /**
     * 处理widget事件
     *
     * @param appWidgetId appWidgetId
     */
    protected abstract void handleWidgetStatusChange(Context context, int appWidgetId);

    /**
     * widget type
     *
     * @return widgetType
     */
    protected abstract int getWidgetType();

    /**
     * widget action
     *
     * @return action
     */
    protected abstract String getWidgetAction();

    /**
     * list view id
     *
     * @return id
     */
    protected abstract int getListId();

    /**
     * get widget id
     *
     * @param context context
     * @return wdiget id
     */
    private int[] getWidgetIds(Context context) {
        // Returns null when the context or the manager is missing; callers treat null the same as
        // an empty array.
        int[] appWidgetIds = null;
        if (context != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
                EmailLog.debug(logTag, "widget count " + appWidgetIds.length + " for " + getClass().getName());
            }
        }
        return appWidgetIds;
    }

    /**
     * update all widget
     *
     * @param context context
     */
    private void updateAllWidgets(Context context) {
        int[] appWidgetIds = getWidgetIds(context);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        } else {
            EmailLog.warn(logTag, "updateAll appWidgetIds null");
        }
    }

    private boolean hasNoWidgets(Context context) {
        int[] appWidgetIds = getWidgetIds(context);
        return appWidgetIds == null || appWidgetIds.length == 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            EmailLog.warn(logTag, "onReceive invalid intent, ignore");
            return;
        }
        // the tasks below post their views through the helper, which needs the app context
        EmailOriginWidgetHelper.getInstance().init(context);
        // Broadcasts other than widget deletion are dropped when no widget of this provider exists.
        if (hasNoWidgets(context) && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            EmailLog.debug(logTag, "no widget for " + getClass().getName());
            return;
        }
        EmailLog.debug(logTag, "onReceive intent: " + intent + " for " + getClass());
        String action = intent.getAction();
        if (getWidgetAction().equals(action)) {
            // A missing ACTION_TYPE gives -1, which matches no case and is ignored.
            int actionType = intent.getIntExtra("ACTION_TYPE", -1);
            // 0, the default for a missing extra, is rejected. -1 means every widget of this
            // provider, and any other value means a single widget.
            int appWidgetId = intent.getIntExtra("appWidgetId", 0);
            EmailLog.debug(logTag, "do %s action; actionType: %d; appWidgetId: %d", getWidgetAction(), actionType, appWidgetId);
            if (appWidgetId == 0) {
                EmailLog.warn(logTag, "this action appWidgetId error");
                return;
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            switch (actionType) {
                case 2: // widget state change
                    // The full update goes through updateAllWidgets, which calls onUpdate and so
                    // submits one rebuild task for all ids.
                    if (appWidgetId == -1) { //全量更新
                        EmailLog.debug(logTag, "ACTION_TYPE_WIDGET_STATA_CHANGE: all widget");
                        updateAllWidgets(context);
                    } else {
                        EmailLog.debug(logTag, "ACTION_TYPE_WIDGET_STATA_CHANGE: id = %s", appWidgetId);
                        handleWidgetStatusChange(context, appWidgetId);
                    }
                    break;
                case 3: // refresh the list view
                    if (appWidgetId == -1) { // 全量更新
                        // Queried directly instead of through getWidgetIds; one notify call covers
                        // the list view of every widget.
                        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
                        if (appWidgetIds != null && appWidgetIds.length > 0) {
                            EmailLog.debug(logTag, "onReceive notifyAppWidgetViewDataChanged listId: "
                                    + getListId() + " first widgetId: " + appWidgetIds[0]);
                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, getListId());
                        }
                    } else {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, getListId());
                    }
                    break;
                case 6: // user widget config update
                    EmailLog.debug(logTag, "ACTION_TYPE_USER_WIDGET_CONFIG_UPDATE" + " appWidgetId:" + appWidgetId);
                    // For -1 only the list data is refreshed; a config task is submitted only for
                    // a single id.
                    if (appWidgetId == -1) {
                        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
                        if (appWidgetIds != null && appWidgetIds.length > 0) {
                            EmailLog.debug(logTag, "onReceive ACTION_TYPE_USER_WIDGET_CONFIG_UPDATE"
                                    + " listId: " + getListId() + " first widgetId: " + appWidgetIds[0]);
                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, getListId());
                        }
                    } else {
                        EmailOriginWidgetHelper.getInstance().submitTask(new UserChangeWidgetConfigTask(new int[]{appWidgetId}, getWidgetType()));
                    }
                    break;
                case 5: // retry recovering widgets of an account
                    long accountId = intent.getLongExtra("accountId", -1L);
                    // -1 means the extra was missing, so no task is submitted.
                    if (accountId != -1) {
                        EmailOriginWidgetHelper.getInstance()
                                .submitTask(new RetryWidgetRecoverTask(accountId, getWidgetType()));
                    }
                    break;
                case 4: // system color mode change
                    int colorMode = intent.getIntExtra("colorMode", 0);
                    EmailLog.debug(logTag, "ACTION_TYPE_SYSTEM_CONFIG_CHANGE: colorMode = %d", colorMode);
                    // colorMode 0 selects light mode and any other value clears it, then every
                    // widget is redrawn.
                    EmailOriginWidgetHelper.getInstance().setLightMode(colorMode == 0);
                    updateAllWidgets(context);
                    break;
                default:
                    break;
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            Bundle bundle = intent.getExtras();
            // A launcher update carrying WIDGET_STATUS_CHANGE also queues a dot event before its
            // ids are rebuilt; if it has no ids, nothing happens.
            if (bundle != null && bundle.containsKey("WIDGET_STATUS_CHANGE")) {
                int[] appWidgetIds = bundle.getIntArray("appWidgetIds");
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    EmailLog.debug(logTag, "ACTION_APPWIDGET_UPDATE trigger by Launcher exposure");
                    EmailOriginWidgetHelper.getInstance()
                            .enqueuePendingDotEvent(new PendingDotEvent(1));
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            } else if (bundle != null && bundle.containsKey("easy_transfer_widget_id")) {
                // The boolean is only logged; the presence of the key alone selects this branch.
                boolean reply = bundle.getBoolean("easy_transfer_widget_id");
                EmailLog.debug(logTag, "onReceive easy_transfer_widget_id value:" + reply);
                // Unchecked cast of the serializable map; a missing entry passes null into the
                // task.
                HashMap widgetIds = (HashMap) bundle.getSerializable("widget_id");
                EmailOriginWidgetHelper.getInstance()
                        .submitTask(new EasyTransferWidgetConfigTask(widgetIds,getWidgetType()));
            } else {
                EmailLog.debug(logTag, "ACTION_APPWIDGET_UPDATE");
                // A plain update goes to the framework, which calls onUpdate with the ids carried
                // in the intent.
                super.onReceive(context, intent);
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) { // 语言变化，重新刷新一下widget
            updateAllWidgets(context);
        } else {
            // Other actions, deletion among them, go to the framework's dispatch, which calls
            // onDeleted, onEnabled or onDisabled.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        EmailLog.debug(logTag, "onUpdate intent: " + " for " + getClass());
        // rebuild only once the user is unlocked
        if (!EmailOriginWidgetHelper.getInstance().isUserUnlocked()) {
            return;
        }
        EmailOriginWidgetHelper.getInstance()
                .submitTask(new WidgetRebuildTask(appWidgetIds, getWidgetType()));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Still reached when no widgets remain, because onReceive lets ACTION_APPWIDGET_DELETED
        // past the empty check.
        EmailOriginWidgetHelper.getInstance().submitTask(new WidgetDeleteTask(appWidgetIds, getWidgetType()));
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        EmailLog.debug(logTag, "onDisabled");
    }
}
