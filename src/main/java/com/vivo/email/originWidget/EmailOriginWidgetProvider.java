/*
 * Backs the 4x4 email widget: it reports widget type 2, the list view id and the dataset-changed
 * broadcast action to BaseWidgetProvider, and exposes the normal and OS 4.0 layout ids as static
 * getters. When a widget's status changes it queues a WidgetRebuildTask for that single widget id,
 * but only once the user is unlocked.
 */
package com.vivo.email.originWidget;

import android.content.Context;

import com.vivo.email.R;
import com.vivo.email.originWidget.task.WidgetRebuildTask;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;

public class EmailOriginWidgetProvider extends BaseWidgetProvider {
    private static final String TAG = "Email_Widget_" + EmailOriginWidgetProvider.class.getSimpleName();

    public static int getLayoutResId() {
        return R.layout.email_origin_widget_4_4_layout;
    }

    public static int getOsLayoutResId() {
        return R.layout.email_origin_widget_4_4_layout_os_4_0;
    }

    @Override
    protected String getWidgetAction() {
        return "com.vivo.email.action.ACTION_WIDGET_DATASET_CHANGED";
    }

    @Override
    protected int getListId() {
        return R.id.content_list_view;
    }

    @Override
    protected int getWidgetType() {
        return 2;
    }

    @Override
    protected void handleWidgetStatusChange(Context context, int widgetId) {
        // While the user is still locked no rebuild is queued, so the widget keeps its current
        // views until a later status change.
        if (EmailOriginWidgetHelper.getInstance().isUserUnlocked()) {
            EmailOriginWidgetHelper.getInstance().submitTask(new WidgetRebuildTask(new int[]{widgetId}, getWidgetType()));
        }
    }
}
