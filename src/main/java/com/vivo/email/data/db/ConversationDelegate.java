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
import com.android.mail.providers.ConversationInfo;
import com.android.mail.providers.Folder;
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

/**
 * Delegate that applies read, star, delete and folder changes to conversations and messages,
 * through the conversation cursor when one is set and otherwise straight through the content
 * resolver.
 */
public class ConversationDelegate implements ConversationInterface {

    public static final String TAG = "ConversationDelegate";

    /**
     * Set by setConversationCursor and may be null; the conversation-level operations skip or fail
     * their cursor work until it is set.
     */
    private ConversationCursor conversationCursor;

    private Context context;

    public ConversationDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void setConversationCursor(ConversationCursor cursor) {
        conversationCursor = cursor;
    }

    @Override
    public void markConversationsRead(Collection<Conversation> conversations, boolean read, boolean viewed) {
        // With no cursor set the call does nothing, so the in-memory read flags on the
        // conversations stay as they were.
        if (conversationCursor != null ) {
            updateConversationsRead(conversations, read, viewed, false);
        }
    }


    @Override
    public void starConversations(Collection<Conversation> conversations, boolean star) {
        // Unstarring goes through every conversation first, so the flag set below is on before the
        // starred column is written.
        if (!star) {
            for (Conversation conversation : conversations) {
                if (conversation.a().size() > 0
                        && conversation.a().get(0).o()) {
                    conversation.B = true;
                }
            }
        }
        // Dereferences conversationCursor without a null check, so this throws if no cursor has
        // been set.
        updateConversations(conversations, "starred", star);
    }


    @Override
    public void deleteConversations(ConversationCursor cursor, Collection<Conversation> conversations) {
        if (cursor == null) {
            return;
        }
        // Only the first conversation decides which toast is shown; the rest of the collection is
        // assumed to share its state.
        boolean realDelete = false;
        if (conversations != null && conversations.iterator().hasNext()) {
            Conversation next = conversations.iterator().next();
            realDelete = next.i() || next.j();
        }
        if (conversations != null) {
            // A null collection still shows a toast even though nothing is handed to the cursor.
            cursor.b(conversations);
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
        LogUtils.b(logTag, "performing markConversationsRead");
        final int numConversations = target.size();
        final List<ConversationCursor.ConversationOperation> ops = new ArrayList<ConversationCursor.ConversationOperation>(numConversations);

        for (Conversation conversation : target) {
            final ContentValues values = new ContentValues(4);

            values.put("read", read);
            // Reading or viewing a conversation also marks it seen; marking it unread without
            // viewing leaves seen alone.
            if (read || viewed) {
                values.put("seen", true);
            }
            values.put("suppress_undo", true);

            if (viewed) {
                values.put("viewed", true);
            }

            final ConversationInfo info = conversation.s;

            // conversationInfo is written only when the info object reports a change for this read
            // state, which keeps the values small for conversations that need no update.
            if (info.a(read)) {
                values.put("conversationInfo", info.a());
            }
            ops.add(conversationCursor.a(conversation, 2, values));
            // The in-memory flag is updated after the operation is built, so the operation sees
            // the conversation as it was before.
            conversation.i = read;
            if (viewed) {
                conversation.h();
            }
        }
        conversationCursor.a(ops);
    }


    @Override
    public void updateConversations(Collection<Conversation> conversations, String columnName, boolean value) {
        // Throws if no cursor has been set, unlike markConversationsRead.
        conversationCursor.a(conversations, columnName, value);
    }

    @Override
    public void updateConversationFolders(Collection<FolderOperation> operations, Collection<Conversation> target) {
        // Each conversation starts from its own current folders, and every operation adds or
        // removes one folder URI from that map.
        final ArrayList<ConversationCursor.ConversationOperation> ops = new ArrayList<ConversationCursor.ConversationOperation>();
        for (Conversation conversation : target) {
            final HashMap<Uri, Folder> folders = Folder.a(conversation.a());
            final ArrayList<Uri> folderUriList = new ArrayList<Uri>();
            final ArrayList<Boolean> add = new ArrayList<Boolean>();
            conversation.B = true;
            for (FolderOperation op : operations) {
                final Folder f = op.b;
                folderUriList.add(op.b.c.b);
                // folderUriList and add are parallel lists, so entry n of each describes the same
                // operation.
                add.add(op.c ? Boolean.TRUE : Boolean.FALSE);
                if (op.c) {
                    folders.put(op.b.c.b, f);
                } else {
                    folders.remove(op.b.c.b);
                }
            }
            // This line dereferences conversationCursor before the null check below, so a missing
            // cursor throws here as soon as target is non-empty.
            ops.add(conversationCursor.a(conversation, folderUriList, add, folders.values(), new ContentValues()));
        }
        if (conversationCursor != null) {
            conversationCursor.a(ops);
        }
    }

    @Override
    public void setMessageStarred(ConversationMessage message, boolean value) {
        // Setting the same value again is a no-op, so no cursor or provider write happens.
        if (message.v == value) {
            return;
        }
        message.a(value);
        if (conversationCursor == null) {
            return;
        }
        // The conversation stays starred while any of its messages is starred: it goes unstarred
        // only when value is false and no other message is starred.
        boolean cursorUpdate = value || message.d();

        final Conversation conv = message.a();
        // The cursor is touched only when the conversation-level flag actually changes.
        if (conv != null && cursorUpdate != conv.k) {
            conv.k = cursorUpdate;
            conversationCursor.a(conv.b, "starred",
                    cursorUpdate);
        }

        final ContentValues values = new ContentValues(1);
        values.put("starred", value ? 1 : 0);

        // The result callback is empty, so nothing is reported back if the provider update fails.
        new ContentProviderTask.UpdateTask() {
            @Override
            protected void b(Object result) {
                onResult((ContentProviderTask.Result) result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.a(context.getContentResolver(), message.d, values, null, null);
    }

    @Override
    public void setMessageRead(ConversationMessage message, boolean value) {
        // Unlike setMessageStarred, the provider write below still runs when no cursor is set;
        // only the conversation row update is skipped.
        if (message.t == value) {
            return;
        }

        message.b(value);

        // The conversation counts as read when value is true or when the message's own check
        // allows it, following the same pattern as the starred case above.
        boolean cursorUpdate = value || message.e();

        final Conversation conv = message.a();
        if (conv != null && cursorUpdate != conv.i) {
            conv.i = cursorUpdate;
            if (conversationCursor == null) {
                LogUtils.b(TAG, "mConversationListCursor value is null");
            }
            if (conversationCursor != null) {
                conversationCursor.a(conv.b, "read",
                        cursorUpdate);
            }
        }

        final ContentValues values = new ContentValues(1);
        values.put("read", value ? 1 : 0);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void b(Object result) {
                onResult((ContentProviderTask.Result) result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.a(context.getContentResolver(), message.d, values, null, null);
    }


    @Override
    public void deleteRejectedMessages(String uri) {
        // The rejected URI is sent as a query parameter, so the provider decides which messages
        // are deleted.
        final Uri messageUri = new Uri.Builder().scheme("content")
                .authority(EmailContent.G).appendPath(EmailProvider.d)
                .appendQueryParameter("rejected_messages", uri).build();
        new ContentProviderTask.DeleteTask() {
            @Override
            protected void b(Object result) {
                onResult((ContentProviderTask.Result) result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.a(context.getContentResolver(), messageUri, null, null);
    }

    @Override
    public void setMessageAd(ConversationMessage message, boolean value) {
        // Returns early on an unchanged value, but never updates message.K itself, so the
        // in-memory flag stays stale until the message is reloaded.
        if (message.K == value) {
            return;
        }

        final ContentValues values = new ContentValues(1);
        values.put("is_ad", value);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void b(Object result) {
                onResult((ContentProviderTask.Result) result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.a(context.getContentResolver(), message.d, values, null, null);
    }


    @Override
    public void updateMessageFolders(Collection<FolderOperation> operations, ConversationMessage target) {
        // The starting folder set is the current folder from MailBoxInterface, not the message's
        // own folders; if no folder is current, the list holds one null.
        final HashMap<Uri, Folder> folders = Folder.a(Arrays.asList(
                AppDataManager.getMailBoxInterface().getCurrentFolder()));
        final ArrayList<Uri> add = new ArrayList<Uri>();
        final ArrayList<Boolean> remove = new ArrayList<Boolean>();
        for (FolderOperation op : operations) {
            // Operations without a folder URI are skipped, so add and remove stay parallel.
            if (op.b == null || op.b.c == null
                    || op.b.c.b == null) {
                continue;
            }
            final Folder f = op.b;
            add.add(op.b.c.b);
            remove.add(op.c ? true : false);
            if (op.c) {
                folders.put(op.b.c.b, f);
            } else {
                folders.remove(op.b.c.b);
            }
        }

        final ContentValues values = new ContentValues();
        // The add/remove lists are encoded first, then the resulting folder set, both into the
        // same ContentValues.
        ConversationCursor.a(add, remove, values);

        ConversationCursor.b(folders.values(), values);

        new ContentProviderTask.UpdateTask() {
            @Override
            protected void b(Object result) {
                onResult((ContentProviderTask.Result) result);
            }

            protected void onResult(ContentProviderTask.Result output) {
            }
        }.a(context.getContentResolver(), target.d, values, null, null);
    }

    @Override
    public Observable<Message> loadConversationMessage(final Conversation conversation) {
        // Runs the query when subscribed; an empty or null cursor ends the stream with an error
        // rather than emitting null.
        return Observable.fromCallable(new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver()
                            .query(conversation.f, UIProvider.j, null, null, null, null);
                    // Only the first row is read.
                    if (cursor != null && cursor.moveToFirst()) {
                        return (ConversationMessage) ConversationMessage.a.b(cursor);
                    }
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
