/*
 * Builds the mail provider's SQLite schema and carries existing databases from older versions to
 * the current one. The static create methods each send CREATE TABLE, INDEX, VIEW and TRIGGER
 * statements through execSQL on a database they are handed. Much of the bookkeeping lives in those
 * triggers: unread, starred and per-mailbox message counts, and cascading deletes from Account to
 * Mailbox, Message, HostAuth, Credential and the change-log tables. Two SQLiteOpenHelper
 * singletons own the databases: BodyDatabaseHelper keeps only the Body table, while DatabaseHelper
 * calls createAllTables on creation and runs chained version steps in onUpgrade. The providers.sql
 * and domain.txt assets supply extra tables and rows at creation time, and createAllTables must
 * create each table before any trigger that is declared on it.
 */
package com.android.email.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.email.R;
import com.android.mail.utils.EmailLog;
import com.vivo.email.VivoPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds only static members and keeps no state of its own, so every method works purely on the
 * database passed in. Statements without "if not exists" fail when run a second time on the same
 * database, because SQLite rejects a second table, index or trigger with the same name.
 */
public final class DBHelper {
    // Leading columns shared by the MessageMove and MessageStateChange tables
    private static String messageChangeLogColumns = "_id integer primary key autoincrement, messageKey integer, messageServerId text, accountKey integer, status integer, ";

    /**
     * An Account points at a row here through policyKey, and the account_delete trigger removes
     * that row when the Account is deleted.
     */
    static void createPolicyTable(SQLiteDatabase db) {
        db.execSQL("create table Policy ("
                + "_id integer primary key autoincrement, "
                + "passwordMode integer, "
                + "passwordMinLength integer, "
                + "passwordExpirationDays integer, "
                + "passwordHistory integer, "
                + "passwordComplexChars integer, "
                + "passwordMaxFails integer, "
                + "maxScreenLockTime integer, "
                + "requireRemoteWipe integer, "
                + "requireEncryption integer, "
                + "requireEncryptionExternal integer, "
                + "requireManualSyncRoaming integer, "
                + "dontAllowCamera integer, "
                + "dontAllowAttachments integer, "
                + "dontAllowHtml integer, "
                + "maxAttachmentSize integer, "
                + "maxTextTruncationSize integer, "
                + "maxHTMLTruncationSize integer, "
                + "maxEmailLookback integer, "
                + "maxCalendarLookback integer, "
                + "passwordRecoveryEnabled integer, "
                + "protocolPoliciesEnforced text, "
                + "protocolPoliciesUnsupported text);");
    }

    /**
     * Each Account refers to two rows here, through hostAuthKeyRecv and hostAuthKeySend. The
     * protocol of the receiving row is what the duplicate-message trigger compares against.
     * credentialKey links to Credential, whose row is removed by host_auth_delete once no HostAuth
     * row refers to it any more.
     */
    static void createHostAuthTable(SQLiteDatabase db) {
        db.execSQL("create table HostAuth ("
                + "_id integer primary key autoincrement, "
                + "protocol text, "
                + "address text, "
                + "port integer, "
                + "flags integer, "
                + "login text, "
                + "password text, "
                + "domain text, "
                + "accountKey integer,"
                + "certAlias text,"
                + "serverCert blob,"
                + "credentialKey integer);");
    }

    /**
     * emailAddress is UNIQUE, so inserting a second account with an address already present fails
     * with a constraint error. sign_type and connectState default to 1 when an insert leaves them
     * out.
     */
    static void createAccountTable(SQLiteDatabase db) {
        db.execSQL("create table Account ("
                + "_id integer primary key autoincrement, "
                + "displayName text, "
                + "emailAddress text UNIQUE, "
                + "syncKey text, "
                + "syncLookback integer, "
                + "syncInterval text, "
                + "hostAuthKeyRecv integer, "
                + "hostAuthKeySend integer, "
                + "flags integer, "
                + "isDefault integer, "
                + "compatibilityUuid text, "
                + "senderName text, "
                + "ringtoneUri text, "
                + "protocolVersion text, "
                + "newMessageCount integer, "
                + "securityFlags integer, "
                + "securitySyncKey text, "
                + "signature text, "
                + "policyKey integer, "
                + "maxAttachmentSize integer, "
                + "pingDuration integer, "
                + "email_avatar text, "
                + "sign_type integer not null default 1, "
                + "connectState integer not null default 1, "
                + "notificationLastShowTime integer, "
                + "bannerNotificationLastShowTime integer, "
                + "syncLookback_calendar integer "
                + ");");
        // Deleting an Account removes its Mailboxes first; each of those deletions fires
        // mailbox_delete and so also removes their Messages and the triggers those set off. It
        // then removes both HostAuth rows, which fire host_auth_delete, its Policy and its
        // Contact2 rows. MessageMove, MessageStateChange and MailboxListStatus hang their own
        // before-delete triggers on Account as well.
        db.execSQL("create trigger account_delete before delete on Account"
                + " begin delete from Mailbox where accountKey=old._id;"
                + " delete from HostAuth where _id=old.hostAuthKeyRecv;"
                + " delete from HostAuth where _id=old.hostAuthKeySend;"
                + " delete from Policy where _id=old.policyKey;"
                + " delete from Contact2 where account_id=old._id; end");
        db.execSQL(createIndex("Account", "emailAddress"));

    }

    /**
     * unreadCount, totalCount and messageCount are kept by triggers on Message. Those triggers add
     * to the stored value, and NULL plus one stays NULL in SQLite. messageCount therefore defaults
     * to 0, while unreadCount and totalCount have no default and need a number at insert for their
     * counts to work.
     */
    static void createMailboxTable(SQLiteDatabase db) {
        db.execSQL("create table Mailbox ("
                + "_id integer primary key autoincrement, "
                + "displayName text, "
                + "serverId text, "
                + "parentServerId text, "
                + "parentKey integer, "
                + "accountKey integer, "
                + "type integer, "
                + "delimiter integer, "
                + "syncKey text, "
                + "syncLookback integer, "
                + "syncInterval integer, "
                + "syncTime integer, "
                + "unreadCount integer, "
                + "flagVisible integer, "
                + "flags integer, "
                + "visibleLimit integer, "
                + "syncStatus text, "
                + "messageCount integer not null default 0, "
                + "lastTouchedTime integer default 0, "
                + "uiSyncStatus integer default 0, "
                + "uiLastSyncResult integer default 0, "
                + "lastNotifiedMessageKey integer not null default 0, "
                + "lastNotifiedMessageCount integer not null default 0, "
                + "totalCount integer, "
                + "hierarchicalName text, "
                + "lastFullSyncTime integer, "
                + "sortKey integer "
                + ");");
        // account_delete and the duplicate trigger look Mailbox rows up by accountKey and _id, and
        // these indexes are named mailbox_serverId and mailbox_accountKey.
        db.execSQL(createIndex("Mailbox", "serverId"));
        db.execSQL(createIndex("Mailbox", "accountKey"));

        // Deleting a Mailbox that is not of type 11 deletes its Messages
        db.execSQL("create trigger mailbox_delete"
                + " before delete on Mailbox"
                + " when OLD.type!=11"
                + " begin "
                + " delete from Message"
                + "  where mailboxKey=old._id"
                + "; delete from Message_Updates"
                + "  where mailboxKey=old._id"
                + "; delete from Message_Deletes"
                + "  where mailboxKey=old._id"
                + "; end; ");

        // Deleting a Mailbox of type 11 keeps its Messages and shows them in their own mailbox again
        db.execSQL("create trigger local_mailbox_delete"
                + " before delete on Mailbox"
                + " when OLD.type=11"
                + " begin "
                + " update Message"
                + "  set displayMailBoxKey=mailboxKey"
                + "  where displayMailBoxKey=old._id"
                + "; end; ");
    }

    /**
     * Rows belong to a Message through messageKey, indexed as attachment_messageKey. The
     * message_delete trigger removes them when their Message is deleted. source_attachment_id is
     * -1 unless the insert sets it.
     */
    static void createAttachmentTable(SQLiteDatabase db) {
        db.execSQL("create table Attachment ("
                + "_id integer primary key autoincrement, "
                + "fileName text, "
                + "mimeType text, "
                + "size integer, "
                + "contentId text, "
                + "contentUri text, "
                + "messageKey integer, "
                + "location text, "
                + "encoding text, "
                + "content text, "
                + "flags integer, "
                + "content_bytes blob, "
                + "accountKey integer, "
                + "uiState integer, "
                + "uiDestination integer, "
                + "uiDownloadedSize integer, "
                + "cachedFile text, "
                + "downloadpath text, "
                + "source_attachment_id integer not null default -1"
                + ");");
        db.execSQL(createIndex("Attachment", "messageKey"));
    }

    /**
     * Quick reply texts are tied to an account only by the accountKey value; this table has no
     * index and no trigger.
     */
    static void createQuickResponseTable(SQLiteDatabase db) {
        db.execSQL("create table QuickResponse ("
                + "_id integer primary key autoincrement, "
                + "quickResponse text, "
                + "accountKey integer"
                + ");");
    }

    /**
     * Creates Message and two tables with the same columns, Message_Updates and Message_Deletes,
     * then the Message indexes and all triggers declared on Message. The context is needed only so
     * the duplicate trigger can embed the protocol_eas string resource.
     */
    static void createMessageTable(Context context, SQLiteDatabase db) {
        db.execSQL("create table Message ("
                + "_id integer primary key autoincrement, "
                + "syncServerId text, "
                + "syncServerTimeStamp integer, "
                + "displayName text, "
                + "timeStamp integer, "
                + "subject text, "
                + "flagRead integer, "
                + "flagLoaded integer, "
                + "flagFavorite integer, "
                + "flagAttachment integer, "
                + "flags integer, "
                + "clientId integer, "
                + "messageId text, "
                + "mailboxKey integer, "
                + "accountKey integer, "
                + "fromList text, "
                + "displayAddress text, "
                + "toList text, "
                + "ccList text, "
                + "bccList text, "
                + "replyToList text, "
                + "meetingInfo text, "
                + "snippet text, "
                + "protocolSearchInfo text, "
                + "threadTopic text, "
                + "syncData text, "
                + "flagSeen integer, "
                + "mainMailboxKey integer,"
                + "referenceIds text, "
                + "inReplyTo text, "
                + "conversationId text, "
                + "serverConversationId text, "
                + "displayMailBoxKey integer"
                + ");");

        // _id here is "integer unique" rather than an autoincrement key, so a row can carry the
        // _id of the Message it mirrors and at most one row exists per id. mailbox_delete clears
        // these rows by mailboxKey along with the Message rows.
        db.execSQL("create table Message_Updates ("
                + "_id integer unique, "
                + "syncServerId text, "
                + "syncServerTimeStamp integer, "
                + "displayName text, "
                + "timeStamp integer, "
                + "subject text, "
                + "flagRead integer, "
                + "flagLoaded integer, "
                + "flagFavorite integer, "
                + "flagAttachment integer, "
                + "flags integer, "
                + "clientId integer, "
                + "messageId text, "
                + "mailboxKey integer, "
                + "accountKey integer, "
                + "fromList text, "
                + "displayAddress text, "
                + "toList text, "
                + "ccList text, "
                + "bccList text, "
                + "replyToList text, "
                + "meetingInfo text, "
                + "snippet text, "
                + "protocolSearchInfo text, "
                + "threadTopic text, "
                + "syncData text, "
                + "flagSeen integer, "
                + "mainMailboxKey integer,"
                + "referenceIds text, "
                + "inReplyTo text, "
                + "conversationId text, "
                + "serverConversationId text, "
                + "displayMailBoxKey integer"
                + ");");

        // Same layout and _id rule as Message_Updates; rows are found and cleared by the same
        // mailboxKey column when their mailbox is deleted.
        db.execSQL("create table Message_Deletes ("
                + "_id integer unique, "
                + "syncServerId text, "
                + "syncServerTimeStamp integer, "
                + "displayName text, "
                + "timeStamp integer, "
                + "subject text, "
                + "flagRead integer, "
                + "flagLoaded integer, "
                + "flagFavorite integer, "
                + "flagAttachment integer, "
                + "flags integer, "
                + "clientId integer, "
                + "messageId text, "
                + "mailboxKey integer, "
                + "accountKey integer, "
                + "fromList text, "
                + "displayAddress text, "
                + "toList text, "
                + "ccList text, "
                + "bccList text, "
                + "replyToList text, "
                + "meetingInfo text, "
                + "snippet text, "
                + "protocolSearchInfo text, "
                + "threadTopic text, "
                + "syncData text, "
                + "flagSeen integer, "
                + "mainMailboxKey integer,"
                + "referenceIds text, "
                + "inReplyTo text, "
                + "conversationId text, "
                + "serverConversationId text, "
                + "displayMailBoxKey integer"
                + ");");

        // Create indices for message list queries
        String[] messageIndices = new String[] {
                "timeStamp",
                "flagRead",
                "flagLoaded",
                "mailboxKey",
                "displayMailBoxKey",
                "displayAddress",
                "conversationId",
                "syncServerId"
        };

        // Each listed column gets an index named message_ plus the column, for example
        // message_timeStamp. Index names share one namespace across the whole database, and the
        // table prefix keeps these eight apart from the indexes of other tables.
        for (String columnName: messageIndices) {
            db.execSQL(createIndex("Message", columnName));
        }

        // Deleting a Message deletes all associated Attachments
        db.execSQL("create trigger message_delete"
                + " before delete on Message"
                + " begin"
                + " delete from Attachment "
                + " where messageKey=old._id"
                + "; end"
                        );
        // Keep the unread count of the display mailbox up to date
        db.execSQL("create trigger unread_message_insert"
                + " before insert on Message"
                + " when NEW.flagRead=0"
                + " begin update Mailbox"
                + " set unreadCount=unreadCount+1 "
                + " where _id=case NEW.displayMailBoxKey when -1 then NEW.mailboxKey"
                + " else NEW.displayMailBoxKey end"
                + "; end");

        // Keep the total count of the account's type 9 mailbox up to date
        db.execSQL("create trigger starred_message_insert"
                + " before insert on Message"
                + " when NEW.flagFavorite=1"
                + " begin update Mailbox"
                + " set totalCount=totalCount+1 " + " where "
                + "type=9 and accountKey"
                + "=NEW.accountKey; end");
        // Decrements the display mailbox of a deleted unread message. For example, a message
        // inserted unread with mailboxKey 7 and displayMailBoxKey -1 adds 1 to Mailbox 7 through
        // unread_message_insert. set_display_mailbox_key then copies 7 into displayMailBoxKey, so
        // deleting that message later takes 1 back from the same row.
        db.execSQL("create trigger unread_message_delete"
                + " before delete on Message"
                + " when OLD.flagRead=0"
                + " begin update Mailbox"
                + " set unreadCount=unreadCount-1 "
                + " where _id=OLD.displayMailBoxKey"
                + "; end");

        // Mirrors starred_message_insert: deleting a message with flagFavorite=1 subtracts 1 from
        // totalCount in every type 9 mailbox of that account. When the account has no such mailbox
        // the update matches no row and nothing changes.
        db.execSQL("create trigger starred_message_delete"
                + " before delete on Message"
                + " when OLD.flagFavorite=1"
                + " begin update Mailbox"
                + " set totalCount=totalCount-1 " + " where "
                + "type=9 and accountKey"
                + "=OLD.accountKey; end");
        // Fires only when an update names mailboxKey, but it moves the unread count between
        // display mailboxes. When the same statement also changes displayMailBoxKey, 1 moves from
        // the old display mailbox to the new one. When displayMailBoxKey stays the same, the
        // decrement and the increment land on the same row.
        db.execSQL("create trigger unread_message_move"
                + " before update of mailboxKey on Message"
                + " when OLD.flagRead=0"
                + " begin update Mailbox"
                + " set unreadCount=unreadCount-1 "
                + " where _id=OLD.displayMailBoxKey"
                + "; update Mailbox"
                + " set unreadCount=unreadCount+1"
                + " where _id=NEW.displayMailBoxKey"
                + "; end");
        // Adjusts the count only on a real change of flagRead. For example, 0 to 1 adds -1 to the
        // display mailbox and 1 to 0 adds 1. Writing flagRead with its current value leaves the
        // count alone.
        db.execSQL("create trigger unread_message_read"
                + " before update of flagRead on Message"
                + " when OLD.flagRead!=NEW.flagRead"
                + " begin update Mailbox"
                + " set unreadCount=unreadCount+" +
                    " case OLD.flagRead when 0 then -1 else 1 end "
                + " where _id=OLD.displayMailBoxKey"
                + "; end");
        // The sign runs opposite to the unread trigger: flagFavorite going from 0 to 1 adds 1 to
        // totalCount of the account's type 9 mailboxes, and any other change subtracts 1. The
        // mailboxes are matched by NEW.accountKey.
        db.execSQL("create trigger starred_message_star"
                + " before update of flagFavorite on Message"
                + " when OLD.flagFavorite!=NEW.flagFavorite"
                + " begin update Mailbox"
                + " set totalCount=totalCount+" +
                    " case OLD.flagFavorite when 0 then 1 else -1 end "
                + " where type=9 and "
                + "accountKey=NEW.accountKey"
                + "; end");
        // A new message without a display mailbox is shown in its own mailbox
        db.execSQL("create TRIGGER set_display_mailbox_key"
                + " after insert on Message"
                + " when new.displayMailBoxKey ==-1"
                + " begin " + " update Message"
                + " set displayMailBoxKey = new.mailboxKey"
                + " where _id= new._id"
                + "; end;");
        // Remember the display address of every new message
        db.execSQL("create TRIGGER save_display_address"
                + " after insert on Message"
                + " when new.displayAddress is not null"
                + " begin " + "insert or ignore into AddressInfo"
                + "(email_address)"
                + " VALUES ( new.displayAddress);"
                + "END;");

        // Create the message triggers
        createMessageCountTriggers(db);
        createMessageDuplicateTrigger(context, db);
    }

    /**
     * Check whether column exist in table or not.
     */
    static boolean isColumnExist(SQLiteDatabase db, String tableName, String column) {
        // A null database or an empty table or column name returns false without touching the
        // database.
        if (db == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(column)) {
            return false;
        }

        Cursor cursor = null;
        boolean exist = false;
        try {
            // The query only has to be compiled, and no rows are read. A missing table or column
            // makes it throw, which the catch turns into false, so getting a non-null cursor back
            // is taken as proof that the column exists.
            cursor = db.query(tableName, new String[] {
                column
            }, null, null, null, null, null);
            exist = (cursor != null);
            return exist;
        } catch (Exception e) {
            // do nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // The finally block runs after exist has been set but before the try's return value
            // reaches the caller, so for an existing column it logs exist = true. The cursor has
            // already been closed at this point.
            EmailLog.info("DBHelper", "isColumnExist: exist = %b , cursor = " + cursor + " , table = %s , column = %s", exist, tableName, column);
        }

        // Reached only when the query threw, so the exception is swallowed and the column is
        // reported missing.
        return false;
    }

    /**
     * The protocol value is spliced into the trigger SQL as a quoted literal read from the
     * protocol_eas resource, so the comparison is fixed when the trigger is created. Because the
     * trigger runs before the insert, the incoming row is not yet in the table and is never
     * deleted by it. Only older rows with the same syncServerId and accountKey, outside type 8
     * mailboxes, are removed, and each removal fires the usual delete triggers for attachments and
     * counts.
     */
    static void createMessageDuplicateTrigger(Context context, SQLiteDatabase db) {
        // For EAS accounts, inserting a Message that has a server id deletes the other Messages
        // of the same account with the same server id (except those in mailboxes of type 8)
        db.execSQL("create trigger message_delete_duplicates_on_insert"
                + " before insert"
                + " on Message"
                + " for each row"
                + " when new.syncServerId is not null"
                + " and"
                + " (select type from Mailbox"
                + " where _id=new.mailboxKey)"
                + "!=8"
                + " and"
                + " (select HostAuth.protocol from HostAuth,Account"
                + " where new.accountKey=Account._id"
                + " and Account.hostAuthKeyRecv=HostAuth._id)"
                + "='" + context.getString(R.string.protocol_eas) + "'"
                + " begin"
                + " delete from Message"
                + " where new.syncServerId=syncServerId"
                + " and"
                + " new.accountKey=accountKey"
                + " and"
                + " (select Mailbox.type from Mailbox"
                + " where _id=mailboxKey)"
                + "!=8"
                + "; end");
    }

    /**
     * messageCount follows mailboxKey, where the unread triggers follow displayMailBoxKey, so a
     * message shown elsewhere still counts toward the mailbox it is stored in. For example,
     * updating mailboxKey from 3 to 4 takes 1 from Mailbox 3 and adds 1 to Mailbox 4.
     */
    static void createMessageCountTriggers(SQLiteDatabase db) {
        // These triggers allow DELETE or INSERT to change the value of
        // messageCount in the Mailbox table

        // Add a message to the mailbox
        db.execSQL("create trigger message_count_message_insert"
                + " after insert"
                + " on Message"
                + " begin"
                + " update Mailbox"
                + " set messageCount=messageCount+1 " +
                        " where _id=NEW.mailboxKey"
                + "; end");

        // Delete a message from the mailbox
        db.execSQL("create trigger message_count_message_delete"
                + " after delete"
                + " on Message"
                + " begin"
                + " update Mailbox"
                + " set messageCount=messageCount-1 " +
                        " where _id=OLD.mailboxKey"
                + "; end");

        // Change a mailbox for the message
        db.execSQL("create trigger message_count_message_move"
                + " after update of mailboxKey"
                + " on Message"
                + " begin"
                + " update Mailbox"
                + " set messageCount=messageCount-1 " +
                        " where _id=OLD.mailboxKey"
                + "; update Mailbox"
                + " set messageCount=messageCount+1" +
                        " where _id=NEW.mailboxKey"
                + "; end");
    }


    /**
     * A Credential row can be shared, because several HostAuth rows may hold the same
     * credentialKey.
     */
    static void createCredentialTable(SQLiteDatabase db) {
        db.execSQL(
                "create table Credential ("
                        + "_id integer primary key autoincrement, "
                        + "provider text,"
                        + "accessToken text,"
                        + "refreshToken text,"
                        + "expiration integer"
                        + ");");
        // Because the trigger runs after the delete, the count no longer includes the deleted row.
        // For example, if two HostAuth rows share credential 4, deleting the first leaves a count
        // of 1 and keeps the credential. Deleting the second leaves a count of 0 and removes
        // credential 4.
        db.execSQL("create trigger host_auth_delete after delete on HostAuth" +
                " begin delete from Credential where " +
                "_id=old.credentialKey" +
                " and (select count(*) from HostAuth where " +
                "credentialKey=old.credentialKey" +
                ")=0; end");
    }

    /**
     * Both statements use "if not exists", so the 1006 upgrade step and createAllTables can both
     * run this and an existing table or trigger is left as it is. The trigger empties the group's
     * rows from group_detail, which createGroupDetailTable creates separately.
     */
    static void createContactGroupTables(SQLiteDatabase db){
        db.execSQL("create table if not exists contact_group ("
        + "_id integer primary key autoincrement,"
        + "name text, "
        + "size integer);");

        db.execSQL("create trigger if not exists contact_group_delete before delete on contact_group"
                + " begin delete from group_detail"
                + " where groupId=old._id; end");
    }

    /**
     * Each row is one member of a contact_group, linked by groupId; contact_group_delete removes a
     * group's rows when the group is deleted.
     */
    static void createGroupDetailTable(SQLiteDatabase db){
        db.execSQL("create table if not exists group_detail ("
        + "_id integer primary key autoincrement,"
        + "groupId integer, "
        + "contactName text, "
        + "sort_key text, "
        + "email_addresses text, "
        + "phone_num text, "
        + "company text, "
        + "company_title text, "
        + "remark text);");
    }

    /*
     * Runs each line of the "providers.sql" asset as an SQL statement.
     */
    static void createExtraProviderTables(Context context, SQLiteDatabase db) {
        BufferedReader reader = null;
        int row = 0;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open("providers.sql")));

            String temp;
            // Each line is handed to execSQL whole, and execSQL takes a single statement. Every
            // statement in the asset therefore has to fit on one line, and no line may hold a
            // second statement.
            while((temp = reader.readLine()) != null){
                db.execSQL(temp);
                row++;
            }
            // row counts the lines executed before the loop ended.
            EmailLog.info("DBHelper", "createExtralProviderTable success " + row);
        } catch (SQLException e) {
            EmailLog.error("DBHelper", "createExtralProviderTable failed",e);
        } catch (IOException e) {
            EmailLog.error("DBHelper", "createExtralProviderTable failed",e);
        }finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    static void createDomainsTable(Context context, SQLiteDatabase db) {
        db.execSQL("create table Domain ("
                + "_id integer primary key autoincrement,"
                + "domain_ text not null );");
        BufferedReader reader = null;
        int row = 0;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open("domain.txt")));

            String temp;
            while((temp = reader.readLine()) != null){
                // Only the first space-separated token, trimmed, becomes the domain_ value; for
                // example, a line "foo bar" inserts foo.
                String[] data = temp.split(" ");
                if (data.length > 1) {
                    db.execSQL(String.format(
                            "INSERT INTO \"Domain\" (\"domain_\") VALUES ('%s');",data[0].trim(), data[1].trim()));
                } else {
                    db.execSQL(String.format(
                            "INSERT INTO \"Domain\" (\"domain_\") VALUES ('%s');",data[0].trim(), "0"));
                }

                // Counts inserted lines; an SQL or read error stops the loop and is logged the
                // same way as in createExtraProviderTables.
                row++;
            }
            EmailLog.info("DBHelper", "createDomainsTable success " + row);
        } catch (SQLException e) {
            EmailLog.error("DBHelper", "createDomainsTable failed",e);
        } catch (IOException e) {
            EmailLog.error("DBHelper", "createDomainsTable failed",e);
        } finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * createTime and updateTime default to local time text from datetime('now', 'localtime'). The
     * update trigger below rewrites updateTime after every update of a row. Its own update does
     * not fire it again while SQLite's recursive_triggers setting is off, which is the default.
     * Deleting a type 11 mailbox also removes the filters whose move_to points at it.
     */
    static void createFilterTable(SQLiteDatabase db) {
        db.execSQL("create table Filter"
                + "(_id integer primary key autoincrement,"
                + "title text,"
                + "condition text,"
                + "operation text,"
                + "accountId integer,"
                + "sortKey integer,"
                + "createTime TIMESTAMP default (datetime('now', 'localtime')),"
                + "updateTime TIMESTAMP default (datetime('now', 'localtime')),"
                + "isActive integer,"
                + "move_to integer"
                + ");");

        //Update UpdateTime Trigger
        db.execSQL("create trigger Filter_set_update_time"
                + " after UPDATE on Filter"
                + " for each row"
                + " begin"
                + " update Filter"
                + " set updateTime = (datetime('now', 'localtime'))"
                + " where " + " _id = new._id"
                + "; end");

        //When a folder of type 11 is deleted, delete the filters that move messages to it.
        db.execSQL("create trigger Filter_after_delete_folder"
                + " after delete on Mailbox"
                + " when old.type = 11"
                + " begin"
                + " delete from Filter"
                + " where move_to = old._id"
                + "; end");
    }

    /**
     * create_time defaults to current_timestamp, which SQLite fills in as UTC, unlike the
     * local-time defaults of Filter.
     */
    static void createBlackListTable(SQLiteDatabase db) {
        db.execSQL("create table black_list"
                + " (_id integer primary key autoincrement,"
                + "address text, "
                + "account_id integer, "
                + "create_time timestamp default current_timestamp,"
                + "account_address text,"
                + "name text"
                + ");");
    }

    /**
     * Contact keeps is_vip at 0 unless set. Contact2 makes email_address unique and is cleared per
     * account by the account_delete trigger through account_id.
     */
    static void createContactTables(SQLiteDatabase db) {

        db.execSQL("create table Contact"
                + " (_id integer primary key autoincrement,"
                + "name text, "
                + "email_address text, "
                + "alias text, "
                + "remark text, "
                + "account_id integer, "
                + "portrait text, "
                + "last_chat_time timestamp, "
                + "phone_num text, "
                + "company text, "
                + "sex integer, "
                + "source integer, "
                + "type integer,"
                + "sort_key text,"
                + "company_title text,"
                + "company_address text,"
                + "we_chat text,"
                + "qq text,"
                + "account_address text,"
                + "is_vip integer NOT NULL DEFAULT 0" + ");");

        db.execSQL("create table Contact2"
                + " (_id integer primary key autoincrement,"
                + "name text, "
                + "email_address text unique,"
                + "sort_key text,"
                + "last_send_time integer,"
                + "account_id integer,"
                + "is_delete integer"
                + ");");
        // Both views join each Message to the mailbox it is displayed in (displayMailBoxKey), not
        // the one it is stored in. sent_message keeps rows whose display mailbox has type 5, and
        // inbox_message keeps those with type 0. select * returns the columns of both tables.
        db.execSQL("create view sent_message as "
                + "select * from Message as a join "
                + "Mailbox as b on "
                + "a.displayMailBoxKey= b._id"
                + " where b.type = 5");

        db.execSQL("create view inbox_message as "
                + "select * from Message as a join "
                + "Mailbox as b on "
                + "a.displayMailBoxKey= b._id"
                + " where b.type = 0");
    }

    /**
     * email_address is UNIQUE, which lets the save_display_address trigger on Message use "insert
     * or ignore": a display address already listed is skipped and its row left unchanged.
     */
    static void createAddressInfoTable(SQLiteDatabase db) {
        db.execSQL("create table AddressInfo ("
            + "_id integer primary key autoincrement,"
            + "email_address text UNIQUE, "
            + "name text, "
            + "avatar text , "
            + "mail_type integer  NOT NULL  default 0, "
            + "is_ad integer NOT NULL default 0, "
            + " update_time integer NOT NULL default 0"
            + ");");
        // index the email_address
        db.execSQL(createIndex("AddressInfo", "email_address"));
        // The left join keeps every Message, including those with no matching AddressInfo row.
        // Their email_address, avatar and mail_type come back NULL, and the CASE turns is_ad into
        // 0, so is_ad is always 0 or 1. Rows come out in ascending timeStamp order.
        db.execSQL("create view MessageView as "
            + "select a.* ,"
            + "b.email_address,b.avatar,b.mail_type,"
            + "CASE WHEN b.is_ad = 1 THEN 1 ELSE 0 END AS is_ad "
            + "from Message as a "
            + "left join AddressInfo as b "
            + "on " + "a.displayAddress= b.email_address"
            + " order by timeStamp asc");
    }

    /**
     * This table lives in the body database owned by BodyDatabaseHelper, keyed to a Message by
     * messageKey and indexed as body_messageKey.
     */
    static void createBodyTable(SQLiteDatabase db) {
        db.execSQL("create table Body ("
                + "_id integer primary key autoincrement, "
                + "messageKey integer, "
                + "htmlContent text, "
                + "textContent text, "
                + "htmlReply text, "
                + "textReply text, "
                + "sourceMessageKey text, "
                + "introText text, "
                + "quotedTextStartPos integer"
                + ");");
        db.execSQL(createIndex("Body", "messageKey"));
    }

    /**
     * Returns the statement without running it. The index name is the lowercased table name, an
     * underscore and the column as written; for example, ("Message", "timeStamp") gives create
     * index message_timeStamp on Message (timeStamp);. Executing the same pair twice fails because
     * the name is taken.
     */
    static String createIndex(String tableName, String columnName) {
        return "create index " + tableName.toLowerCase() + "_" + columnName
                + " on " + tableName + " (" + columnName + ");";
    }

    /**
     * Gives a change-log table the two lookup indexes its delete triggers search by, such as
     * messagemove_messageKey and messagemove_accountKey.
     */
    private static void createKeyIndexes(SQLiteDatabase db, String tableName) {
        db.execSQL(createIndex(tableName, "messageKey"));
        // Create index accountKey
        db.execSQL(createIndex(tableName, "accountKey"));
    }

    /**
     * The trigger names are built from tableName, so each change-log table gets its own pair. The
     * statements declare triggers on Message and Account, which must already exist when this runs.
     */
    private static void createDeleteTriggers(SQLiteDatabase db, String tableName) {
        // Deleting a Message deletes its rows in the table
        db.execSQL("create trigger " + tableName + "_delete_message"
                + " before delete on Message"
                + " for each row begin delete from " + tableName + " where "
                + "messageKey=old._id; end");

        // Deleting an account deletes its rows in the table
        db.execSQL("create trigger " + tableName + "_delete_account"
                + " before delete on Account"
                + " for each row begin delete from " + tableName
                + " where accountKey=old._id; end");
    }

    /**
     * The shared leading columns end in ", ", which lets the move-specific source and destination
     * columns follow directly in the same statement.
     */
    private static void createMessageMoveTable(SQLiteDatabase db) {
        db.execSQL("create table MessageMove (" + messageChangeLogColumns +
                // Id of the mailbox from which the message is being moved
                "srcFolderKey" + " integer, " +
                // Id of the mailbox to which the message is being moved
                "dstFolderKey" + " integer, " +
                // Server id of the mailbox from which the message is being moved
                "srcFolderServerId" + " text, " +
                // Server id of the mailbox to which the message is being moved
                "dstFolderServerId" + " text" +
                ");");
        createKeyIndexes(db, "MessageMove");
        createDeleteTriggers(db, "MessageMove");
    }

    /**
     * Records each read and favorite change as an old and new value pair, after the shared
     * message, account and status columns.
     */
    private static void createMessageStateChangeTable(SQLiteDatabase db) {
        db.execSQL("create table MessageStateChange (" + messageChangeLogColumns
                + "oldFlagRead integer, "
                + "newFlagRead integer, "
                + "oldFlagFavorite integer, "
                + "newFlagFavorite integer"
                + ");");
        createKeyIndexes(db, "MessageStateChange");
        createDeleteTriggers(db, "MessageStateChange");
    }

    /**
     * signature defaults to 1 and createTime to 0 when an insert leaves them out; email_address is
     * indexed as user_email_address.
     */
    static void createUserTable(SQLiteDatabase db) {
        db.execSQL("create table User ("
                + "_id integer primary key autoincrement, "
                + "email_address text, "
                + "avatar text, "
                + "name text, "
                + "company text, "
                + "job text, "
                + "phone text, "
                + "address text, "
                + "signature integer not null default 1, "
                + "note text, "
                + "createTime integer not null default 0,"
                + "updateTime integer default 0"
                + ");");
        db.execSQL(createIndex("User", "email_address"));
    }

    /**
     * Both statements use "if not exists", so createAllTables and the 1007 upgrade step can both
     * run this. Rows are removed per accountId by the mailbox_status_delete trigger when their
     * Account is deleted.
     */
    private static void createMailboxListStatusTable(SQLiteDatabase db){
        db.execSQL("create table if not exists MailboxListStatus ("
                + "_id integer primary key autoincrement,"
                + "accountId integer, "
                + "statusSequence text"
                + ");");

        db.execSQL("create trigger if not exists mailbox_status_delete"
            + " before delete on Account"
            + " begin delete from MailboxListStatus where"
            + " accountId=old._id ;" + "end");
    }

    /**
     * _id here is a plain integer with no key or uniqueness, so the table accepts several rows
     * with the same _id.
     */
    private static void createWidgetConfigTable(SQLiteDatabase db){
        db.execSQL("create table if not exists WidgetConfig ("
                + "_id integer, "
                + "showAccountId integer, "
                + "showMailboxId integer, "
                + "state integer"
                + ");");
    }

    /**
     * Opens the body database at schema version 1000; its only table is Body.
     */
    protected static final class BodyDatabaseHelper extends SQLiteOpenHelper {

        final Context context;

        private static BodyDatabaseHelper sInstance = null;
        private static final Object lock = new Object();

        /**
         * The first call fixes the context and database name under the lock. Later calls return
         * that same instance and ignore their arguments.
         */
        public static BodyDatabaseHelper getInstance(Context context, String databaseName) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new BodyDatabaseHelper(context, databaseName);
                }
                return sInstance;
            }
        }

        private BodyDatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, 1000);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            EmailLog.debug("DBHelper", "Creating EmailProviderBody database");
            createBodyTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps add up, each running when oldVersion is below its threshold. For example,
            // oldVersion 7 runs the quotedTextStartPos column, the move of body text to files and
            // then the final rebuild.
            if (oldVersion < 5) {
                recreateBodyTable(db);
            }
            if (oldVersion < 6) {
                addIntroTextColumn(db);
            }
            if (oldVersion < 8) {
                addQuotedTextStartPosColumn(db);
            }

            if (oldVersion < 101) {
                migrateBodyContentToFiles(context, db);
            }

            // Every oldVersion below 1000 ends here, so the Body table built by the earlier steps
            // is dropped and recreated empty. Of the earlier steps, only the files written by
            // migrateBodyContentToFiles remain.
            if (oldVersion < 1000) {
                db.execSQL("drop table if exists Body");
                createBodyTable(db);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }

    /**
     * A failing drop or create is logged and the upgrade goes on with the next step.
     */
    private static void recreateBodyTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table Body");
            createBodyTable(db);
        } catch (SQLException e) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from <v5");
        }
    }

    /**
     * Adding a column that is already present throws SQLException, which is logged and does not
     * stop the upgrade.
     */
    private static void addIntroTextColumn(SQLiteDatabase db) {
        try {
            db.execSQL("alter table Body add introText text");
        } catch (SQLException e) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v5 to v6");
        }
    }

    /**
     * Same handling as addIntroTextColumn: an existing column or other SQL error is logged and the
     * later upgrade steps still run.
     */
    private static void addQuotedTextStartPosColumn(SQLiteDatabase db) {
        try {
            db.execSQL("alter table Body add quotedTextStartPos"
                    + " integer");
        } catch (SQLException e) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v6 to v8");
        }
    }

    /**
     * Writes each Body row's HTML and plain text to files named by the message id, then blanks
     * both columns in the table. The file for each message comes from EmailProvider.getBodyFile
     * with the extension "html" or "txt".
     */
    private static void migrateBodyContentToFiles(Context context, SQLiteDatabase db) {
        SQLiteStatement bodyHtmlQuery = null;
        SQLiteStatement bodyTextQuery = null;
        Cursor messages = null;
        try {
            messages =
                    db.query("Body", new String[] { "messageKey" }, null, null, null,
                            null, null);
            if (messages != null) {
                // Both statements are compiled once and bound again for every messageKey, so each
                // message costs two single-value lookups.
                bodyHtmlQuery = db.compileStatement("SELECT htmlContent FROM Body WHERE messageKey=?");
                bodyTextQuery = db.compileStatement("SELECT textContent FROM Body WHERE messageKey=?");
                while (messages.moveToNext()) {
                    final long messageId = messages.getLong(0);

                    // Write html content to file
                    bodyHtmlQuery.bindLong(1, messageId);
                    try {
                        // simpleQueryForString throws SQLiteDoneException when no row matches. A
                        // null or empty value writes no file.
                        final String html = bodyHtmlQuery.simpleQueryForString();
                        if (!TextUtils.isEmpty(html)) {
                            final File htmlFile =
                                    EmailProvider.getBodyFile(context, messageId, "html");
                            // FileWriter replaces any file already at that path, and close runs
                            // even when write throws.
                            FileWriter writer = new FileWriter(htmlFile);
                            try {
                                writer.write(html);
                            } finally {
                                writer.close();
                            }
                        }
                    } catch (SQLiteDoneException e) {
                        EmailLog.warn("DBHelper", e, "Done with the HTML column");
                    }

                    // Write text content to file
                    bodyTextQuery.bindLong(1, messageId);
                    try {
                        final String text = bodyTextQuery.simpleQueryForString();
                        if (!TextUtils.isEmpty(text)) {
                            final File textFile =
                                    EmailProvider.getBodyFile(context, messageId, "txt");
                            FileWriter writer = new FileWriter(textFile);
                            try {
                                writer.write(text);
                            } finally {
                                writer.close();
                            }
                        }
                    } catch (SQLiteDoneException e) {
                        EmailLog.warn("DBHelper", e, "Done with the text column");
                    }
                }
                // Runs only after every row has been written out, so a failure partway through
                // leaves the columns still filled.
                db.execSQL("update Body set htmlContent=NULL,textContent=NULL");
            } else {
                // This exception is not one of the caught types, so it leaves the method and
                // aborts the upgrade.
                throw new IllegalStateException("Could not read body table for upgrade");
            }
        } catch (SQLException e) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v100 to v101");
        } catch (IOException e) {
            // A file write failure is rethrown unchecked, which also aborts onUpgrade rather than
            // going on with the later steps.
            throw new RuntimeException(e);
        } finally {
            if (messages != null && !messages.isClosed()) {
                messages.close();
            }
            if (bodyHtmlQuery != null) {
                bodyHtmlQuery.close();
            }
            if (bodyTextQuery != null) {
                bodyTextQuery.close();
            }
        }
    }

    /**
     * Opens the main provider database at schema version 1014 and owns creation, upgrade,
     * downgrade and the cleanup run on every open.
     */
    protected static class DatabaseHelper extends SQLiteOpenHelper {

        final Context context;

        private static DatabaseHelper sInstance = null;
        private static final Object lock = new Object();

        public static DatabaseHelper getInstance(Context context, String databaseName) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new DatabaseHelper(context, databaseName);
                    // On first creation only, a tmp directory is made under the app cache
                    // directory and set as SQLite's temp_store_directory.
                    String pathStr = context.getCacheDir().getPath() + "/databases/tmp";
                    File dir = new File(pathStr);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String sql = "PRAGMA temp_store_directory = '" + pathStr + "'";
                    try {
                        sInstance.getReadableDatabase().execSQL(sql);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                return sInstance;
            }
        }

        DatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, 1014);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            EmailLog.debug("DBHelper", "Creating EmailProvider database");
            // createAllTables runs inside the creation transaction that SQLiteOpenHelper opens.
            createAllTables(context, db);
        }

        /**
         * Order matters where a trigger is declared on another table. Account comes before
         * MessageMove, MessageStateChange and MailboxListStatus, Message before the change-log
         * tables, and Mailbox before Filter, whose triggers are created on those tables.
         */
        public static void createAllTables(Context context, SQLiteDatabase db) {
            createMessageTable(context, db);
            createAttachmentTable(db);
            createMailboxTable(db);
            createHostAuthTable(db);
            createAccountTable(db);
            createMessageMoveTable(db);
            createMessageStateChangeTable(db);
            createPolicyTable(db);
            createQuickResponseTable(db);
            createCredentialTable(db);
            createExtraProviderTables(context, db);
            createContactTables(db);
            createBlackListTable(db);
            createFilterTable(db);
            createAddressInfoTable(db);
            createUserTable(db);
            createDomainsTable(context, db);
            createContactGroupTables(db);
            createGroupDetailTable(db);
            createMailboxListStatusTable(db);
            createWidgetConfigTable(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            EmailLog.debug("DBHelper", "Downgrade from " + oldVersion + " to " + newVersion);
            // Only logs the versions and hands them to the preference singleton; the schema itself
            // is not changed here.
            VivoPreferences.getInstance(context).onDatabaseDowngrade(oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Versions below 44 and from 1000 to 1003 are not upgraded: drop all tables and
            // create them anew.
            if (oldVersion < 44 || 1000 <= oldVersion && oldVersion < 1004) {
                // For example, oldVersion 30 or 1002 loses all tables and gets a fresh schema, and
                // the return skips every step below. 44 or 1004 falls through to the chained
                // steps.
                DbV4UpgradeUtil.dropAllTables(db);
                createAllTables(context, db);
                return;
            }

            // EmailProvider.upgradingDatabase points at the database being upgraded for the
            // duration of the V1000 step and is cleared after it.
            if (oldVersion < 1000) {
                EmailProvider.upgradingDatabase = db;
                V1000.INSTANCE.upgrade(context, db, oldVersion);
                EmailProvider.upgradingDatabase = null;
            }

            // The remaining steps run in ascending order and add up. For example, oldVersion 1008
            // runs the 1009, 1010, 1011, 1012, 1013 and 1014 steps.
            if (oldVersion < 1005) {
                V1005.INSTANCE.upgrade(context, db, oldVersion);
            }

            if (oldVersion < 1006) {
                createContactGroupTables(db);
                createGroupDetailTable(db);
            }

            if (oldVersion < 1007) {
                createMailboxListStatusTable(db);
                V1007.INSTANCE.upgrade(context, db, oldVersion);
            }

            if (oldVersion < 1009) {
                V1009.INSTANCE.upgrade(context, db, oldVersion);
            }

            //To store each widget's info.
            if (oldVersion < 1010) {
                createWidgetConfigTable(db);
            }
            if (oldVersion < 1011) {
                V1011.INSTANCE.upgrade(context, db, oldVersion);
            }

            //Drop the old extra provider table and run the providers.sql statements again.
            if (oldVersion < 1012) {
                // Runs providers.sql again after dropping the old table, so that table is rebuilt
                // from the current asset.
                db.execSQL("DROP TABLE if exists Extral_Provides");
                createExtraProviderTables(context, db);
            }

            if (oldVersion < 1013) {
                V1013.INSTANCE.upgrade(context, db, oldVersion);
            }

            if (oldVersion < 1014) {
                V1014.INSTANCE.upgrade(context, db, oldVersion);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Runs on every open. Deleting an Account with no displayName fires account_delete and
            // the other Account triggers, which take its mailboxes, messages, HostAuth rows and
            // change-log rows with it. HostAuth rows without a protocol go next, and
            // host_auth_delete drops any credential left with no HostAuth row.
            try {
                // Clean up dangling accounts and hostauth rows
                db.execSQL(
                        "DELETE FROM Account WHERE displayName ISNULL;");
                db.execSQL("DELETE FROM HostAuth WHERE protocol ISNULL;");
            } catch (SQLException e) {
                EmailLog.warn("DBHelper", e, "Exception cleaning EmailProvider.db");
            }
        }
    }

    /**
     * The drop has no "if exists", so a missing table throws SQLException to the caller before any
     * statement runs. The text is trimmed and split on ";". For example, "A;B;" runs A and then B,
     * because String.split drops the trailing empty piece. A ";" inside a quoted value would also
     * split the text.
     */
    public static void replaceExtraProvides(SQLiteDatabase db, String sqlString) throws SQLException {
        db.execSQL("drop table Extral_Provides");

        String[] sqls = sqlString.trim().split(";");

        for(String sql : sqls) {
            db.execSQL(sql);
        }
    }
}
