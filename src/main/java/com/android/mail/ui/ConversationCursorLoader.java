/*
 * Queries a folder's conversation uri off the main thread, wraps the rows in a ConversationCursor
 * and hands it to the screen through the loader lifecycle. Later loads are merged into the first
 * delivered cursor, so the list and the pager keep one object. The loader owns that cursor and
 * closes it on reset. It also closes any result that is cancelled or that arrives after reset.
 */
package com.android.mail.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.android.mail.browse.ConversationCursor;
import com.android.mail.providers.Account;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;

/** Loads the conversation list of a folder, and loads it again when the provider's rows change. */
public class ConversationCursorLoader extends AsyncTaskLoader<ConversationCursor> {
    private static final String TAG = "ConversationCursorLoader";

    private final Account account;
    private final Uri uri;
    private final String name;
    private boolean forceRefresh;
    /**
     * Registered on each queried cursor. A provider change makes the loader reload when it is
     * started, or records a pending change when it is stopped.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private ConversationCursor cursor;

    public ConversationCursorLoader(Context context, Account account, Uri uri, String name, boolean forceRefresh) {
        super(context);
        this.account = account;
        this.uri = uri;
        this.name = name;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public ConversationCursor loadInBackground() {
        if (uri == null) {
            return null;
        }
        Cursor c = getContext().getContentResolver().query(uri, UIProvider.CONVERSATION_PROJECTION, null, null, null);
        if (c == null) {
            EmailLog.w(TAG, "no conversations for " + name);
            return null;
        }
        // Counting fills the cursor here in the background instead of later on the main thread.
        c.getCount();
        c.registerContentObserver(observer);
        ConversationCursor result = new ConversationCursor(c, getContext().getContentResolver());
        result.setReload(this::onContentChanged);
        return result;
    }

    @Override
    public void deliverResult(ConversationCursor data) {
        // After reset nobody will read the result, so it is closed at once.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        // The list and the pager keep the cursor first delivered and read on from it: a newer
        // load's rows go into it.
        if (data != null && cursor != null && data != cursor && !cursor.isClosed()) {
            cursor.takeRows(data);
            data = cursor;
        }
        ConversationCursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached cursor is shown at once. A new load then runs if there is no cursor, a refresh
        // was asked for, or rows changed while stopped. forceRefresh is cleared, so only the first
        // start is forced.
        if (cursor != null && !forceRefresh) {
            deliverResult(cursor);
        }
        if (cursor == null || forceRefresh || takeContentChanged()) {
            forceRefresh = false;
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ConversationCursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
