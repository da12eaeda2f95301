/*
 * Builds and migrates the SQLite schema of an email provider: one database of accounts, mailboxes,
 * messages, contacts, filters and related tables, and a separate database that holds message
 * bodies. Static create methods each issue CREATE TABLE, INDEX, TRIGGER or VIEW statements, and
 * many triggers keep derived data in step inside SQLite, such as per-mailbox unread, starred and
 * message counts and cascading deletes from accounts down to messages and attachments. Two
 * SQLiteOpenHelper subclasses, each reached through a lazily built shared instance, call these
 * methods from onCreate and run version-guarded steps from onUpgrade so an old file passes through
 * every later step in order. A method that creates a trigger needs the table the trigger attaches
 * to already present, so DatabaseHelper.createAllTables creates tables in a fixed order. Cursor
 * helpers for column checks and folder cursors sit alongside.
 */
package com.android.email.mail.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.mail.content.ObjectCursor;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.ui.main.slider.FolderItem;
import com.vivo.email.util.OsProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class DBHelper {

    /** Columns common to all update/delete sync tables */
    private static String commonColumnDefs =
        "_id integer primary key autoincrement, messageKey integer, "
        + "messageServerId text, accountKey integer, status integer, ";

    /**
     * Creates the messageKey and accountKey indexes for the given table
     * @param db the EmailProvider database
     * @param tableName the table name to be indexed
     */
    private static void createKeyIndexes(SQLiteDatabase db, String tableName) {
        // Index names come from createIndex, which lowercases the table part: for MessageMove
        // these are messagemove_messageKey and messagemove_accountKey. The statements lack "if not
        // exists", so running this twice on one database fails.
        db.execSQL(createIndex(tableName, "messageKey"));
        db.execSQL(createIndex(tableName, "accountKey"));
    }

    /**
     * Adds two triggers, named after the table (for example MessageStateChange_delete_message),
     * that clear this table's rows when their message or account is deleted. Message and Account
     * must already exist when this runs, which is why the move and state-change tables are created
     * after both in createAllTables.
     */
    private static void createDeleteTriggers(SQLiteDatabase db, String tableName) {
        db.execSQL("create trigger " + tableName + "_delete_message"
                + " before delete on Message"
                + " for each row begin"
                + " delete from " + tableName + " where messageKey=old._id;"
                + " end");

        db.execSQL("create trigger " + tableName + "_delete_account"
                + " before delete on Account"
                + " for each row begin"
                + " delete from " + tableName + " where accountKey=old._id;"
                + " end");
    }

    /**
     * Create triggers to maintain the Mailbox messageCount column
     */
    /* package */ static void createMessageCountTriggers(SQLiteDatabase db) {
        // Add 1 to messageCount when a message is added to a mailbox
        db.execSQL(
                "create trigger message_count_message_insert after insert on Message"
                       + " begin"
                       + " update Mailbox set messageCount=messageCount+1 "
                       + " where _id=NEW.mailboxKey;"
                       + " end");
        // Subtract 1 from messageCount when a message is deleted from a mailbox
        db.execSQL(
                "create trigger message_count_message_delete after delete on Message"
                       + " begin"
                       + " update Mailbox set messageCount=messageCount-1 "
                       + " where _id=OLD.mailboxKey;"
                       + " end");
        // When the mailboxKey changes, subtract 1 from the old mailbox and add 1 to the new one
        db.execSQL(
                   "create trigger message_count_message_move after update of mailboxKey on Message"
                          + " begin"
                          + " update Mailbox set messageCount=messageCount-1 "
                             + " where _id=OLD.mailboxKey;"
                          + " update Mailbox set messageCount=messageCount+1"
                             + " where _id=NEW.mailboxKey;"
                          + " end");
    }


    /**
     * commonColumnDefs ends in a comma and a space, so the move-specific columns appended here
     * complete the column list, and the closing parenthesis must follow the last of them.
     */
    private static void createMessageMoveTable(SQLiteDatabase db) {
        db.execSQL("create table MessageMove ("
                + commonColumnDefs
                + "srcFolderKey integer, "
                + "dstFolderKey integer, "
                + "srcFolderServerId text, "
                + "dstFolderServerId text"
                + ");");

        // Index message key, account key
        createKeyIndexes(db, "MessageMove");

        createDeleteTriggers(db, "MessageMove");
    }

    /**
     * Same layout as MessageMove: the shared columns, then old and new read and favorite flags,
     * with the same two indexes and delete triggers.
     */
    private static void createMessageStateChangeTable(SQLiteDatabase db) {
        db.execSQL("create table MessageStateChange ("
                + commonColumnDefs
                + "oldFlagRead integer, "
                + "newFlagRead integer, "
                + "oldFlagFavorite integer, "
                + "newFlagFavorite integer"
                + ");");

        // Index message key, account key
        createKeyIndexes(db, "MessageStateChange");

        createDeleteTriggers(db, "MessageStateChange");
    }

    /**
     * Creates Message plus its two snapshot tables, the Message indexes and every trigger on
     * Message. The trigger bodies also write Mailbox, Attachment and AddressInfo; the context is
     * used only for the protocol string in the duplicate trigger.
     */
    static void createMessageTables(Context context, SQLiteDatabase db) {
        String messageColumnDefs =
            " (_id integer primary key autoincrement, "
            + "syncServerId text, syncServerTimeStamp integer, "
            + "displayName text, timeStamp integer, subject text, "
            + "flagRead integer, flagLoaded integer, flagFavorite integer, "
            + "flagAttachment integer, flags integer, clientId integer, "
            + "messageId text, " + "mailboxKey integer, accountKey integer, "
            + "fromList text, "
            + "displayAddress text, "
            + "toList text, ccList text, bccList text, "
            + "replyToList text, "
            + "meetingInfo text, snippet text, protocolSearchInfo text, "
            + "threadTopic text, syncData text, flagSeen integer, "
            + "mainMailboxKey integer,"
            + "referenceIds text, inReplyTo text, "
            + "conversationId text, serverConversationId text, "
            + "displayMailBoxKey integer"
            + ");";

        // Same columns as Message, but _id is only unique, not an autoincrement key, so a row
        // keeps whatever _id its insert supplies and a second row with the same non-null _id is
        // rejected.
        String attachmentColumnDefs =
            " (_id integer unique, "
            + "syncServerId text, syncServerTimeStamp integer, "
            + "displayName text, timeStamp integer, subject text, "
            + "flagRead integer, flagLoaded integer, flagFavorite integer, "
            + "flagAttachment integer, flags integer, clientId integer, "
            + "messageId text, " + "mailboxKey integer, accountKey integer, "
            + "fromList text, "
            + "displayAddress text, "
            + "toList text, ccList text, bccList text, "
            + "replyToList text, "
            + "meetingInfo text, snippet text, protocolSearchInfo text, "
            + "threadTopic text, syncData text, flagSeen integer, "
            + "mainMailboxKey integer,"
            + "referenceIds text, inReplyTo text, "
            + "conversationId text, serverConversationId text, "
            + "displayMailBoxKey integer"
            + ");";


        db.execSQL("create table Message" + messageColumnDefs);
        db.execSQL("create table Message_Updates" + attachmentColumnDefs);
        // Message_Updates and Message_Deletes get no indexes or triggers of their own; their rows
        // are removed by mailbox_delete when the mailbox named by their mailboxKey is deleted.
        db.execSQL("create table Message_Deletes" + attachmentColumnDefs);

        // Create indices
        final String[] messageIndices =
            new String[] {
            "timeStamp", "flagRead", "flagLoaded", "mailboxKey", "displayMailBoxKey",
                "displayAddress" , "conversationId", "syncServerId",
        };
        // Each listed column gets its own index; for "timeStamp" createIndex gives "create index
        // message_timeStamp on Message (timeStamp);".
        for (String columnName : messageIndices) {
            db.execSQL(createIndex("Message", columnName));
        }
        // Deleting a message first deletes its attachments. The count triggers after this one keep
        // Mailbox.unreadCount and totalCount in step: an unread insert adds one to its display
        // mailbox, or to its mailboxKey when displayMailBoxKey is -1; changing flagRead adds case
        // OLD.flagRead when 0 then -1 else 1, so 0 to 1 subtracts one and 1 to 0 adds one;
        // starring or unstarring moves totalCount by one on the account's Mailbox rows of type 9.
        db.execSQL("create trigger message_delete before delete on Message begin"
                + " delete from Attachment "
                + " where messageKey=old._id;"
                + " end");

        // Trigger to update unread count
        db.execSQL("create trigger unread_message_insert before insert on Message"
                + " when NEW.flagRead=0"
                + " begin"
                + " update Mailbox set unreadCount=unreadCount+1 "
                + " where _id=case NEW.displayMailBoxKey when -1 then NEW.mailboxKey"
                + " else NEW.displayMailBoxKey end;"
                + " end");

        // Trigger to update starred count
        db.execSQL("create trigger starred_message_insert before insert on Message"
                + " when NEW.flagFavorite=1"
                + " begin"
                + " update Mailbox set totalCount=totalCount+1 "
                + " where type="
                + 9
                + " and accountKey=NEW.accountKey;"
                + " end");

        // Trigger to update unread count
        db.execSQL("create trigger unread_message_delete before delete on Message"
                + " when OLD.flagRead=0"
                + " begin"
                + " update Mailbox set unreadCount=unreadCount-1 "
                + " where _id=OLD.displayMailBoxKey;"
                + " end");

        // Trigger to update starred count
        db.execSQL("create trigger starred_message_delete before delete on Message"
                + " when OLD.flagFavorite=1"
                + " begin"
                + " update Mailbox set totalCount=totalCount-1 "
                + " where type="
                + 9
                + " and accountKey=OLD.accountKey;"
                + " end");

        // Trigger to update unread count when the mailbox changes
        db.execSQL("create trigger unread_message_move before update of mailboxKey on Message"
                + " when OLD.flagRead=0"
                + " begin"
                + " update Mailbox set unreadCount=unreadCount-1 "
                + " where _id=OLD.displayMailBoxKey;"
                + " update Mailbox set unreadCount=unreadCount+1"
                + " where _id=NEW.displayMailBoxKey;"
                + " end");

        // Trigger to update unread count when the read status changes
        db.execSQL("create trigger unread_message_read before update of flagRead on Message"
                + " when OLD.flagRead!=NEW.flagRead"
                + " begin"
                + " update Mailbox set unreadCount=unreadCount+"
                + " case OLD.flagRead when 0 then -1 else 1 end "
                + " where _id=OLD.displayMailBoxKey;"
                + " end");

        // Trigger to update starred count when the favorite status changes
        db.execSQL("create trigger starred_message_star before update of flagFavorite on Message"
                + " when OLD.flagFavorite!=NEW.flagFavorite"
                + " begin"
                + " update Mailbox set totalCount=totalCount+"
                + " case OLD.flagFavorite when 0 then 1 else -1 end "
                + " where type="
                + 9
                + " and accountKey=NEW.accountKey;"
                + " end");

        // Fills in the display mailbox after insert: a row inserted with displayMailBoxKey -1 and
        // mailboxKey 7 ends with displayMailBoxKey 7, the same mailbox unread_message_insert
        // counted before the row existed, so the later unread delete, move and read triggers,
        // which key on displayMailBoxKey, adjust that same mailbox.
        db.execSQL("create TRIGGER set_display_mailbox_key after insert on Message"
                + " when new.displayMailBoxKey ==-1"
                + " begin "
                + " update Message set displayMailBoxKey = new.mailboxKey"
                + " where _id= new._id;"
                + " end;");

        // Records each new display address in AddressInfo; "insert or ignore" relies on its UNIQUE
        // email_address, so a repeated address leaves the existing row untouched and the Message
        // insert still succeeds.
        db.execSQL("create TRIGGER save_display_address after insert on Message"
                + " when new.displayAddress is not null"
                + " begin insert or ignore into AddressInfo(email_address) VALUES"
                + " ( new.displayAddress);"
                + "END;");

        // Adds the insert, delete and move triggers that change Mailbox.messageCount by one per
        // message filed by mailboxKey; moving a message from mailbox 3 to mailbox 4 subtracts one
        // from 3 and adds one to 4.
        createMessageCountTriggers(db);

        // Add duplicate deletion trigger
        createDuplicateMessageTrigger(context, db);

    }

    /**
     * One row per policy; Account.policyKey points here, and account_delete removes the row
     * together with its account.
     */
    static void createPolicyTable(SQLiteDatabase db) {
        
        StringBuilder sb = new StringBuilder("create table Policy");
        sb.append(" (_id integer primary key autoincrement, ");
        sb.append("passwordMode integer, passwordMinLength integer, ");
        sb.append("passwordExpirationDays integer, passwordHistory integer, ");
        sb.append("passwordComplexChars integer, passwordMaxFails integer, ");
        sb.append("maxScreenLockTime integer, ");
        sb.append("requireRemoteWipe integer, ");
        sb.append("requireEncryption integer, ");
        sb.append("requireEncryptionExternal integer, ");
        sb.append("requireManualSyncRoaming integer, ");
        sb.append("dontAllowCamera integer, ");
        sb.append("dontAllowAttachments integer, dontAllowHtml integer, ");
        sb.append("maxAttachmentSize integer, ");
        sb.append("maxTextTruncationSize integer, maxHTMLTruncationSize integer, ");
        sb.append("maxEmailLookback integer, maxCalendarLookback integer, ");
        sb.append("passwordRecoveryEnabled integer, ");
        sb.append("protocolPoliciesEnforced text, ");
        sb.append("protocolPoliciesUnsupported text");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Runs the asset providers.sql with one complete SQL statement per line. A failing statement
     * or read error is logged and stops the rest of the file, while statements already run stay
     * applied and the caller carries on, so the database can end up with only part of these
     * tables.
     */
    static void createExtraProviderTables(Context context, SQLiteDatabase db){
        BufferedReader reader = null;
        try {
          reader = new BufferedReader(
              new InputStreamReader(context.getAssets().open("providers.sql")));
          
          // execute one statement per line
          String mLine;
          int iLine = 0;
          while ((mLine = reader.readLine()) != null) {
              db.execSQL(mLine);
              iLine++;
          }
          EmailLog.debug("DBHelper", "createExtralProviderTable success " + iLine);
        } catch (SQLException | IOException e) {
            EmailLog.error("DBHelper", "createExtralProviderTable failed", e);
        } finally {
          if (reader != null) {
             try {
                 reader.close();
             } catch (IOException e) {
                 // ignored
             }
          }
        }
    }
    static void createQuickResponseTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("create table QuickResponse");
        sb.append(" (_id integer primary key autoincrement, ");
        sb.append("quickResponse text, accountKey integer");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * One profile per row; signature defaults to 1 and createTime to 0, and email_address gets a
     * plain index rather than a unique constraint, so the same address may appear in several rows.
     */
    static void createUserTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("create table User");
        sb.append(
                " (_id integer primary key autoincrement, email_address text,"
                        + " avatar text, name text, company text,"
                        + " job text, phone text, address "
                        + "text, signature integer not null default 1,"
                        + " note text, createTime integer not "
                        + "null default 0,updateTime integer default 0")
                .append(");");
        db.execSQL(sb.toString());
        db.execSQL(createIndex("User", "email_address"));
    }

    /**
     * "if not exists" lets the upgrade steps call this on a database that may already hold the
     * table without failing; the table has no primary key.
     */
    private static void createWidgetConfigTable(SQLiteDatabase db) {
        String createTabelSql = "create table if not exists WidgetConfig ("
                + "_id integer, "
                + "showAccountId integer, "
                + "showMailboxId integer, "
                + "state integer, "
                + "mailboxType integer default -1, "
                + "mailboxServerId text, "
                + "accountAddress text"
                + ");";
        db.execSQL(createTabelSql);
    }

    /**
     * Tests for a column by running a query that selects it: SQLite rejects an unknown column with
     * an exception, which is caught and gives false. A null db or an empty table or column name
     * returns false without querying or logging, and any other failure, such as a missing table,
     * also reads as false.
     */
    static boolean isColumnExist(SQLiteDatabase db,
            String tableName,
            String columnName) {
        boolean result = false;
        if (db != null && !TextUtils.isEmpty(tableName)
                && !TextUtils.isEmpty(columnName)) {
            Cursor cursor = null;
            try {
                cursor = db.query(tableName, new String[]{columnName},
                        null, null, null, null, null);
                // A successful query counts as the column existing even when the table has no
                // rows, since only the cursor's presence is checked.
                result = cursor != null;
            } catch (Exception e) {
                result = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            EmailLog.debug("DBHelper", "isColumnExist: " +
                    "exist = %b , cursor = " + cursor + " , table = %s , column = %s",
                    result, tableName, columnName);
        }
        return result;
    }
    /**
     * Drops Extral_Provides, then runs each semicolon-separated statement of sql in turn. The
     * plain drop throws when the table is absent, before any of sql runs, and a failure partway
     * leaves the earlier statements applied.
     */
    public static void executeExtraProviderSql(SQLiteDatabase db,String sql){
        db.execSQL("drop table Extral_Provides");
        // After trim, splitting "a; b;" gives "a" and " b"; split drops the trailing empty piece,
        // so a final semicolon adds no empty statement.
        String[] sqls = sql.trim().split(";");
        for(String s:sqls){
            db.execSQL(s);
        }
    }

    /**
     * This upgrade migrates legacy database bodies to files
     */
    private static void migrateBodyContentToFiles(Context context,
                                                  SQLiteDatabase db) {
        // Moves each message's stored HTML and text bodies out of Body into the files
        // EmailProvider.getBodyFile gives for the message key with extension html or txt, then
        // clears both columns on every row. The two lookups are compiled once and rebound for each
        // key.
        SQLiteStatement htmlStatement = null;
        SQLiteStatement textStatement = null;
        Cursor cursor = null;
        try {
            cursor = db.query("Body", new String[]{"messageKey"}, null,
                    null, null, null, null);

            if (cursor != null) {
                htmlStatement = db.compileStatement("SELECT htmlContent FROM Body WHERE messageKey=?");
                textStatement = db.compileStatement("SELECT textContent FROM Body WHERE messageKey=?");
            } else {
                // A null cursor throws IllegalStateException, which the SQLException handler below
                // does not catch, so it leaves the upgrade.
                throw new IllegalStateException("Could not read body table for upgrade");
            }

            while (cursor.moveToNext()) {

                long messageId = cursor.getLong(0);
                htmlStatement.bindLong(1, messageId);
                try {
                    // simpleQueryForString throws SQLiteDoneException when no Body row matches,
                    // handled below; a NULL column comes back as null and, like an empty string,
                    // writes no file.
                    String content = htmlStatement.simpleQueryForString();
                    if (!TextUtils.isEmpty(content)) {
                        File f = EmailProvider.getBodyFile(context, messageId, "html");
                        FileWriter writer = new FileWriter(f);
                        try {
                            writer.write(content);
                        } finally {
                            writer.close();
                        }
                    }
                } catch (SQLiteDoneException sqde) {
                    // Logged as a warning only; the loop goes on to the text column for the same
                    // key.
                    EmailLog.warn("DBHelper", sqde, "Done with the HTML column");
                }
                textStatement.bindLong(1, messageId);
                try {
                    String content = textStatement.simpleQueryForString();
                    if (!TextUtils.isEmpty(content)) {
                        File f = EmailProvider.getBodyFile(context, messageId, "txt");
                        FileWriter writer = new FileWriter(f);
                        try {
                            writer.write(content);
                        } finally {
                            writer.close();
                        }
                    }
                } catch (SQLiteDoneException sqde) {
                    EmailLog.warn("DBHelper", sqde, "Done with the text column");
                }
            }
            // Reached only after every row was read; an SQL or IO failure earlier skips this, so
            // the contents stay in the table.
            db.execSQL("update Body set htmlContent=NULL,textContent=NULL");

        } catch (SQLException e) {
            // SQL errors are logged and the migration ends without clearing the columns, letting
            // the rest of onUpgrade continue.
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v100 to v101");
        } catch (IOException ioe) {
            // A file write failure is rethrown unchecked, so it escapes onUpgrade instead of being
            // logged like SQL errors.
            throw new RuntimeException(ioe);
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
            if (htmlStatement != null) {
                htmlStatement.close();
            }
            if (textStatement != null) {
                textStatement.close();
            }
        }
    }



    /**
     * Adds the introText column to the Body table.
     */
    private static void addBodyIntroTextColumn(SQLiteDatabase db) {
        // Errors, such as the column already being present, are logged and swallowed, so this step
        // can run against a Body table that already has introText.
        try {
            db.execSQL("alter table Body add introText text");
        } catch (SQLException e ) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v5 to v6");
        }
    }

    /**
     * Same pattern as addBodyIntroTextColumn, for the quotedTextStartPos column.
     */
    private static void addBodyQuotedTextStartPosColumn(SQLiteDatabase db) {
        try {
            db.execSQL("alter table Body add quotedTextStartPos integer");
        } catch (SQLException e ) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from v6 to v8");
        }
    }
    
    /**
     * Drops and recreates the Body table.
     */
    private static void recreateBodyTableLegacy(SQLiteDatabase db) {
        // Drops Body and rebuilds it at the current layout, discarding every stored body; if the
        // drop fails the create is skipped and the error is only logged.
        try {
            db.execSQL("drop table Body");
            createBodyTable(db);
        } catch (SQLException e ) {
            EmailLog.warn("DBHelper", e, "Exception upgrading EmailProviderBody.db from <v5");
        }
    }
    static void upgradeBodyFromPreV5(SQLiteDatabase db) {
        recreateBodyTableLegacy(db);
    }

    /**
     * Null-tolerant and repeatable: a null or already closed cursor is left alone.
     */
    public static void closeCursor(Cursor c) {
        if (null != c && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Opens the separate body database; onCreate builds Body at the current layout, and onUpgrade
     * applies steps chosen by the old version number.
     */
    protected static final class BodyDatabaseHelper extends SQLiteOpenHelper {

        @Override
        public void onCreate(SQLiteDatabase db) {
            EmailLog.info("DBHelper", "Creating EmailProviderBody database");
            createBodyTable(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step tests only oldVersion, so an old file runs every later step in turn; a
            // file at version 4 gets the rebuild, introText, quotedTextStartPos, the move to files
            // and then the final rebuild.
            if (oldVersion < 5) {
                upgradeBodyFromPreV5(db);
            }
            if (oldVersion < 6) {
                addBodyIntroTextColumn(db);
            }
            if (oldVersion < 8) {
                addBodyQuotedTextStartPosColumn(db);
            }
            if (oldVersion <= 100) {
                migrateBodyContentToFiles(context, db);
            }

            // The helper is built with version 1000 and onUpgrade runs only for older files, so
            // this rebuild runs on every upgrade and empties Body; for files at version 100 or
            // below the bodies were written out to files by the step before.
            if (oldVersion < 1000) {
                db.execSQL("drop table if exists Body");
                createBodyTable(db);
            }
        }

        /**
         * Kept for migrateBodyContentToFiles, which needs it to find the body file paths.
         */
        final Context context;
        private static final Object instanceLock = new Object();
        @SuppressLint("StaticFieldLeak")
        private static BodyDatabaseHelper instance = null;

        /**
         * 1000 is the version that onUpgrade's oldVersion checks are measured against.
         */
        private BodyDatabaseHelper(Context context, String name) {
            super(context, name, null, 1000);
            this.context = context;
        }

        /**
         * The first call's context and name are kept; later calls return the same helper and
         * ignore their arguments, and the lock lets concurrent first calls build only one.
         */
        public static BodyDatabaseHelper getInstance(Context context, String databaseName) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BodyDatabaseHelper(context, databaseName);
                }
                return instance;
            }
        }
    }

    /**
     * Creates Account with a UNIQUE emailAddress plus an index on it. Its delete trigger removes
     * the account's mailboxes, both HostAuth rows, its Policy row and its Contact2 rows; those
     * mailbox deletes then fire mailbox_delete, which removes their messages, and the HostAuth
     * deletes fire host_auth_delete for credentials.
     */
    static void createAccountTable(SQLiteDatabase db) {
        
        StringBuilder s = new StringBuilder("create table Account");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("displayName text, emailAddress text UNIQUE, syncKey text, syncLookback integer, ");
        s.append("syncInterval text, hostAuthKeyRecv integer, hostAuthKeySend integer, ");
        s.append("flags integer, isDefault integer, compatibilityUuid text, ");
        s.append("senderName text, ringtoneUri text, protocolVersion text, ");
        s.append("newMessageCount integer, securityFlags integer, ");
        s.append("securitySyncKey text, signature text, policyKey integer, ");
        s.append("maxAttachmentSize integer, pingDuration integer, email_avatar text, ");
        s.append("sign_type integer not null default 1, ");
        s.append("connectState integer not null default 1, ");
        s.append("notificationLastShowTime integer, ");
        s.append("bannerNotificationLastShowTime integer, ");
        s.append("syncLookback_calendar integer ");
        s.append(");");
        db.execSQL(s.toString());
        
        // Deleting an account deletes associated Mailboxes, HostAuths, Policy and contacts
        db.execSQL("create trigger account_delete before delete on Account" + " begin" + " delete from Mailbox"
                        + " where accountKey=old._id;" + " delete from HostAuth"
                        + " where _id=old.hostAuthKeyRecv;" + " delete from HostAuth"
                        + " where _id=old.hostAuthKeySend;" + " delete from Policy"
                        + " where _id=old.policyKey;"
                + " delete from Contact2"
                + " where account_id=old._id;" + " end");

        db.execSQL(createIndex("Account", "emailAddress"));
    }

    /**
     * One row per address, enforced by UNIQUE; defaults such as mail_type 0, is_ad 0 and
     * avatar_default_type -1 fill the columns left out when save_display_address inserts only the
     * address.
     */
    static void createAddressInfoTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("create table ");
        sb.append("AddressInfo (_id integer primary key autoincrement,")
                .append("email_address text UNIQUE, ")
                .append("name text, ")
                .append("avatar text , ")
                .append("mail_type integer  NOT NULL  default 0, ")
                .append("is_ad integer NOT NULL default 0,  ")
                .append("update_time integer NOT NULL default 0,")
                .append("avatar_default_type integer NOT NULL default -1);");
        db.execSQL(sb.toString());
        db.execSQL(createIndex("AddressInfo", "email_address"));

        // view
        sb = new StringBuilder("create view ");
        // The left join keeps a message that has no AddressInfo row, with null address columns and
        // is_ad 0; any is_ad value other than 1 reads as 0. Rows come ordered by timeStamp, oldest
        // first.
        sb.append("MessageView as select a.* ,b.email_address,")
                .append("b.avatar,b.mail_type,CASE WHEN b.is_ad = 1 THEN 1 ELSE 0 END AS is_ad")
                .append(" from Message as a left join AddressInfo as b")
                .append(" on a.displayAddress= b.email_address order by timeStamp asc");
        db.execSQL(sb.toString());
    }

    /**
     * Attachments belong to a message through messageKey, which is indexed and is the column
     * message_delete deletes by; source_attachment_id defaults to -1.
     */
    static void createAttachmentTable(SQLiteDatabase db) {
        
        StringBuilder s = new StringBuilder("create table Attachment");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("fileName text, mimeType text,");
        s.append(" size integer, contentId text, contentUri text, messageKey integer,");
        s.append(" location text, encoding text, content text, flags integer, content_bytes blob,");
        s.append(" accountKey integer, uiState integer, uiDestination integer,");
        s.append(" uiDownloadedSize integer, cachedFile text, downloadpath text,"
                + " source_attachment_id integer not null default -1");
        s.append(");");
        db.execSQL(s.toString());
        
        // Index on messageKey
        db.execSQL(createIndex("Attachment", "messageKey"));
    }

    /**
     * create_time defaults to current_timestamp, which SQLite gives in UTC, unlike the local-time
     * defaults of Filter.
     */
    static void createBlackListTable(SQLiteDatabase db) {
        // Black list Table
        StringBuilder sb = new StringBuilder("create table black_list");
        sb.append(" (_id integer primary key autoincrement,");
        sb.append("address text, ");
        sb.append("account_id integer, ");
        sb.append("create_time timestamp default current_timestamp,");
        sb.append("account_address text,");
        sb.append("name text");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Shared by BodyDatabaseHelper.onCreate and its rebuild steps; without "if not exists" it
     * fails while Body still exists, so the rebuild paths drop the table first.
     */
    static void createBodyTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder("create table Body");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("messageKey integer, htmlContent text, textContent text, ");
        s.append("htmlReply text, textReply text, ");
        s.append("sourceMessageKey text, introText text, ");
        s.append("quotedTextStartPos integer");
        s.append(");");
        db.execSQL(s.toString());

        // Index on messageKey
        db.execSQL(createIndex("Body", "messageKey"));

    }

    /**
     * Rows belong to a contact_group through groupId and are removed by contact_group_delete when
     * that group is deleted.
     */
    static void createGroupDetailTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists group_detail "
                + "(_id integer primary key autoincrement,"
                + "groupId integer, "
                + "contactName text, "
                + "sort_key text, "
                + "email_addresses text, "
                + "phone_num text, "
                + "company text, "
                + "company_title text, "
                + "remark text);");
    }

    /**
     * Both statements use "if not exists", so a fresh create and the upgrade below 1006 can share
     * this method.
     */
    static void createContactGroupTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists contact_group "
                + "(_id integer primary key autoincrement,"
                + "name text, "
                + "size integer);");

        db.execSQL("create trigger if not exists contact_group_delete before delete"
                + " on contact_group" + " begin" + " delete from group_detail"
                + " where groupId=old._id;" + " end");
    }

    static void createContactTables(SQLiteDatabase db) {
        db.execSQL("create table Contact (_id integer primary key autoincrement,"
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
                + "is_vip integer NOT NULL DEFAULT 0"
                + ");");

        // Contact2 keeps one row per address through its unique constraint and is cleared per
        // account by account_delete. The two views that follow join each message to its display
        // mailbox and keep those whose mailbox type is 5 or 0 respectively.
        db.execSQL("create table Contact2 (_id integer primary key autoincrement,"
                + "name text, "
                + "email_address text unique,"
                + "sort_key text,"
                + "last_send_time integer,"
                + "account_id integer,"
                + "is_delete integer"
                + ");");

        //create sent_message view
        db.execSQL("create view sent_message as " +
                "select * from Message as a join Mailbox as b " +
                "on a.displayMailBoxKey= b._id where b.type = 5");
        //create inbox_message view
        db.execSQL("create view inbox_message as " +
                "select * from Message as a join Mailbox as b " +
                "on a.displayMailBoxKey= b._id where b.type = 0");
    }

    static void createCredentialTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder("create table Credential");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("provider text,accessToken text,refreshToken text,expiration integer");
        s.append(");");
        // The trigger runs after the delete, so the removed row is no longer counted: with two
        // HostAuth rows sharing credential 3, deleting one leaves a count of 1 and keeps the
        // credential, and deleting the second gives 0 and removes it.
        db.execSQL(s.toString());

        // Deleting a HostAuth deletes its Credential once no other HostAuth uses it
        db.execSQL("create trigger host_auth_delete after delete on HostAuth"
                + " begin"
                + " delete from Credential"
                + " where _id=old.credentialKey"
                + " and (select count(*) from HostAuth where"
                + " credentialKey=old.credentialKey)=0;" + " end");
    }

    /**
     * Create a trigger that deletes any EAS message with a server id if another message with that
     * server id is saved.
     * @param context the context being used
     * @param db the database to create the trigger in
     */
    /* package */ static void createDuplicateMessageTrigger(Context context, SQLiteDatabase db) {
        // The protocol string from resources is written into the trigger text, so the trigger
        // compares against the value in effect when it was created. It fires before each Message
        // insert that has a syncServerId, targets a mailbox not of type 8 and belongs to an
        // account whose receive HostAuth uses that protocol, and deletes every message of the same
        // account with that syncServerId outside type 8 mailboxes; those deletes fire the usual
        // delete triggers, so counts and attachments follow.
        String easProtocol = context.getString(R.string.protocol_eas);
        db.execSQL("create trigger message_delete_duplicates_on_insert before insert on Message" +
            " for each row when new.syncServerId is not null" +
            " and (select type from Mailbox where _id=new.mailboxKey)!=" + 8 +
            " and (select HostAuth.protocol from HostAuth,Account" +
                " where new.accountKey=Account._id" +
                " and Account.hostAuthKeyRecv=HostAuth._id)='" +
            easProtocol + "'" +
            " begin" +
            " delete from Message" +
            " where new.syncServerId=syncServerId" +
            " and new.accountKey=accountKey" +
            " and (select Mailbox.type from Mailbox where _id=mailboxKey)!=" + 8 +
            ";" +
            " end");
    }

    /**
     * 黑白名单数据库
     */
    static void createDomainTable(Context context, SQLiteDatabase db) {
        // Creates Domain and fills it from the asset domain.txt, one row per line. Each line is
        // split on spaces and only its first token, trimmed, is stored, as the format holds a
        // single %s. A read or SQL error is logged and ends loading, keeping the rows already
        // inserted.
        StringBuilder sb = new StringBuilder("create table Domain");
        sb.append(
                        " (_id integer primary key autoincrement,"
                                + "domain_ text not null )")
                .append(";");
        db.execSQL(sb.toString());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                        new InputStreamReader(context.getAssets().open("domain.txt")));
                int num = 0;
                for (;;) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] content = line.split(" ");
                    if (content.length > 1) {
                        // Both branches store the same thing: a line "example.com 1" and a line
                        // "example.com" each insert example.com.
                        db.execSQL(String.format("INSERT INTO \"Domain\" (\"domain_\") "
                                + "VALUES ('%s');", content[0].trim(), content[1].trim()));
                    } else {
                        db.execSQL(String.format("INSERT INTO \"Domain\" (\"domain_\") "
                                + "VALUES ('%s');", content[0].trim(), "0"));
                    }
                    num++;
                }
                EmailLog.debug("DBHelper", "createDomainsTable success " + num);
            } catch (SQLException | IOException e) {
                EmailLog.error("DBHelper", "createDomainsTable failed", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
    }

    /**
     * createTime and updateTime default to local time; isActive and sortKey have no default.
     */
    static void createFilterTable(SQLiteDatabase db) {
        //filter table
        StringBuilder sb = new StringBuilder("create table ");
        sb.append("Filter(_id integer primary key autoincrement," + "")
                .append("title text,")
                .append("condition text,")
                .append("operation text,")
                .append("accountId integer,")
                .append("sortKey integer,")
                .append("createTime TIMESTAMP default (datetime('now', 'localtime')),")
                .append("updateTime TIMESTAMP default (datetime('now', 'localtime')),")
                .append("isActive integer,")
                .append("move_to integer" + ");");
        db.execSQL(sb.toString());

        // After any update the row's updateTime is set to now; SQLite leaves recursive triggers
        // off by default, so the update inside does not fire this trigger again.
        sb = new StringBuilder("create trigger Filter_set_update_time");
        sb.append(" after UPDATE on Filter for each row begin")
                .append(" update Filter set updateTime = (datetime('now', 'localtime'))")
                .append(" where  _id = new._id;").append(" end");
        db.execSQL(sb.toString());

        // Deleting a mailbox of type 11 deletes the filters whose move_to points at it.
        sb = new StringBuilder("create trigger Filter_after_delete_folder");
        sb.append(" after delete on Mailbox")
                .append(" when old.type = ").append(11)
                .append(" begin")
                .append(" delete from Filter where move_to = old._id;")
                .append(" end");
        db.execSQL(sb.toString());
    }

    /**
     * HostAuth rows are referenced by Account.hostAuthKeyRecv and hostAuthKeySend, and
     * credentialKey points at a Credential row.
     */
    static void createHostAuthTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder("create table HostAuth");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("protocol text, address text, port integer, ");
        s.append("flags integer, login text, password text, ");
        s.append("domain text, accountKey integer,certAlias text,serverCert blob,credentialKey integer");
        s.append(");");
        db.execSQL(s.toString());
    }

    /** Builds the statement that creates an index on the given column of the given table */
    /* package */ static String createIndex(String table, String column) {
        // Example: ("Account", "emailAddress") gives "create index account_emailAddress on Account
        // (emailAddress);". Names differ for each table and column pair, and a second call for the
        // same pair fails.
        return "create index " + table.toLowerCase() + "_" + column + " on " + table +
            " (" + column + ");";
    }

    /**
     * One status row per account, cleared by the trigger when its account is deleted. Both
     * statements use "if not exists", so the upgrade below 1007 can run this without failing.
     */
    private static void createMailboxListStatusTable(SQLiteDatabase db) {
        String createTabelSql = "create table if not exists MailboxListStatus "
                + "(_id integer primary key autoincrement,"
                + "accountId integer, "
                + "statusSequence text"
                + ");";
        String triggerSql = "create trigger if not exists mailbox_status_delete before delete"
                + " on Account" + " begin"
                + " delete from MailboxListStatus"
                + " where accountId=old._id ;" + "end";
        db.execSQL(createTabelSql);
        db.execSQL(triggerSql);
    }

    /**
     * messageCount is not null with default 0, so the message count triggers have a number to
     * adjust from the first insert into a new mailbox.
     */
    static void createMailboxTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder("create table Mailbox");
        s.append(" (_id integer primary key autoincrement, ");
        s.append("displayName text, serverId text, parentServerId text, ");
        s.append("parentKey integer, accountKey integer, ");
        s.append("type integer, delimiter integer, syncKey text, ");
        s.append("syncLookback integer, syncInterval integer, ");
        s.append("syncTime integer, unreadCount integer, ");
        s.append("flagVisible integer, flags integer, visibleLimit integer, syncStatus text, ");
        s.append("messageCount integer not null default 0, ");
        s.append("lastTouchedTime integer default 0, ");
        s.append("uiSyncStatus integer default 0, ");
        s.append("uiLastSyncResult integer default 0, ");
        s.append("lastNotifiedMessageKey integer not null default 0, ");
        s.append("lastNotifiedMessageCount integer not null default 0, ");
        s.append("totalCount integer, hierarchicalName text, ");
        s.append("lastFullSyncTime integer, ");
        s.append("sortKey integer ");
        s.append(");");
        db.execSQL(s.toString());

        // Index on serverId and accountKey
        db.execSQL(createIndex("Mailbox", "serverId"));

        db.execSQL(createIndex("Mailbox", "accountKey"));

        // Deleting a mailbox of any type except 11 deletes its messages and their snapshot rows;
        // those message deletes fire the message triggers in turn.
        db.execSQL("create trigger mailbox_delete "
                + "before delete on Mailbox " + "when OLD.type!=11"
                + " begin " + " delete from Message "
                + " where mailboxKey=old._id;" + " delete from Message_Updates "
                + " where mailboxKey=old._id;" + " delete from Message_Deletes "
                + " where mailboxKey=old._id;" + " end; ");

        // Deleting a type 11 mailbox keeps its messages and points their displayMailBoxKey back at
        // their mailboxKey.
        db.execSQL("create trigger local_mailbox_delete "
                + "before delete on Mailbox " + "when OLD.type=11" + " begin "
                + " update Message "
                + " set displayMailBoxKey=mailboxKey "
                + " where displayMailBoxKey=old._id;" + " end; ");

    }

    /**
     * Opens the main provider database; the shared instance comes from getInstance, while onCreate
     * and onUpgrade drive the create methods above.
     */
    protected static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Order matters: Message and Account exist before MessageMove and MessageStateChange
         * attach triggers to them, HostAuth before Credential's trigger, Mailbox before Filter's,
         * Account before MailboxListStatus's, and Message before MessageView. Creates without "if
         * not exists" fail on an existing table, so this runs only on an empty database or after
         * dropAllTables.
         */
        public static void createAllTables(Context context, SQLiteDatabase db) {
            createMessageTables(context, db);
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
            createDomainTable(context, db);

            createContactGroupTable(db);
            createGroupDetailTable(db);
            createMailboxListStatusTable(db);

            createWidgetConfigTable(db);
        }

        /** Builds the current schema on an empty database (the v3 to v4 upgrade step). */
        public static void createTables(Context context, SQLiteDatabase db) {
            createAllTables(context, db);
        }

        /**
         * On the first call this builds the helper, creates a tmp directory under the cache
         * directory and points SQLite's temp_store_directory there. getReadableDatabase opens the
         * database, so creation or upgrade runs during that first call; any Throwable from it is
         * swallowed and the helper is still returned. Later calls return the same helper and
         * ignore their arguments.
         */
        public static DatabaseHelper getInstance(Context context, String databaseName) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DBHelper.DatabaseHelper(context, databaseName);
                    String tmpdir = context.getCacheDir().getPath()
                            + "/databases/tmp";
                    File t = new File(tmpdir);
                    if (!t.exists()) {
                        t.mkdirs();
                    }
                    String sql = "PRAGMA temp_store_directory = '" + tmpdir + "'";
                    try {
                        instance.getReadableDatabase().execSQL(sql);
                    } catch (Throwable e) {
                        // <-- catch all throwable, even segmentation faults from sqlite
                    }
                }

                return instance;
            }
        }

        /**
         * A new file gets the full current schema in one pass; no upgrade step runs for it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            EmailLog.info("DBHelper", "Creating EmailProvider database");
            createAllTables(context, db);
        }
        
        /**
         * Replaces the default, which throws on a lower version; here the schema is left as it is
         * and the two version numbers are only logged and saved to preferences.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            EmailLog.info("DBHelper", "Downgrade from " + oldVersion + " to " + newVersion);
            VivoPreferences.getInstance(context).saveDowngradeVersions(oldVersion, newVersion);
        }
        
        /**
         * Runs on every open: accounts with no displayName and HostAuth rows with no protocol are
         * deleted, and account_delete cascades to their mailboxes, messages and other rows. Errors
         * are logged rather than thrown, so opening continues.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            try {
                db.execSQL("DELETE FROM Account WHERE displayName ISNULL;");
                db.execSQL("DELETE FROM HostAuth WHERE protocol ISNULL;");

            } catch (SQLException e) {
                EmailLog.warn("DBHelper", e, "Exception cleaning EmailProvider.db");
            }
        }
                

        /**
         * Files older than 44, or from 1000 through 1003, are dropped and rebuilt, losing their
         * data. Otherwise each step runs when oldVersion is below its number, so a file passes
         * every later step in order: from 1008, only the steps for 1009 through 1016 run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Versions below 44 and from 1000 to 1003 are rebuilt from scratch
            if (oldVersion < 44
                    || (1000 <= oldVersion && oldVersion < 1004)) {
                DbV4UpgradeUtil.dropAllTables(db);
                createAllTables(context, db);
                return;
            }

            if (oldVersion < 1000) {
                // EmailProvider.upgradingDatabase holds db while V1000 runs and is cleared once it
                // returns.
                EmailProvider.upgradingDatabase = db;
                V1000.INSTANCE.upgrade(context, db, oldVersion);
                EmailProvider.upgradingDatabase = null;
            }
            if (oldVersion < 1005) {
                V1005.INSTANCE.encryptHostAuthPasswords(context, db, oldVersion);
            }
            if (oldVersion < 1006) {
                createContactGroupTable(db);
                createGroupDetailTable(db);
            }
            if (oldVersion < 1007) {
                createMailboxListStatusTable(db);
                V1007.INSTANCE.backupMailboxStatus(context, db, oldVersion);
            }

            if (oldVersion < 1009) {
                V1009.INSTANCE.addConnectStateColumns(context, db, oldVersion);
            }

            if (oldVersion < 1010) {
                // Tablets run V1010 here and create WidgetConfig at the next step; other devices
                // do the reverse. Either way a file older than 1010 gets both, and the "if not
                // exists" in createWidgetConfigTable absorbs a repeat.
                if (OsProperties.isTabletDevice()) {
                    V1010.INSTANCE.upgradeSyncLookback(context, db, oldVersion);
                } else {
                    createWidgetConfigTable(db);
                }
            }

            if (oldVersion < 1011) {
                if (OsProperties.isTabletDevice()) {
                    createWidgetConfigTable(db);
                } else {
                    V1011.INSTANCE.upgradeSyncLookback(context, db, oldVersion);
                }
            }
            if(oldVersion < 1012){
                // "if exists" lets this run when the table was never created; the asset script
                // then builds the extra provider tables afresh.
                db.execSQL("DROP TABLE if exists Extral_Provides");
                createExtraProviderTables(context,db);

            }
            if(oldVersion < 1013){
                V1013.INSTANCE.addSourceAttachmentIdColumn(context,db,oldVersion);
            }

            //add vip mailboxes
            if(oldVersion < 1014) {
                V1014.INSTANCE.upgradeVipMailboxes(context,db,oldVersion);
            }

            if (oldVersion < 1015) {
                V1015.INSTANCE.addWidgetConfigColumns(context, db, oldVersion);
            }
            if (oldVersion < 1016) {
                V1016.INSTANCE.upgrade(context, db, oldVersion);
            }
        }

        /**
         * Kept from construction for the upgrade steps, preferences and asset reads.
         */
        final Context context;

        private static final Object instanceLock = new Object();
        @SuppressLint("StaticFieldLeak")
        private static DatabaseHelper instance = null;

        /**
         * 1016 is the last version the onUpgrade steps handle; files below it go through onUpgrade
         * when opened.
         */
        DatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, 1016);
            this.context = context;
        }
    }

    /**
     * Pairs the cursor with FolderItem.CURSOR_CREATOR inside an ObjectCursor.
     */
    public static Cursor wrapFolderCursor(Cursor cursor){
        return new ObjectCursor<>(cursor, FolderItem.CURSOR_CREATOR);
    }

    /** Used by the upgrade steps before they add a column. */
    public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        // Same result as isColumnExist, including false for a null db or empty names.
        return isColumnExist(db, tableName, columnName);
    }

    /**
     * An independent folder cursor holding the rows of cursor, which the caller may close
     * afterwards; the position of cursor is kept. A null cursor gives null.
     */
    public static Cursor copyCursor(Cursor cursor) {
        // A cursor that is already closed also gives null.
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        // The source's column names and row count set the copy's shape and initial capacity;
        // values are read into memory, so closing the source afterwards leaves the copy intact.
        android.database.MatrixCursor copy = new android.database.MatrixCursor(cursor.getColumnNames(), cursor.getCount());
        int position = cursor.getPosition();
        if (cursor.moveToFirst()) {
            do {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Each value keeps its SQLite storage type: integers as Long, floats as
                    // Double, blobs as byte arrays, nulls as null, and strings through the default
                    // branch.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        default: row[i] = cursor.getString(i);
                    }
                }
                copy.addRow(row);
            } while (cursor.moveToNext());
        }
        // Restores the source's position; a source that started before the first row, at -1, is
        // moved back there.
        cursor.moveToPosition(position);
        // A source with no rows gives an empty folder cursor, not null.
        return wrapFolderCursor(copy);
    }
}
