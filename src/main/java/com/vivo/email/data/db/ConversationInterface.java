/*
 * Declares the operations that ConversationDelegate implements. They cover cursor-backed changes
 * to many conversations at once, flag and folder writes on single messages, deletion of rejected
 * messages, and loading a conversation's first message as an Observable.
 */
package com.vivo.email.data.db;

import com.android.mail.browse.ConversationCursor;
import com.android.mail.browse.ConversationMessage;
import com.android.mail.providers.Conversation;
import com.android.mail.providers.Message;
import com.android.mail.ui.FolderOperation;

import io.reactivex.Observable;

import java.util.Collection;

/**
 * Operations on conversations and messages stored in the database.
 */

public interface ConversationInterface {

    /**
     * ConversationDelegate keeps this cursor for its bulk conversation methods, so it should be
     * set before those are called.
     */
    void setConversationCursor(ConversationCursor cursor);

    void markConversationsRead(Collection<Conversation> conversations, boolean read, boolean viewed);

    void starConversations(Collection<Conversation> conversations, boolean star);

    /**
     * Takes its own cursor instead of using the one from setConversationCursor.
     */
    void deleteConversations(ConversationCursor lastSyncCursor, Collection<Conversation> conversations);

    void updateConversations(Collection<Conversation> conversations, String columnName, boolean value);

    void updateConversationFolders(Collection<FolderOperation> operations, Collection<Conversation> conversation);

    void setMessageStarred(ConversationMessage message, boolean value);

    void setMessageRead(ConversationMessage message, boolean value);

    void setMessageAd(ConversationMessage message, boolean value);

    void deleteRejectedMessages(String uri);

    void updateMessageFolders(Collection<FolderOperation> operations, ConversationMessage message);

    Observable<Message> loadConversationMessage(Conversation conversation);
}
