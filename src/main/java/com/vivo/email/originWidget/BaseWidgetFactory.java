package com.vivo.email.originWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViewsService;

import com.android.emailcommon.provider.WidgetConfig;

/**
 * The list of one home-screen widget: reads the widget's saved folder choice, asks the subclass for
 * the cursor of that folder's messages and shows at most MAX_ITEMS of them, then a "more" row.
 */
abstract class BaseWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    protected static final int MAX_ITEMS = 20;
    protected static final Object LOCK = new Object();

    protected final Context mContext;
    /** The launcher's id of the widget. */
    protected final int id;
    protected WidgetConfig widgetConfig;
    protected Cursor cursor;
    protected int unreadCount;
    /** The folder has more messages than the list shows. */
    protected boolean hasMore;

    BaseWidgetFactory(Context context, Intent intent) {
        mContext = context;
        id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    /** The messages of the widget's folder, newest first. */
    protected abstract Cursor queryCursor();

    /** The widget's layout id, which tells its size. */
    protected abstract int getListId();

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        synchronized (LOCK) {
            widgetConfig = WidgetConfig.Companion.restoreWithId(mContext, id);
            Cursor old = cursor;
            cursor = queryCursor();
            if (old != null && old != cursor) {
                old.close();
            }
            hasMore = cursor != null && cursor.getCount() > MAX_ITEMS;
        }
    }

    /** The rows shown: the messages up to MAX_ITEMS. */
    protected int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : Math.min(cursor.getCount(), MAX_ITEMS);
    }

    @Override
    public int getCount() {
        return getItemCount() + (hasMore ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDestroy() {
        synchronized (LOCK) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }
}
