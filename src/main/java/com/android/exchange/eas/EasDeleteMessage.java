/*
 * Pushes locally deleted Exchange messages to the server one at a time, then removes their rows
 * from the deleted-message table. processDeletedMessages reads the account's deleted rows. Rows
 * with no server id are deleted locally. For the others it loads the mailbox sync key and
 * collection id, caching them per mailbox, and then calls performOperation. The fields serverId,
 * mailboxId, syncKey and collectionId are set per message in that loop and are read by
 * getRequestBody and handleResponse, so they must be assigned before each performOperation call.
 * handleResponse stores the parser's new sync key in the cache, so a later message in the same
 * mailbox sends the updated key.
 */
package com.android.exchange.eas;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.exchange.CommandStatusException;
import com.android.exchange.EasResponse;
import com.android.exchange.adapter.EmailSyncParser;
import com.android.exchange.adapter.Parser;
import com.android.exchange.adapter.Serializer;
import com.android.mail.utils.EmailLog;
import com.vivo.network.okhttp3.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasDeleteMessage extends EasOperation{

    /**
     * Keyed by mailbox id. An entry is added only when the mailbox row is found or a response is
     * parsed, so a mailbox that cannot be found is queried again for each of its messages.
     */
    private final Map<Long, MailboxData> mailboxDataCache = new HashMap<>();

    /**
     * Per-message request state, overwritten on every loop iteration and read when the request
     * body is built.
     */
    private String syncKey;

    private String collectionId;

    /**
     * Also read by handleResponse to load the mailbox handed to the parser and to key the cache
     * update.
     */
    private long mailboxId;

    private String serverId;


    /**
     * One row from the deleted-message query. messageId is the row id later appended to the
     * deleted-message URI to remove that row.
     */
    private class MessageDeleteData {
        private Long messageId;
        private Long mailboxKey;
        private String syncServerId;

        public MessageDeleteData(long messageId, long mailboxKey, String syncServerId) {
            this.messageId = messageId;
            this.mailboxKey = mailboxKey;
            this.syncServerId = syncServerId;
        }

        public final long getMailboxKey() {
            return mailboxKey;
        }

        public final long getMessageId() {
            return messageId;
        }

        public final String getSyncServerId() {
            return syncServerId;
        }

    }

    /**
     * A sync key and collection id pair, stored in mailboxDataCache under its mailbox id.
     */
    private class MailboxData {
        private String syncKey;
        private String collectionId;

        public MailboxData(String syncKey, String collectionId) {
            this.syncKey = syncKey;
            this.collectionId = collectionId;
        }

        public final String getSyncKey() {
            return syncKey;
        }

        public final String getCollectionId() {
            return collectionId;
        }
    }

    public EasDeleteMessage(Context context, Account account) {
        super(context, account);
    }

    /**
     * Works in two passes: it first copies every deleted row for this account into a list and
     * closes the cursor, then syncs the list. A query error is logged and keeps only the rows read
     * so far; an empty list returns early.
     */
    public final void processDeletedMessages() {
        String accountId = Long.toString(mAccount.mId);
        String[] selectionArguments = new String[]{ accountId };
        List<MessageDeleteData> deletedMessages = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(EmailContent.Message.DELETED_CONTENT_URI,
                new String[]{"_id", "mailboxKey", "syncServerId"}, "accountKey=?",
                selectionArguments, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MessageDeleteData messageDeleteData = new MessageDeleteData(
                            cursor.getLong(0), cursor.getLong(1), cursor.getString(2));
                    deletedMessages.add(messageDeleteData);
                    EmailLog.e("EasDeleteMessage", "deleted message wait to sync, messageId: %d", messageDeleteData.getMessageId());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            EmailLog.i("EasDeleteMessage", "deleted message query error," + e.getMessage());
        }

        if (deletedMessages.size() == 0) {
            EmailLog.e("EasDeleteMessage", "no deleted message to sync");
            return;
        }
        int result = 0;
        // result carries the last performOperation value across iterations. Once it is negative,
        // the next message with a server id ends the loop, while local-only messages reached
        // before that still get deleted.
        for (MessageDeleteData data : deletedMessages) {
            serverId = data.getSyncServerId();
            mailboxId = data.getMailboxKey();
            try {
                // 电子邮件是本地添加的，不需要同步删除。仅从本地删除
                if (TextUtils.isEmpty(serverId) || "0".equals(serverId)) {
                    EmailLog.e("EasDeleteMessage", "local email do not upload, just delete, messageId: %d", data.getMessageId());
                    Uri uri = ContentUris.withAppendedId(EmailContent.Message.DELETED_CONTENT_URI, data.getMessageId());
                    mContext.getContentResolver().delete(uri, null, null);
                    // 上一条失败了，下次再执行
                } else if (result >= 0) {
                    // 同步收件箱数据。
                    if (mailboxDataCache.containsKey(mailboxId)) {
                        MailboxData mailboxData = mailboxDataCache.get(mailboxId);
                        syncKey = mailboxData.getSyncKey();
                        collectionId = mailboxData.getCollectionId();
                    } else {
                        // If the mailbox row is missing, syncKey and collectionId stay null.
                        syncKey = null;
                        collectionId = null;
                        // Only a found row is cached. A query exception skips this message and
                        // leaves result unchanged.
                        try (Cursor cursor = mContext.getContentResolver().query(
                                ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailboxId), Mailbox.ProjectionSyncData.PROJECTION,
                                null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                syncKey = cursor.getString(0);
                                collectionId = cursor.getString(1);
                                mailboxDataCache.put(mailboxId, new MailboxData(syncKey, collectionId));
                            }
                        } catch (Exception e) {
                            EmailLog.i("EasDeleteMessage", "query mailbox data exception", e);
                            continue;
                        }
                    }
                    // A null or "0" collection id, as left by a missing mailbox row, skips the
                    // server call and keeps the local row for a later run, with result unchanged.
                    if (TextUtils.isEmpty(collectionId) || "0".equals(collectionId)) {
                        EmailLog.e("EasDeleteMessage", "Tried to sync message %d in mailbox %d with invalid mailbox sync key", data.getMessageId(), mailboxId);
                    } else {
                        result = performOperation();
                        // Only 1 counts as success. Any other non-negative value keeps the local
                        // row and lets the loop go on.
                        if (result == 1) {
                            EmailLog.e("EasDeleteMessage", "message %d delete sync is success", data.getMessageId());
                            Uri uri = ContentUris.withAppendedId(EmailContent.Message.DELETED_CONTENT_URI, data.getMessageId());
                            mContext.getContentResolver().delete(uri, null, null);
                        } else {
                            EmailLog.e("EasDeleteMessage", "failure result %d on delete message %d sync", result, data.getMessageId());
                        }
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                EmailLog.i("EasDeleteMessage", "delete message sync exception", e);
            }
        }
    }

    @Override
    protected String getCommandName() {
        return "Sync";
    }

    @Override
    protected RequestBody getRequestBody() {
        // Nests five elements. The collection id, sync key and two fixed values come first, then
        // one inner element holding serverId, which is closed inline; the four end() calls close
        // the remaining containers before done().
        Serializer s = new Serializer();
        s.start(5);
        s.start(28);
        s.start(15);
        s.data(11, collectionId);
        s.data(18, syncKey);
        s.data(30, "0");
        s.data(19, "1");
        s.start(22);
        s.start(9).data(13, serverId).end();
        s.end().end().end().end().done();
        return makeRequestBody(s);
    }

    @Override
    protected int handleResponse(EasResponse response) throws CommandStatusException, IOException {
        // An empty body returns 2 and a missing mailbox returns 3. Neither is 1, so
        // processDeletedMessages keeps the local row.
        if (response.isEmpty()) {
            EmailLog.v("EasDeleteMessage", "EasDeleteMessage response isEmpty");
            return 2;
        }
        Mailbox mailbox = Mailbox.restoreMailboxWithId(mContext, mailboxId);
        if (mailbox == null) {
            EmailLog.v("EasDeleteMessage", "cannot find mailbox");
            return 3;
        }
        EmailSyncParser p = new EmailSyncParser(mContext, mContext.getContentResolver(), response.getInputStream(), mailbox, mAccount);
        try {
            p.parse();
            // Caching the parser's new sync key makes the next delete in this mailbox send the key
            // just issued. An empty stream skips this update but still returns 1.
            mailboxDataCache.put(mailboxId, new MailboxData(p.getNewSyncKey(), collectionId));
        } catch (Parser.EmptyStreamException e) {
            EmailLog.v("EasDeleteMessage", "empty response");
        }
        return 1;
    }

}
