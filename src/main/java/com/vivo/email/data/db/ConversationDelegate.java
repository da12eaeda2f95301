/*
 * Carries out conversation and message changes for the mail UI along two paths. Conversation-wide
 * changes (read, star, folders, delete) are turned into operations on a ConversationCursor, which
 * is kept in a field set by setConversationCursor. Single-message changes update the in-memory
 * message, and for star and read also its conversation. They then write one or more columns to the
 * message's content uri through a ContentProviderTask whose result is ignored. The cursor should
 * be set before the conversation methods are used: some of them skip their work when it is
 * missing, and others call it directly. loadConversationMessage reads a conversation's first
 * message lazily inside an RxJava Observable.
 */
package com.vivo.email.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.android.email.provider.EmailProvider;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.browse.ConversationCursor;
import com.android.mail.browse.ConversationMessage;
import com.android.mail.providers.Conversation;
import com.android.email.mail.providers.ConversationInfo;
import com.android.email.mail.providers.Folder;
import com.android.mail.providers.Message;
import com.android.mail.providers.UIProvider;
import com.android.mail.ui.FolderOperation;
import com.android.mail.utils.ContentProviderTask;
import com.android.mail.utils.LogUtils;
import com.vivo.email.data.AppDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ConversationDelegate implements ConversationInterface {

    public static final String TAG = "ConversationDelegate";

    /**
     * Null until setConversationCursor is called; markConversationsRead, updateConversationFolders
     * and the message star/read methods check it, while starConversations and updateConversations
     * use it directly.
     */
    private ConversationCursor conversationCursor;

    /**
     * Supplies the ContentResolver for every provider task and query, and the context for the
     * delete toasts.
     */
    private Context context;

    public ConversationDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void setConversationCursor(ConversationCursor cursor) {
        conversationCursor = cursor;
    }

    /**
     * Does nothing when no cursor has been set; otherwise every conversation is marked in one bulk
     * cursor update.
     */
    @Override
    public void markConversationsRead(Collection<Conversation> conversations, boolean read, boolean viewed) {
        if (conversationCursor != null ) {
            updateConversationsRead(conversations, read, viewed, false);
        }
    }


    /**
     * When unstarring, a conversation whose first raw folder is the starred folder is flagged
     * localDeleteOnUpdate, presumably so it leaves the starred list. Starring flags nothing.
     * Expects a cursor to have been set.
     */
    @Override
    public void starConversations(Collection<Conversation> conversations, boolean star) {
        if (!star) {
            for (Conversation conversation : conversations) {
                if (conversation.rawFolders.size() > 0
                        && conversation.rawFolders.get(0).isStarred()) {
                    conversation.localDeleteOnUpdate = true;
                }
            }
        }
        updateConversations(conversations, "starred", star);
    }


    /**
     * The cursor is passed in rather than taken from the field. A null cursor ends the call with
     * no toast. A null or empty collection deletes nothing but still shows the plain delete toast.
     */
    @Override
    public void deleteConversations(ConversationCursor cursor, Collection<Conversation> conversations) {
        if (cursor == null) {
            return;
        }
        boolean realDelete = false;
        if (conversations != null && conversations.iterator().hasNext()) {
            Conversation next = conversations.iterator().next();
            // Only the first conversation decides the message: if it is in trash or spam, the
            // whole batch gets the delete_real_completed toast, even if later ones are elsewhere.
            realDelete = next.isInTrash() || next.isInSpam();
        }
        if (conversations != null) {
            cursor.delete(conversations);
        }
        if (realDelete) {
            Toast.makeText(context, com.vivo.email.R.string.delete_real_completed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, com.vivo.email.R.string.delete_completed, Toast.LENGTH_SHORT).show();
        }
    }

    // Applies the read state of the conversations through the conversation cursor
    private void updateConversationsRead(Collection<Conversation> target,
                                         boolean read, boolean viewed, boolean local) {
        final String logTag = TAG;
        LogUtils.d(logTag, "performing markConversationsRead");
        final int numConversations = target.size();
        final List<ConversationCursor.ConversationOperation> ops = new ArrayList<ConversationCursor.ConversationOperation>(numConversations);

        for (Conversation conversation : target) {
            // Four keys at most: read and suppress_undo always, plus seen and viewed when they
            // apply.
            final ContentValues values = new ContentValues(4);

            values.put("read", read);
            // Seen is only ever set to true, never cleared. For example, read=false and
            // viewed=false writes read=false without touching seen, while read=false and
            // viewed=true writes seen=true and viewed=true.
            if (read || viewed) {
                values.put("seen", true);
            }
            values.put("suppress_undo", true);

            if (viewed) {
                values.put("viewed", true);
            }

            final ConversationInfo info = conversation.conversationInfo;

            // The conversationInfo blob is written only when markRead reports that the per-message
            // info changed, so unchanged conversations keep their stored blob.
            if (info.markRead(read)) {
                values.put("conversationInfo", info.toBlob());
            }
            // Operations are queued here and sent together by the single updateBulkValues call
            // after the loop. The in-memory conversation is updated at once, before that write.
            ops.add(conversationCursor.getOperationForConversation(conversation, 2, values));
            conversation.read = read;
            if (viewed) {
                conversation.markViewed();
            }
        }
        conversationCursor.updateBulkValues(ops);
    }


    /**
     * Writes one boolean column for every given conversation through the cursor. Expects
     * setConversationCursor to have been called.
     */
    @Override
    public void updateConversations(Collection<Conversation> conversations, String columnName, boolean value) {
        conversationCursor.updateBoolean(conversations, columnName, value);
    }

    /**
     * Each conversation gets its own folder operation. It combines the requested changes with the
     * folders that conversation already has, and all of these are sent in one bulk update.
     */
    @Override
    public void updateConversationFolders(Collection<FolderOperation> operations, Collection<Conversation> target) {
        final ArrayList<ConversationCursor.ConversationOperation> ops = new ArrayList<ConversationCursor.ConversationOperation>();
        for (Conversation conversation : target) {
            final HashMap<Uri, Folder> folders = Folder.hashMapForFolders(conversation.rawFolders);
            final ArrayList<Uri> folderUriList = new ArrayList<Uri>();
            final ArrayList<Boolean> add = new ArrayList<Boolean>();
            // Set for every target conversation, whether or not any operation removes a folder.
            conversation.localDeleteOnUpdate = true;
            // Operations are applied in order, so a later one for the same uri wins. Add A then
            // remove A leaves A out of the final set, while both entries stay in the uri and add
            // lists.
            for (FolderOperation op : operations) {
                final Folder f = op.mFolder;
                folderUriList.add(op.mFolder.folderUri.uri);
                add.add(op.mAdd ? Boolean.TRUE : Boolean.FALSE);
                if (op.mAdd) {
                    folders.put(op.mFolder.folderUri.uri, f);
                } else {
                    folders.remove(op.mFolder.folderUri.uri);
                }
            }
            // Without a cursor no operation is built, as the check below sends nothing then.
            if (conversationCursor != null) {
                ops.add(conversationCursor.getConversationFolderOperation(conversation, folderUriList, add, folders.values(), new ContentValues()));
            }
        }
        if (conversationCursor != null) {
            conversationCursor.updateBulkValues(ops);
        }
    }

    /**
     * Setting the current value again returns before any write. Otherwise the message flag, the
     * conversation flag if it changed, and the provider row are all updated.
     */
    @Override
    public void setMessageStarred(ConversationMessage message, boolean value) {
        if (message.starred == value) {
            return;
        }
        message.setStarred(value);
        // The conversation stays starred while this message is now starred or
        // isConversationStarred reports it so. With value=false and isConversationStarred() false,
        // conv.starred goes to false.
        boolean cursorUpdate = value || message.isConversationStarred();

        final com.android.email.mail.providers.Conversation conv = message.conversation;
        // The cursor, when one is set, is touched only when the conversation-level flag actually
        // changes.
        if (conv != null && cursorUpdate != conv.starred) {
            conv.starred = cursorUpdate;
            if (conversationCursor != null) {
                conversationCursor.setConversationColumn(conv.uri, "starred",
                        cursorUpdate);
            }
        }

        final ContentValues values = new ContentValues(1);
        // The column is written as 1 or 0 rather than as a boolean.
        values.put("starred", value ? 1 : 0);

        // Runs the provider update on message.uri with no selection; onResult is empty, so the
        // outcome is not acted on.
        new ContentProviderTask.UpdateTask() {
            @Override
            protected void onPostExecute(ContentProviderTask.Result result) {
                onResult(result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.run(context.getContentResolver(), message.uri, values, null, null);
    }

    @Override
    public void setMessageRead(ConversationMessage message, boolean value) {
        // As in setMessageStarred, the provider write below still runs when no cursor is set;
        // only the conversation row update is skipped.
        if (message.read == value) {
            return;
        }

        message.setRead(value);

        // Same rule as for starring: with value=true the conversation becomes read. With
        // value=false it stays read only if isConversationRead() reports so.
        boolean cursorUpdate = value || message.isConversationRead();

        final com.android.email.mail.providers.Conversation conv = message.conversation;
        if (conv != null && cursorUpdate != conv.read) {
            conv.read = cursorUpdate;
            if (conversationCursor == null) {
                LogUtils.d(TAG, "mConversationListCursor value is null");
            }
            if (conversationCursor != null) {
                conversationCursor.setConversationColumn(conv.uri, "read",
                        cursorUpdate);
            }
        }

        final ContentValues values = new ContentValues(1);
        values.put("read", value ? 1 : 0);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void onPostExecute(ContentProviderTask.Result result) {
                onResult(result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.run(context.getContentResolver(), message.uri, values, null, null);
    }


    /**
     * Deletes through the blocked-messages path of the email authority, with the given string
     * passed as the rejected_messages query parameter and no selection.
     */
    @Override
    public void deleteRejectedMessages(String uri) {
        final Uri messageUri = new Uri.Builder().scheme("content")
                .authority(EmailContent.AUTHORITY).appendPath(EmailProvider.BLOCKED_MESSAGES_PATH)
                .appendQueryParameter("rejected_messages", uri).build();
        new ContentProviderTask.DeleteTask() {
            @Override
            protected void onPostExecute(ContentProviderTask.Result result) {
                onResult(result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.run(context.getContentResolver(), messageUri, null, null);
    }

    @Override
    public void setMessageAd(ConversationMessage message, boolean value) {
        // Setting the same value again is a no-op, so no provider write happens.
        if (message.isAd == value) {
            return;
        }
        message.isAd = value;

        final ContentValues values = new ContentValues(1);
        // Stored as a boolean value, unlike starred and read, which are written as 1 or 0.
        values.put("is_ad", value);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void onPostExecute(ContentProviderTask.Result result) {
                onResult(result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.run(context.getContentResolver(), message.uri, values, null, null);
    }


    /**
     * Starts from the current folder given by the mailbox interface rather than from the message's
     * own folders. It applies each operation to that set and writes the folder changes and the
     * resulting target folders to the message's uri in one update.
     */
    @Override
    public void updateMessageFolders(Collection<FolderOperation> operations, ConversationMessage target) {
        final HashMap<Uri, Folder> folders = Folder.hashMapForFolders(Arrays.asList(
                AppDataManager.getMailBoxInterface().getCurrentFolder()));
        final ArrayList<Uri> add = new ArrayList<Uri>();
        final ArrayList<Boolean> remove = new ArrayList<Boolean>();
        for (FolderOperation op : operations) {
            // Operations without a folder uri are skipped and so leave no entry in either list.
            if (op.mFolder == null || op.mFolder.folderUri == null
                    || op.mFolder.folderUri.uri == null) {
                continue;
            }
            final Folder f = op.mFolder;
            add.add(op.mFolder.folderUri.uri);
            // The list named remove holds each operation's add flag, parallel to the uri list
            // named add; true marks a folder to add.
            remove.add(op.mAdd ? true : false);
            if (op.mAdd) {
                folders.put(op.mFolder.folderUri.uri, f);
            } else {
                folders.remove(op.mFolder.folderUri.uri);
            }
        }

        final ContentValues values = new ContentValues();
        // Both helpers fill the same ContentValues, so one provider update carries the changed
        // folders and the final folder set.
        ConversationCursor.addFolderUpdates(add, remove, values);

        ConversationCursor.addTargetFolders(folders.values(), values);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void onPostExecute(ContentProviderTask.Result result) {
                onResult(result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.run(context.getContentResolver(), target.uri, values, null, null);
    }

    /**
     * The query runs only when the Observable is subscribed, on whatever scheduler the caller
     * applies.
     */
    @Override
    public Observable<Message> loadConversationMessage(final Conversation conversation) {
        return Observable.fromCallable(new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver()
                            .query(conversation.messageListUri, UIProvider.MESSAGE_PROJECTION, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        return ConversationMessage.FACTORY.createFromCursor(cursor);
                    }
                    // Reached when the query gives no cursor or no rows. The subscriber then gets
                    // an error rather than an empty result, and the finally block still closes any
                    // cursor.
                    throw new Exception("Conversation Message not found!");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }
}
