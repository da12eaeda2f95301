package com.android.mail.browse;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The conversation list of one folder: the provider's rows, read as Conversations. Changes the
 * list makes (read, star, move, delete) go to the provider as one batch; the provider's change
 * notice marks the cursor stale, and sync() has its loader load it again. A newer load's rows go
 * into the cursor its holders have (takeRows), so they read the new rows from the same cursor.
 */
public class ConversationCursor extends AbstractCursor {
    private static final String TAG = "ConversationCursor";

    /** The values key that lists the folders changed, each "folderUri/true|false" (added or removed). */
    public static final String FOLDERS_UPDATED = "folders_updated";
    /** The values key of the folders the conversation ends up in, as their uris joined by ','. */
    public static final String UPDATE_FOLDER_COLUMN = "rawFolders";

    public interface ConversationListener {
        /** The rows or the conversations they show changed. */
        void onDataSetChanged();
    }

    /** One change of one conversation. */
    public static class ConversationOperation {
        public static final int DELETE = 0;
        public static final int INSERT = 1;
        public static final int UPDATE = 2;

        final int type;
        final Conversation conversation;
        final ContentValues values;

        public ConversationOperation(int type, Conversation conversation, ContentValues values) {
            this.type = type;
            this.conversation = conversation;
            this.values = values;
        }

        ContentProviderOperation toOperation() {
            if (type == DELETE) {
                return ContentProviderOperation.newDelete(conversation.uri).build();
            }
            return ContentProviderOperation.newUpdate(conversation.uri).withValues(values).build();
        }
    }

    private final ContentResolver resolver;
    private Cursor rows;
    private final List<ConversationListener> listeners = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refreshRequired = true;
        }
    };
    private Runnable reload;
    private boolean refreshRequired;
    private boolean disabled;

    public ConversationCursor(Cursor cursor, ContentResolver resolver) {
        rows = cursor;
        this.resolver = resolver;
        cursor.registerContentObserver(observer);
    }

    /**
     * Takes the rows of a newer load of the same list in place of its own; the newer cursor
     * closes with the old rows.
     */
    public void takeRows(ConversationCursor newer) {
        newer.disable();
        Cursor old = rows;
        rows = newer.rows;
        newer.rows = old;
        newer.close();
        rows.registerContentObserver(observer);
        refreshRequired = false;
        mPos = -1;
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public String[] getColumnNames() {
        return rows.getColumnNames();
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return rows.moveToPosition(newPosition);
    }

    @Override
    public String getString(int column) {
        return rows.getString(column);
    }

    @Override
    public short getShort(int column) {
        return rows.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return rows.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return rows.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return rows.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return rows.getDouble(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return rows.getBlob(column);
    }

    @Override
    public int getType(int column) {
        return rows.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        return rows.isNull(column);
    }

    /** Set by the loader: loads the list again. */
    public void setReload(Runnable reload) {
        this.reload = reload;
    }

    /** The conversation of the current row. */
    public Conversation getConversation() {
        return new Conversation(this);
    }

    /** The row of the conversation with this id, or -1 when the list doesn't hold it. */
    public int getConversationPosition(long conversationId) {
        int old = getPosition();
        int found = -1;
        int idColumn = getColumnIndex("_id");
        if (idColumn >= 0 && moveToFirst()) {
            do {
                if (getLong(idColumn) == conversationId) {
                    found = getPosition();
                    break;
                }
            } while (moveToNext());
        }
        moveToPosition(old);
        return found;
    }

    public void addListener(ConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    /** True when the provider's rows changed since this cursor was loaded. */
    public boolean isRefreshRequired() {
        return refreshRequired;
    }

    /** Loads the list again when it is stale. */
    public void sync() {
        if (disabled || !refreshRequired) {
            return;
        }
        refreshRequired = false;
        if (reload != null) {
            reload.run();
        }
    }

    /** Stops watching the provider and telling listeners; the cursor is about to go. */
    public void disable() {
        disabled = true;
        listeners.clear();
        try {
            rows.unregisterContentObserver(observer);
        } catch (IllegalStateException e) {
            // Not registered any more.
        }
    }

    @Override
    public void close() {
        disable();
        rows.close();
        super.close();
    }

    private void notifyDataSetChanged() {
        for (ConversationListener listener : new ArrayList<>(listeners)) {
            listener.onDataSetChanged();
        }
    }

    public ConversationOperation getOperationForConversation(Conversation conversation, int type, ContentValues values) {
        return new ConversationOperation(type, conversation, values);
    }

    /** The move of a conversation: the folders changed and the folders it ends up in. */
    public ConversationOperation getConversationFolderOperation(Conversation conversation, ArrayList<Uri> folderUris,
            ArrayList<Boolean> add, Collection<? extends Folder> targetFolders, ContentValues values) {
        addFolderUpdates(folderUris, add, values);
        addTargetFolders(targetFolders, values);
        return getOperationForConversation(conversation, ConversationOperation.UPDATE, values);
    }

    public static void addFolderUpdates(ArrayList<Uri> folderUris, ArrayList<Boolean> add, ContentValues values) {
        ArrayList<String> updates = new ArrayList<>();
        for (int i = 0; i < folderUris.size(); i++) {
            updates.add(folderUris.get(i).buildUpon().appendPath(String.valueOf(add.get(i))).toString());
        }
        values.put(FOLDERS_UPDATED, TextUtils.join(",", updates));
    }

    public static void addTargetFolders(Collection<? extends Folder> targetFolders, ContentValues values) {
        ArrayList<String> uris = new ArrayList<>();
        for (Folder folder : targetFolders) {
            if (folder != null && folder.folderUri != null) {
                uris.add(String.valueOf(folder.folderUri.fullUri));
            }
        }
        values.put(UPDATE_FOLDER_COLUMN, TextUtils.join(",", uris));
    }

    /** Sends the changes to the provider in one batch. */
    public void updateBulkValues(Collection<ConversationOperation> operations) {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        for (ConversationOperation op : operations) {
            if (op.conversation != null && op.conversation.uri != null) {
                batch.add(op.toOperation());
            }
        }
        if (batch.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(EmailContent.AUTHORITY, batch);
        } catch (Exception e) {
            EmailLog.e(TAG, e, "updateBulkValues failed");
        }
        notifyDataSetChanged();
    }

    /** Writes one column of the conversation at this uri. */
    public void setConversationColumn(Uri uri, String column, Object value) {
        ContentValues values = new ContentValues(1);
        putValue(values, column, value);
        resolver.update(uri, values, null, null);
        notifyDataSetChanged();
    }

    /** Writes one boolean column of each conversation. */
    public void updateBoolean(Collection<? extends Conversation> conversations, String column, boolean value) {
        ArrayList<ConversationOperation> ops = new ArrayList<>();
        for (Conversation conversation : conversations) {
            ContentValues values = new ContentValues(1);
            values.put(column, value);
            ops.add(getOperationForConversation(conversation, ConversationOperation.UPDATE, values));
        }
        updateBulkValues(ops);
    }

    /** Deletes the conversations: the provider moves them to the trash, or removes them from it. */
    public void delete(Collection<? extends Conversation> conversations) {
        ArrayList<ConversationOperation> ops = new ArrayList<>();
        for (Conversation conversation : conversations) {
            ops.add(getOperationForConversation(conversation, ConversationOperation.DELETE, null));
        }
        updateBulkValues(ops);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value == null ? null : value.toString());
        }
    }
}
