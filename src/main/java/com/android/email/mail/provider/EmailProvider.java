/*
 * Serves the mail app's SQLite data through a content provider. query, insert, update and delete
 * turn most uris into a table, a row id and an account filter with parse and where. Uris with a ui
 * prefix build UIProvider-shaped rows from ProjectionMaps with raw SQL. Message bodies live in a
 * second database file, so message deletes remove the matching bodies by hand and withBodies joins
 * them back in code. Search, starred, unread and combined lists have no Mailbox rows; they are
 * named by virtual ids that pack an account id and a mailbox type into one long. Writes that
 * change rows end in notify, which sends change notices to the table, the conversation lists and
 * the widgets.
 */
package com.android.email.mail.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.common.content.ProjectionMap;
import com.android.email.service.EmailServiceStub;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite-backed provider behind EmailContent.AUTHORITY. A uri names a table by its first
 * segment (content://AUTHORITY/message, .../message/5); ".../account/filter/3" names the rows of
 * account 3. Bodies live in their own database file. The ui* uris answer in the columns of
 * UIProvider.
 */
public class EmailProvider extends ContentProvider {
    public static final String TAG = "EmailProvider";
    /**
     * File names the two database helpers are opened under; the body file holds only the Body
     * table, which dbFor sends there.
     */
    public static final String DATABASE_NAME = "EmailProvider.db";
    public static final String BODY_DATABASE_NAME = "EmailProviderBody.db";
    /** Deleting here with ?rejected_messages=address removes the messages from that address. */
    public static final String BLOCKED_MESSAGES_PATH = "blockedMessages";
    /** Account id of the combined view ("all accounts"). */
    public static final long COMBINED_ACCOUNT_ID = 0x10000000;

    /** The database an upgrade step is working on, while it runs. */
    public static SQLiteDatabase upgradingDatabase;
    /**
     * Set in onCreate so the static helpers (mailboxExists, getMailboxType, notifyUpgrade) can
     * reach a Context; until then they answer false, -1 or do nothing.
     */
    private static Context sContext;

    // uri name -> table; names are matched without case.
    private static final Map<String, String> TABLES = new HashMap<>();
    // table -> its account column, for the account/<table>/# uris
    private static final Map<String, String> ACCOUNT_COLUMNS = new HashMap<>();

    static {
        // A flat list of uri-name and table-name pairs, read two at a time below. For example
        // "updatedMessage" is stored under "updatedmessage" and maps to Message_Updates.
        String[] pairs = {"account", "Account", "mailbox", "Mailbox", "message", "Message",
                "updatedMessage", "Message_Updates", "deletedMessage", "Message_Deletes",
                "attachment", "Attachment", "body", "Body", "hostauth", "HostAuth", "policy", "Policy",
                "credential", "Credential", "quickresponse", "QuickResponse", "black_list", "black_list",
                "filter", "Filter", "addressinfo", "AddressInfo", "user", "User", "contact", "Contact",
                "contact2", "Contact2", "contactGroup", "contact_group", "contactGroupMember", "group_detail",
                "widgetConfig", "WidgetConfig", "extral_provider", "Extral_Provides", "domainQuery", "Domain",
                "mailboxListStatus", "MailboxListStatus", "messageMove", "MessageMove",
                "messageChange", "MessageStateChange", "sentMessage", "sent_message",
                "inboxMessage", "inbox_message", "messageView", "MessageView"};
        for (int i = 0; i < pairs.length; i += 2) {
            // Keys are lowercased here and parse lowercases the uri name before the lookup, so a
            // name matches in any case.
            TABLES.put(pairs[i].toLowerCase(), pairs[i + 1]);
        }
        // Keyed by the real table name (the values of TABLES), because where and insert look up
        // t.table; these seven tables use accountKey and the tables below use their own column
        // names.
        for (String t : new String[]{"Mailbox", "Message", "Attachment", "HostAuth", "QuickResponse",
                "MessageMove", "MessageStateChange"}) {
            ACCOUNT_COLUMNS.put(t, "accountKey");
        }
        // A table missing from this map gets no account condition in where and no forced account
        // value in insert, even when its uri is account/<name>/<id>.
        ACCOUNT_COLUMNS.put("Filter", "accountId");
        ACCOUNT_COLUMNS.put("MailboxListStatus", "accountId");
        ACCOUNT_COLUMNS.put("black_list", "account_id");
        ACCOUNT_COLUMNS.put("Contact", "account_id");
        ACCOUNT_COLUMNS.put("Contact2", "account_id");
        ACCOUNT_COLUMNS.put("WidgetConfig", "showAccountId");
    }

    @Override
    public boolean onCreate() {
        // Stored first, so the static helpers work as soon as the provider exists; returning true
        // reports a successful load to the platform.
        sContext = getContext();
        com.android.mail.providers.MailAppProvider.init(getContext());
        return true;
    }

    SQLiteDatabase getDatabase(Context context) {
        // Every call, reads included, asks the helper for DATABASE_NAME for its writable database.
        return DBHelper.DatabaseHelper.getInstance(context, DATABASE_NAME).getWritableDatabase();
    }

    SQLiteDatabase getBodyDatabase(Context context) {
        // Same pattern for the body file; dbFor, withBodies and the delete paths are the places
        // that reach it.
        return DBHelper.BodyDatabaseHelper.getInstance(context, BODY_DATABASE_NAME).getWritableDatabase();
    }

    /** The table, the row id (or -1) and the account id (or -1) a uri names. */
    private static final class Target {
        /**
         * The real table name from TABLES, used in SQL; name keeps the uri spelling for the uri
         * that insert returns.
         */
        String table;
        /** The table's name in uris, as in content://AUTHORITY/name/id. */
        String name;
        /**
         * Row id from a numeric second segment such as message/5; -1 means where adds no id
         * condition.
         */
        long id = -1;
        /**
         * Set only by account/<name>/<number> uris.
         */
        long accountId = -1;
        /**
         * A non-numeric second segment of a uri that is not an account/<name> uri, such as foo in
         * message/foo.
         */
        String extra;
    }

    private static Target parse(Uri uri) {
        List<String> segs = uri.getPathSegments();
        Target t = new Target();
        if (segs.isEmpty()) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        int i = 0;
        // For account/filter/3 the first segment is account and the second is not a number, so the
        // name is read at index 1 and 3 becomes accountId. For account/7 this test fails, and the
        // next branch makes 7 the row id of Account.
        if (segs.size() > 1 && "account".equalsIgnoreCase(segs.get(0)) && !TextUtils.isDigitsOnly(segs.get(1))) {
            i = 1;
            // A missing or non-numeric third segment leaves accountId at -1, so account/filter
            // selects every filter.
            if (segs.size() > 2 && TextUtils.isDigitsOnly(segs.get(2))) {
                t.accountId = Long.parseLong(segs.get(2));
            }
        } else if (segs.size() > 1) {
            String last = segs.get(1);
            // isDigitsOnly returns true for an empty string, so the isEmpty check keeps
            // Long.parseLong from throwing.
            if (TextUtils.isDigitsOnly(last) && !last.isEmpty()) {
                t.id = Long.parseLong(last);
            } else {
                t.extra = last;
            }
        }
        // i is 0 for name/id uris and 1 for account/name/id uris.
        t.name = segs.get(i);
        t.table = TABLES.get(t.name.toLowerCase());
        // An unknown name throws; no table is used as a fallback.
        if (t.table == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return t;
    }

    /**
     * Builds the id and account conditions as literal numbers, then wraps the caller's selection
     * in parentheses so an OR inside it cannot escape the AND. Example: message/5 with "flagRead=0
     * OR flagSeen=0" gives "_id=5 AND (flagRead=0 OR flagSeen=0)", and account/message/3 with no
     * selection gives "accountKey=3".
     */
    private static String where(Target t, String selection) {
        StringBuilder sb = new StringBuilder();
        if (t.id >= 0) {
            sb.append("_id=").append(t.id);
        }
        if (t.accountId >= 0 && ACCOUNT_COLUMNS.containsKey(t.table)) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append(ACCOUNT_COLUMNS.get(t.table)).append('=').append(t.accountId);
        }
        // A selection with nothing before it is used bare, without parentheses.
        if (!TextUtils.isEmpty(selection)) {
            if (sb.length() > 0) sb.append(" AND (").append(selection).append(')');
            else sb.append(selection);
        }
        // null rather than an empty string, which SQLite takes as no WHERE clause, so every row
        // matches.
        return sb.length() == 0 ? null : sb.toString();
    }

    private SQLiteDatabase dbFor(String table) {
        // Only the Body table lives in the body database; every other table uses the main one.
        return "Body".equals(table) ? getBodyDatabase(getContext()) : getDatabase(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The special first segments are checked before parse, which would throw on them because
        // they are not in TABLES.
        List<String> segs = uri.getPathSegments();
        String first = segs.isEmpty() ? "" : segs.get(0);
        // ?limit=N becomes the SQL LIMIT in every branch except the two attachment-list branches
        // and uisearch.
        String limit = uri.getQueryParameter("limit");
        SQLiteDatabase db = getDatabase(getContext());
        Cursor c;
        // uiattachments/12 lists message 12's attachments and uiattachment/40 the single
        // attachment 40. The id is bound to the " AND ...=?" fragment that queryAttachmentList
        // appends to its WHERE.
        if ("uiattachments".equals(first) || "uiattachment".equals(first)) {
            // a message's attachments, or one attachment, in the attachment list's columns
            c = queryAttachmentList(db, projection, ("uiattachment".equals(first) ? " AND a._id" : " AND a.messageKey") + "=?",
                    new String[]{segs.get(1)}, sortOrder, null);
        } else if ("uisearch".equals(first)) {
            // Tested before the generic ui prefix, because queryUi has no uisearch case and would
            // throw on it.
            c = searchFolder(uri, projection);
        } else if (first.startsWith("ui")) {
            // The second segment, when present, is the account, mailbox or message id; queryUi
            // parses it as a long.
            c = queryUi(db, first, segs.size() > 1 ? segs.get(1) : null, projection, limit, uri);
            if ("uiaccts".equals(first)) {
                // the accounts are read from the database at once: the list is loaded when it answers
                Bundle loaded = new Bundle();
                loaded.putInt("accounts_loaded", 1);
                c.setExtras(loaded);
            }
        } else if ("newMessages".equals(first) || "unseenMessages".equals(first)) {
            // An account's unread (or not yet seen) messages in its inbox, newest first.
            String flag = "newMessages".equals(first) ? "flagRead" : "flagSeen";
            // The second segment is the account id and binds the first ?; the caller's
            // selectionArgs follow it in order, so the selection's placeholders come after it.
            // With no sortOrder the newest message comes first.
            c = db.query("Message", projection, "accountKey=? AND " + flag + "=0 AND mailboxKey IN"
                            + " (SELECT _id FROM Mailbox WHERE type=0)" + (selection == null ? "" : " AND (" + selection + ")"),
                    concat(new String[]{segs.get(1)}, selectionArgs), null, null,
                    sortOrder == null ? "timeStamp DESC" : sortOrder, limit);
            // Bodies are added only when every column was asked for; a projection gets the plain
            // cursor.
            if (projection == null) {
                // All columns: the new-mail notification also reads each message's body text.
                c = withBodies(c);
            }
        } else if ("attachmentList".equals(first)) {
            // attachmentList takes the caller's selection and sortOrder as raw SQL fragments, and
            // ?query= as a file-name filter.
            c = queryAttachmentList(db, projection, selection, selectionArgs, sortOrder, uri.getQueryParameter("query"));
        } else if ("messageId".equals(first)) {
            // messageId/<value> matches the messageId column, not _id.
            c = db.query("Message", projection, "messageId=?", new String[]{segs.get(1)}, null, null, sortOrder, limit);
        } else if ("attachment".equals(first) && "message".equals(segs.size() > 1 ? segs.get(1) : null)) {
            // attachment/message/<id> returns every attachment of one message. It is checked
            // before the generic path, where parse would read "message" as extra and select all
            // attachments.
            c = db.query("Attachment", projection, "messageKey=?", new String[]{segs.get(2)}, null, null, sortOrder, limit);
        } else {
            Target t = parse(uri);
            // Every other uri: table, id and account come from the uri and are joined with the
            // caller's selection by where.
            c = dbFor(t.table).query(t.table, projection, where(t, selection), selectionArgs, null, null, sortOrder, limit);
        }
        // Registers the request uri on the cursor, so the notifyChange calls made by notify reach
        // it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Attachments with a name of messages outside trash, drafts and hidden mailboxes and not from
     * advertisers, with their message, account and mailbox columns.
     */
    private Cursor queryAttachmentList(SQLiteDatabase db, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, String query) {
        // The inner query gives attachment columns under both their stored and ui names (uiState
        // and state), a built uri column, and the message's sender, recipients, time, account
        // address and mailbox type. The outer SELECT picks the projection from it. The three
        // listed mailbox types, nameless attachments and attachments whose flags equal 1024 are
        // left out.
        String inner = "SELECT a._id, a.fileName, a.size, a.uiState AS state, a.contentUri, a.contentId,"
                + " a.uiDestination AS destination, a.uiDownloadedSize AS downloadedSize, a.downloadpath,"
                + " a.cachedFile, a.messageKey, a.accountKey, a.location, a.encoding, a.content, a.uiState,"
                + " a.uiDestination, a.uiDownloadedSize, a.source_attachment_id, a.mimeType,"
                + uriColumn("uiattachment", "a._id") + " AS uri, a.mimeType AS contentType,"
                + " '1' AS supportsDownloadAgain, NULL AS type, a.flags AS flags, b.fromList, b.toList,"
                + " b.timeStamp, b._id AS " + EmailContent.Attachment2.MESSAGE_ID + ", c.displayName,"
                + " c.emailAddress AS " + EmailContent.Attachment2.ACCOUNT_ADDRESS + ", d.serverId, d.type AS mailbox_type"
                + " FROM Attachment AS a INNER JOIN MessageView AS b ON a.messageKey=b._id"
                + " INNER JOIN Account AS c ON b.accountKey=c._id INNER JOIN Mailbox AS d ON b.mailboxKey=d._id"
                + " WHERE d.type<>6 AND d.type<>12 AND d.type<>3 AND a.fileName IS NOT NULL AND a.fileName<>''"
                + " AND a.flags<>1024 AND (b.is_ad=0 OR b.is_ad IS NULL)";
        // selection and sortOrder are fragments for the inner WHERE (" and a.uiState = 3", " order by a.size desc")
        List<String> args = new ArrayList<>();
        // The file-name filter's ? comes first in the SQL, so its argument is added before the
        // caller's.
        if (!TextUtils.isEmpty(query)) {
            inner += " AND a.fileName LIKE ?";
            args.add("%" + query + "%");
        }
        if (!TextUtils.isEmpty(selection)) {
            // The selection is appended with no separator, so it must begin with " AND"; its args
            // follow the file-name argument in the same order.
            inner += selection;
            if (selectionArgs != null) java.util.Collections.addAll(args, selectionArgs);
        }
        // sortOrder is appended the same way and must carry its own " order by".
        if (sortOrder != null) inner += sortOrder;
        // A null projection selects every inner column through *.
        String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(",", projection)) + " FROM (" + inner + ")";
        return db.rawQuery(sql, args.toArray(new String[0]));
    }

    /** The message rows of [c] with textContent and htmlContent of their bodies, which live in the body database. */
    private Cursor withBodies(Cursor c) {
        // The result columns are the message's columns followed by textContent and htmlContent,
        // with room for as many rows as the source cursor has.
        android.database.MatrixCursor rows = new android.database.MatrixCursor(
                concat(c.getColumnNames(), new String[]{"textContent", "htmlContent"}), c.getCount());
        int n = c.getColumnCount();
        while (c.moveToNext()) {
            Object[] row = new Object[n + 2];
            for (int i = 0; i < n; i++) {
                // Each value is copied by its stored type so integers stay numbers; a null cell
                // goes through getString, which gives null for it.
                int type = c.getType(i);
                row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : type == Cursor.FIELD_TYPE_FLOAT
                        ? (Object) c.getDouble(i) : type == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i) : c.getString(i);
            }
            // One body lookup per message row, by that row's _id; a message without a body keeps
            // null in the two extra cells.
            try (Cursor b = getBodyDatabase(getContext()).query("Body", new String[]{"textContent", "htmlContent"},
                    "messageKey=?", new String[]{c.getString(c.getColumnIndex("_id"))}, null, null, null)) {
                if (b.moveToFirst()) {
                    row[n] = b.getString(0);
                    row[n + 1] = b.getString(1);
                }
            }
            rows.addRow(row);
        }
        // The source cursor is used up and closed here; callers only get the copy.
        c.close();
        return rows;
    }

    private static String[] concat(String[] a, String[] b) {
        // A null second array returns the first one itself, so newMessages without selectionArgs
        // binds only the account id.
        if (b == null) return a;
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** uiaccount(s), uifolder(s), uimessages and uimessage, in the columns UIProvider names. */
    /**
     * The result folder of a search (uisearch/accountId?query=..&folder=..&scope=.., or
     * ?contact=address): one folder row whose conversation list runs the search.
     */
    private Cursor searchFolder(Uri uri, String[] projection) {
        // The second segment is the account id; the results are listed under that account's
        // virtual search mailbox id.
        long accountId = Long.parseLong(uri.getPathSegments().get(1));
        long id = getVirtualMailboxId(accountId, Mailbox.TYPE_SEARCH);
        // The conversation list uri carries the request's query string unchanged, so a later
        // uimessages query hands it to searchSelection, which reads query, folder, scope or
        // contact from it.
        String listUri = uiUri("uimessages", id).buildUpon().encodedQuery(uri.getEncodedQuery()).build().toString();
        // Without a projection the row has every folder column; any column not named below stays
        // null.
        String[] columns = projection != null ? projection : getFolderListMap().getColumnNames();
        android.database.MatrixCursor c = new android.database.MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case "_id": row[i] = id; break;
                case "folderUri": row[i] = uiUri("uifolder", id).toString(); break;
                case "conversationListUri": row[i] = listUri; break;
                // The folder name is the contact address for a contact search and the searched
                // text otherwise.
                case "name": row[i] = uri.getQueryParameter(uri.getQueryParameter("contact") != null ? "contact" : "query"); break;
                case "type": row[i] = getFolderTypeFlag(Mailbox.TYPE_SEARCH); break;
                case "accountKey": row[i] = accountId; break;
                case "persistentId": row[i] = "search"; break;
                default: row[i] = null;
            }
        }
        c.addRow(row);
        return c;
    }

    private Cursor queryUi(SQLiteDatabase db, String kind, String idText, String[] projection, String limit, Uri uri) {
        List<String> args = new ArrayList<>();
        ProjectionMap map;
        String table;
        String where = null;
        String order = null;
        // A non-numeric id throws NumberFormatException; with no id, -1 is used.
        long id = idText == null ? -1 : Long.parseLong(idText);
        switch (kind) {
            case "uiaccount":
            case "uiaccts":
            case "uiaccounts":
                map = getAccountListMap();
                table = "Account";
                // uiaccts, uiaccounts, and uiaccount without an id list every account.
                if (id >= 0 && "uiaccount".equals(kind)) where = "_id=" + id;
                break;
            case "uifolder":
            case "uifolders":
            case "uisubfolders":
                map = getFolderListMap();
                // uifolder/5 selects mailbox 5, uisubfolders/5 the mailboxes whose parentKey is 5,
                // and uifolders/3 every mailbox of account 3, all ordered by sortKey.
                table = "Mailbox";
                where = "uifolder".equals(kind) ? "_id=" + id : "uisubfolders".equals(kind) ? "parentKey=" + id : "accountKey=" + id;
                order = "sortKey";
                break;
            case "uimessage":
                // uimessage/9 returns message 9 alone, in the same columns as a list row.
                map = getMessageListMap();
                table = "Message";
                where = "_id=" + id;
                break;
            case "uimessages":
                map = getMessageListMap();
                table = "Message";
                // For a virtual search id the account comes from the high 32 bits, and the values
                // for the selection's ? placeholders are collected into args.
                if (isVirtualMailbox(id) && getVirtualMailboxType(id) == Mailbox.TYPE_SEARCH) {
                    where = searchSelection(getVirtualMailboxAccountId(id), uri, args);
                } else if (isVirtualMailbox(id)) {
                    // Example: id (3 << 32) + 0 gives account 3 and type 0, so the selection is
                    // "displayMailBoxKey IN (SELECT _id FROM Mailbox WHERE type=0) AND
                    // accountKey=3". For COMBINED_ACCOUNT_ID the account condition is left off, so
                    // every account's messages appear.
                    long accountId = getVirtualMailboxAccountId(id);
                    int type = getVirtualMailboxType(id);
                    // starred and unread are no mailboxes of their own: they gather flagged messages
                    where = type == Mailbox.TYPE_STARRED ? "flagFavorite=1"
                            : type == Mailbox.TYPE_UNREAD ? "flagRead=0 AND displayMailBoxKey NOT IN (SELECT _id FROM Mailbox WHERE type=" + Mailbox.TYPE_TRASH + ")"
                            : "displayMailBoxKey IN (SELECT _id FROM Mailbox WHERE type=" + type + ")";
                    where += accountId == COMBINED_ACCOUNT_ID ? "" : " AND accountKey=" + accountId;
                } else {
                    where = "displayMailBoxKey=" + id;
                }
                // A real mailbox id lists by displayMailBoxKey, not mailboxKey; every message list
                // is newest first.
                order = "timeStamp DESC";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + kind);
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        // Each requested ui column becomes its mapped SQL expression, and an unknown plain name
        // becomes "NULL AS name". A projection {"_id", "foo"} therefore gets the mapped _id
        // expression and a null foo column.
        String[] columns = projection != null ? projection : map.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sql.append(',');
            String expr = map.get(columns[i]);
            // an expression such as count(*) is passed through as it is
            sql.append(expr != null ? expr : columns[i].contains("(") ? columns[i] : "NULL AS " + columns[i]);
        }
        sql.append(" FROM ").append(table);
        if (where != null) sql.append(" WHERE ").append(where);
        if (order != null) sql.append(" ORDER BY ").append(order);
        // The limit text is appended as given.
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /** The selection of a search's messages; the searched text goes in args. */
    private static String searchSelection(long accountId, Uri uri, List<String> args) {
        // Every search is bound to one account, and each LIKE pattern wraps the text in % on both
        // sides.
        StringBuilder where = new StringBuilder("accountKey=").append(accountId);
        String contact = uri.getQueryParameter("contact");
        // A contact search matches the address in the sender, To or Cc list and ignores folder,
        // query and scope; the same pattern is bound three times, once per ?.
        if (contact != null) {
            where.append(" AND (fromList LIKE ? OR toList LIKE ? OR ccList LIKE ?)");
            for (int i = 0; i < 3; i++) args.add("%" + contact + "%");
            return where.toString();
        }
        // the folder searched in; a virtual one (starred, unread, all inboxes) leaves the whole account
        String folder = uri.getQueryParameter("folder");
        // folder is parsed as a long when present, so it must be numeric; a virtual folder id adds
        // no mailbox condition.
        if (!TextUtils.isEmpty(folder) && !isVirtualMailbox(Long.parseLong(folder))) {
            where.append(" AND displayMailBoxKey=?");
            args.add(folder);
        }
        String query = uri.getQueryParameter("query");
        // the search screen's tab (scope) names the one field the text is looked for in; ALL, any of them
        String scope = uri.getQueryParameter("scope");
        // Example: scope FROM with query "bob" adds " AND (fromList LIKE ?)" and one arg "%bob%".
        // No scope, or any other scope, joins four fields into "subject LIKE ? OR fromList LIKE ?
        // OR toList LIKE ? OR snippet LIKE ?" with four copies of the arg. A missing query binds
        // "%%", which matches any non-null value.
        String[] fields = "FROM".equals(scope) ? new String[]{"fromList"} : "TO".equals(scope) ? new String[]{"toList"}
                : "SUBJECT".equals(scope) ? new String[]{"subject"} : new String[]{"subject", "fromList", "toList", "snippet"};
        where.append(" AND (").append(TextUtils.join(" LIKE ? OR ", fields)).append(" LIKE ?)");
        for (String field : fields) args.add("%" + (query == null ? "" : query) + "%");
        return where.toString();
    }

    private static String uriColumn(String kind, String idColumn) {
        // Builds an SQL expression, not a value: the quoted prefix and kind concatenated with the
        // id column, so each row gets its own uri ending in /<kind>/<id>.
        return "'" + EmailContent.CONTENT_URI_PREFIX + "/" + kind + "/' || " + idColumn;
    }

    /** UIProvider account columns over the Account table. */
    public static ProjectionMap getAccountListMap() {
        // Fixed literals fill the columns the Account table lacks. defaultInbox is a correlated
        // subquery that gives the uri of the account's type-0 mailbox, or null when it has none.
        return ProjectionMap.builder()
                .add("_id", "_id")
                .add("name", "displayName")
                .add("senderName", "senderName")
                .add("accountManagerName", "emailAddress")
                .add("accountId", "emailAddress")
                .add("type", "'com.vivo.email'")
                .add("providerVersion", "1")
                .add("accountUri", uriColumn("uiaccount", "_id"))
                .add("capabilities", "0")
                .add("folderListUri", uriColumn("uifolders", "_id"))
                .add("fullFolderListUri", uriColumn("uifolders", "_id"))
                .add("allFolderListUri", uriColumn("uifolders", "_id"))
                .add("searchUri", uriColumn("uisearch", "_id"))
                .add("syncStatus", "0")
                .add("color", "0")
                .add("defaultInbox", "(SELECT " + uriColumn("uifolder", "m._id")
                        + " FROM Mailbox m WHERE m.accountKey=Account._id AND m.type=0)")
                .add("avatar", "email_avatar")
                .add("signature", "signature")
                .add("syncInterval", "syncInterval")
                .add("emailAddress", "emailAddress")
                .build();
    }

    /** UIProvider folder columns over the Mailbox table. */
    public static ProjectionMap getFolderListMap() {
        // The type CASE must agree with TYPE_FLAGS below: mailbox type 6 gives flag 32, and
        // unlisted types give 1. parentUri is null for mailboxes whose parentKey is 0 or less, and
        // hasChildren reads the lowest bit of flags.
        return ProjectionMap.builder()
                .add("_id", "_id")
                .add("persistentId", "serverId")
                .add("folderUri", uriColumn("uifolder", "_id"))
                .add("name", "displayName")
                .add("hasChildren", "flags&1")
                .add("capabilities", "0")
                .add("syncWindow", "syncLookback")
                .add("conversationListUri", uriColumn("uimessages", "_id"))
                .add("childFoldersListUri", uriColumn("uisubfolders", "_id"))
                .add("unreadCount", "unreadCount")
                .add("totalCount", "messageCount")
                .add("syncStatus", "uiSyncStatus")
                .add("lastSyncResult", "uiLastSyncResult")
                .add("type", "CASE type WHEN 0 THEN 2 WHEN 3 THEN 4 WHEN 4 THEN 8 WHEN 5 THEN 16 WHEN 6 THEN 32"
                        + " WHEN 7 THEN 64 WHEN 9 THEN 128 WHEN 10 THEN 2048 WHEN 12 THEN 16384 WHEN 11 THEN 8192"
                        + " WHEN 13 THEN 32768 WHEN 16 THEN 131072 WHEN 17 THEN 262144 WHEN 8 THEN 4096 ELSE 1 END")
                .add("parentUri", "CASE WHEN parentKey>0 THEN " + uriColumn("uifolder", "parentKey") + " ELSE NULL END")
                .add("lastTouchedTime", "lastTouchedTime")
                .add("accountKey", "accountKey")
                .add("sortKey", "sortKey")
                .add("flagVisible", "flagVisible")
                .build();
    }

    /** UIProvider conversation and message columns over the Message table (or MessageView). */
    public static ProjectionMap getMessageListMap() {
        // A conversation is one message here: numMessages is the constant 1, and conversationUri
        // and messageListUri point at the message itself. senderInfo and fromAddress both read
        // fromList.
        return ProjectionMap.builder()
                .add("_id", "_id")
                .add("messageUri", uriColumn("uimessage", "_id"))
                .add("conversationUri", uriColumn("uimessage", "_id"))
                .add("messageListUri", uriColumn("uimessage", "_id"))
                .add("serverMessageId", "syncServerId")
                .add("subject", "subject")
                .add("snippet", "snippet")
                .add("senderInfo", "fromList")
                .add("fromAddress", "fromList")
                .add("toAddresses", "toList")
                .add("ccAddresses", "ccList")
                .add("bccAddresses", "bccList")
                .add("replyToAddress", "replyToList")
                .add("dateReceivedMs", "timeStamp")
                .add("hasAttachments", "flagAttachment")
                .add("read", "flagRead")
                .add("seen", "flagSeen")
                .add("starred", "flagFavorite")
                .add("numMessages", "1")
                .add("conversationId", "conversationId")
                .add("accountKey", "accountKey")
                .add("mailboxKey", "mailboxKey")
                .add("displayMailBoxKey", "displayMailBoxKey")
                .add("accountUri", uriColumn("uiaccount", "accountKey"))
                .add("attachmentListUri", uriColumn("uiattachments", "_id"))
                .add("messageFlags", "flags")
                .add("flagLoaded", "flagLoaded")
                .add("displayAddress", "displayAddress")
                .build();
    }

    @Override
    public String getType(Uri uri) {
        // The first segment gives the type, e.g. message/5 gives
        // vnd.android.cursor.item/email-message; an empty path throws.
        return "vnd.android.cursor.item/email-" + uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = parse(uri);
        // For account/<name>/<id> the account column is written into the values, overriding any
        // value the caller put there.
        if (t.accountId >= 0 && ACCOUNT_COLUMNS.containsKey(t.table)) {
            values.put(ACCOUNT_COLUMNS.get(t.table), t.accountId);
        }
        // insertOrThrow raises SQLException on a failed insert instead of returning -1.
        long id = dbFor(t.table).insertOrThrow(t.table, null, values);
        notify(uri);
        // The result uri uses the name without the account prefix: an insert at account/filter/3
        // returns <prefix>/filter/<new id>.
        return ContentUris.withAppendedId(Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/" + t.name), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> segs = uri.getPathSegments();
        // Attachment watchers are notified whether or not a row changed.
        if (segs.size() > 1 && "attachments".equals(segs.get(0))) {
            // attachments/updateDownloadPath writes the given columns (the saved file's path);
            // attachments/update, with no values, only tells the attachment watchers to reload.
            int count = values == null || values.size() == 0 ? 0
                    : getDatabase(getContext()).update("Attachment", values, selection, selectionArgs);
            notify(EmailContent.Attachment.CONTENT_URI);
            return count;
        }
        if (segs.size() > 1 && "uiattachment".equals(segs.get(0))) {
            // The screens' download request and its cancel (AttachmentActionUtil.queueDownload,
            // cancelDownload) write ui column names; state 2 loads the attachment from the server.
            ContentValues attachment = new ContentValues();
            // Only state and destination are copied, renamed to the Attachment columns; other keys
            // are dropped, and a request with neither changes nothing and sends no notice.
            if (values.containsKey("state")) attachment.put("uiState", values.getAsInteger("state"));
            if (values.containsKey("destination")) attachment.put("uiDestination", values.getAsInteger("destination"));
            if (attachment.size() == 0) return 0;
            int count = getDatabase(getContext()).update("Attachment", attachment, "_id=?", new String[]{segs.get(1)});
            notify(EmailContent.Attachment.CONTENT_URI);
            // The server load starts only after the row changed; it runs on the JobExecutor with
            // the id taken from the uri.
            if (count > 0 && Integer.valueOf(2).equals(values.getAsInteger("state"))) {
                final Context context = getContext();
                final long id = Long.parseLong(segs.get(1));
                com.vivo.library.coroutinex.JobExecutor.run(() -> EmailServiceStub.loadAttachment(context, id));
            }
            return count;
        }
        if (!segs.isEmpty() && (segs.get(0).equals("uimessage") || segs.get(0).equals("uiconversation"))) {
            // The list writes ui column names; those kept in the Message table are carried over.
            ContentValues message = new ContentValues();
            String[][] names = {{"read", "flagRead"}, {"seen", "flagSeen"}, {"starred", "flagFavorite"}};
            for (String[] n : names) {
                // the list writes booleans (ConversationCursor), other callers 0 or 1
                Object v = values.get(n[0]);
                // Example: {read: true, starred: 0} writes flagRead 1 and flagFavorite 0.
                if (values.containsKey(n[0])) message.put(n[1], v instanceof Boolean ? ((Boolean) v ? 1 : 0) : values.getAsInteger(n[0]));
            }
            // A move (ConversationCursor.addFolderUpdates): each entry is "folderUri/true|false";
            // the message goes to the folder added.
            String moves = values.getAsString("folders_updated");
            // Example: ".../uifolder/7/true" has segments uifolder, 7 and true, so mailboxKey and
            // displayMailBoxKey become 7. Entries ending in false are skipped, and when several
            // entries end in true the last one wins.
            if (moves != null) {
                for (String move : moves.split(",")) {
                    Uri folder = Uri.parse(move);
                    List<String> fs = folder.getPathSegments();
                    if (fs.size() >= 3 && "true".equals(fs.get(fs.size() - 1))) {
                        message.put("mailboxKey", Long.parseLong(fs.get(fs.size() - 2)));
                        message.put("displayMailBoxKey", Long.parseLong(fs.get(fs.size() - 2)));
                    }
                }
            }
            // When nothing can be mapped there is no write and no notice.
            if (message.size() == 0) return 0;
            int count = getDatabase(getContext()).update("Message", message, "_id=?", new String[]{segs.get(1)});
            // Message watchers are told only when the row existed and changed.
            if (count > 0) notify(EmailContent.Message.CONTENT_URI);
            return count;
        }
        // Every other uri is a plain table update through parse and where, with a notice only on a
        // change.
        Target t = parse(uri);
        int count = dbFor(t.table).update(t.table, values, where(t, selection), selectionArgs);
        if (count > 0) notify(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segs = uri.getPathSegments();
        // Matches the exact display address, or any sender list that contains it. Bodies are
        // deleted first, while the message ids can still be found.
        if (!segs.isEmpty() && BLOCKED_MESSAGES_PATH.equals(segs.get(0))) {
            String address = uri.getQueryParameter("rejected_messages");
            // Bodies are in the other database, so no trigger can remove them.
            try (Cursor c = getDatabase(getContext()).query("Message", new String[]{"_id"}, "displayAddress=? OR fromList LIKE ?",
                    new String[]{address, "%" + address + "%"}, null, null, null)) {
                while (c.moveToNext()) getBodyDatabase(getContext()).delete("Body", "messageKey=?", new String[]{c.getString(0)});
            }
            // Uses the same selection as the id query above.
            int count = getDatabase(getContext()).delete("Message", "displayAddress=? OR fromList LIKE ?",
                    new String[]{address, "%" + address + "%"});
            // The notice is sent even when nothing matched.
            notify(EmailContent.Message.CONTENT_URI);
            return count;
        }
        // For uimessage/9 with the message outside the trash, the message is moved to its
        // account's trash and the method returns.
        if (segs.size() > 1 && (segs.get(0).equals("uimessage") || segs.get(0).equals("uiconversation"))) {
            // The list's delete: a message goes to its account's trash, and out of the trash for good.
            try (Cursor c = getDatabase(getContext()).rawQuery("SELECT m.accountKey, b.type FROM Message m"
                    + " JOIN Mailbox b ON b._id=m.mailboxKey WHERE m._id=?", new String[]{segs.get(1)})) {
                // An unknown message, a message already in the trash, or an account without a
                // trash falls through to a real delete.
                if (c.moveToFirst() && c.getInt(1) != Mailbox.TYPE_TRASH) {
                    Mailbox trash = Mailbox.restoreMailboxOfType(getContext(), c.getLong(0), Mailbox.TYPE_TRASH);
                    if (trash != null) {
                        ContentValues move = new ContentValues();
                        move.put("mailboxKey", trash.mId);
                        move.put("displayMailBoxKey", trash.mId);
                        int count = getDatabase(getContext()).update("Message", move, "_id=?", new String[]{segs.get(1)});
                        notify(EmailContent.Message.CONTENT_URI);
                        return count;
                    }
                }
            }
            // Rewritten to message/9, so parse finds the Message table and the body cleanup below
            // runs.
            uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, Long.parseLong(segs.get(1)));
        }
        Target t = parse(uri);
        SQLiteDatabase db = dbFor(t.table);
        String where = where(t, selection);
        // The ids are gathered before the delete, because afterwards the selection matches
        // nothing.
        if ("Message".equals(t.table)) {
            // Bodies are in the other database, so no trigger can remove them.
            List<Long> ids = new ArrayList<>();
            try (Cursor c = db.query("Message", new String[]{"_id"}, where, selectionArgs, null, null, null)) {
                while (c.moveToNext()) ids.add(c.getLong(0));
            }
            for (long id : ids) {
                getBodyDatabase(getContext()).delete("Body", "messageKey=" + id, null);
            }
        }
        // The same where and selectionArgs as the id query, so the rows whose bodies were removed
        // are deleted.
        int count = db.delete(t.table, where, selectionArgs);
        if (count > 0) notify(uri);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Only the main database is in this transaction; operations on Body run on the body
        // database outside it. An exception skips setTransactionSuccessful, so endTransaction
        // rolls back every main-database change of the batch.
        SQLiteDatabase db = getDatabase(getContext());
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * easetransfer_restore runs the SQL a phone-to-phone transfer restore prepared
     * (RestoreCommands) on the main database; easetransfer_notify_account tells the account
     * watchers that restored accounts arrived.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("easetransfer_restore".equals(method)) {
            // All restore statements run in one transaction, so a failing statement throws and
            // none of them is kept; on success every provider watcher is notified.
            SQLiteDatabase db = getDatabase(getContext());
            db.beginTransaction();
            try {
                for (String sql : com.vivo.email.easetransfer.RestoreCommands.getCommands()) {
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            notifyChange(getContext());
        } else if ("easetransfer_notify_account".equals(method)) {
            // Both the provider's Account uri and MailAppProvider's accounts uri are notified, so
            // both account lists reload.
            notify(com.android.emailcommon.provider.Account.CONTENT_URI);
            getContext().getContentResolver().notifyChange(com.android.mail.providers.MailAppProvider.getAccountsUri(), null);
        } else if (("send_message".equals(method) || "save_message".equals(method)) && arg != null && extras != null) {
            return sendOrSaveMessage(Long.parseLong(Uri.parse(arg).getLastPathSegment()), "send_message".equals(method), extras);
        }
        return null;
    }

    /**
     * The compose screen's send and save: the message (a draft id in "_id" is updated) is written
     * to the account's outbox or drafts with its body; a sent message then goes out through the
     * outbox on a background thread. Returns the message's uri under "messageUri".
     */
    private Bundle sendOrSaveMessage(long accountId, boolean send, Bundle extras) {
        Context context = getContext();
        com.android.emailcommon.provider.Account account =
                com.android.emailcommon.provider.Account.restoreAccountWithId(context, accountId);
        // Send writes into the outbox and save into drafts; if the account or that mailbox is
        // missing, the method returns null and writes nothing.
        Mailbox mailbox = Mailbox.restoreMailboxOfType(context, accountId, send ? Mailbox.TYPE_OUTBOX : Mailbox.TYPE_DRAFTS);
        if (account == null || mailbox == null) {
            return null;
        }
        // A positive draft id reuses that message row, which on send moves the draft into the
        // outbox; a missing, non-positive or unknown id makes a new message.
        long draftId = extras.getLong("_id", -1);
        EmailContent.Message message = draftId > 0 ? EmailContent.Message.restoreMessageWithId(context, draftId) : null;
        if (message == null) {
            message = new EmailContent.Message();
        }
        message.mAccountKey = accountId;
        message.mMailboxKey = mailbox.mId;
        message.mMainMailboxKey = mailbox.mId;
        message.mDisplayMailboxKey = mailbox.mId;
        // The sender is always the account's address; recipients and subject come from extras, and
        // a missing key gives null.
        message.mFrom = account.getEmailAddress();
        message.mTo = extras.getString("toAddresses");
        message.mCc = extras.getString("ccAddresses");
        message.mBcc = extras.getString("bccAddresses");
        message.mSubject = extras.getString("subject");
        message.mTimeStamp = System.currentTimeMillis();
        // Own mail is marked read and fully loaded, so lists show it complete without a download.
        message.mFlagRead = true;
        message.mFlagLoaded = EmailContent.Message.FLAG_LOADED_COMPLETE;
        String text = extras.getString("bodyText");
        String html = extras.getString("bodyHtml");
        // Snippet text is bodyText if given, else the html with each tag replaced by a space and
        // trimmed, e.g. "<p>Hi</p>" becomes "Hi". With neither it is empty, and it is then cut to
        // 200 characters.
        String plain = text != null ? text : html == null ? "" : html.replaceAll("<[^>]*>", " ").trim();
        message.mSnippet = plain.length() > 200 ? plain.substring(0, 200) : plain;
        // An existing row is updated and a new one saved; either way message.mId is set for the
        // body below.
        if (message.isSaved()) {
            message.update(context, message.toContentValues());
        } else {
            message.save(context);
        }
        // The body is written after the message because it is keyed by the message id; an existing
        // body is overwritten.
        EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(context, message.mId);
        if (body == null) {
            body = new EmailContent.Body();
        }
        body.mMessageKey = message.mId;
        body.mTextContent = text;
        body.mHtmlContent = html;
        if (body.isSaved()) {
            body.update(context, body.toContentValues());
        } else {
            body.save(context);
        }
        notify(EmailContent.Message.CONTENT_URI);
        // Sending starts on a new thread after both rows are stored, so the call returns without
        // waiting for it.
        if (send) {
            new Thread(() -> com.android.email.service.EmailServiceStub.sendMail(context, accountId), "sendMail").start();
        }
        Bundle result = new Bundle();
        // messageUri is uimessage/<id>, the same uri form the conversation list uses.
        result.putParcelable("messageUri", uiUri("uimessage", message.mId));
        return result;
    }

    /**
     * Notifies the uri itself, then, when it has more than one segment, the uri of its first
     * segment alone; message/5 also notifies <prefix>/message.
     */
    private void notify(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        List<String> segs = uri.getPathSegments();
        if (segs.size() > 1) {
            context.getContentResolver().notifyChange(
                    Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/" + segs.get(0)), null);
        }
        // The first segment picks the further notices; an empty path would throw here.
        String first = segs.get(0).toLowerCase();
        // A message change reaches every list: one notice per Mailbox row, three per account and
        // three for the combined view.
        if ("message".equals(first)) {
            // The conversation lists watch uimessages/<mailbox>, the uri their query set above.
            try (Cursor c = getDatabase(context).query("Mailbox", EmailContent.ID_PROJECTION, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    context.getContentResolver().notifyChange(uiUri("uimessages", c.getLong(0)), null);
                }
            }
            // and so do an account's search results and a contact's mail (its search folder), its starred and unread lists
            try (Cursor c = getDatabase(context).query("Account", EmailContent.ID_PROJECTION, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    for (int type : new int[]{Mailbox.TYPE_SEARCH, Mailbox.TYPE_STARRED, Mailbox.TYPE_UNREAD}) {
                        // For account 3 these are (3 << 32) plus each type, the same ids that
                        // queryUi decodes.
                        context.getContentResolver().notifyChange(uiUri("uimessages", getVirtualMailboxId(c.getLong(0), type)), null);
                    }
                }
            }
            // and the combined inbox, starred and unread lists of all accounts
            for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_STARRED, Mailbox.TYPE_UNREAD}) {
                context.getContentResolver().notifyChange(uiUri("uimessages", getVirtualMailboxId(COMBINED_ACCOUNT_ID, type)), null);
            }
            // The placed widgets redraw their header's unread count and reload their list.
            com.vivo.email.originWidget.utils.EmailOriginWidgetHelper.getInstance().refreshWidgets(context);
        }
        // Notifier uris are picked by the first segment, so an account/<name>/<id> uri reaches the
        // Account notifier whatever table it named.
        if ("mailbox".equals(first) || "message".equals(first)) {
            context.getContentResolver().notifyChange(Mailbox.NOTIFIER_URI, null);
        } else if ("account".equals(first)) {
            context.getContentResolver().notifyChange(com.android.emailcommon.provider.Account.NOTIFIER_URI, null);
        } else if ("contact".equals(first)) {
            context.getContentResolver().notifyChange(com.android.emailcommon.provider.Contact.NOTIFIER_URI, null);
        } else if ("filter".equals(first)) {
            context.getContentResolver().notifyChange(Uri.parse(EmailContent.ACCOUNT_CONTENT_URI_PREFIX + "/filter"), null);
        }
    }

    /** The file an html or txt body of a message is kept in. */
    public static File getBodyFile(Context context, long messageId, String ext) {
        // Bodies on disk go under files/body, created when missing, as <messageId>.<ext>, e.g.
        // 42.html.
        File dir = new File(context.getFilesDir(), "body");
        dir.mkdirs();
        return new File(dir, messageId + "." + ext);
    }

    public static Uri uiUri(String type, long id) {
        // An id of -1 leaves the id off, so uiUri("uiaccounts", -1) names the list itself.
        return Uri.parse(EmailContent.CONTENT_URI_PREFIX + "/" + type + (id == -1 ? "" : "/" + id));
    }

    public static Uri buildUiUri(String type, long id) {
        return uiUri(type, id);
    }

    /** A mailbox id that stands for a type across an account (or all accounts): account << 32 | type. */
    public static long getVirtualMailboxId(long accountId, int type) {
        // Example: account 3 and type 9 give (3 << 32) + 9 = 12884901897. The account sits in the
        // high 32 bits and the type in the low ones. COMBINED_ACCOUNT_ID shifted is
        // 0x1000000000000000, which is still positive.
        return (accountId << 32) + type;
    }

    public static boolean isVirtualMailbox(long mailboxId) {
        // Every id built from account 1 or higher is at least 1 << 32 = 4294967296; an id built
        // from account 0 equals its type and is not counted as virtual.
        return mailboxId >= 1L << 32;
    }

    public static int getVirtualMailboxType(long mailboxId) {
        // The low 32 bits hold the type.
        return (int) (mailboxId & 0xFFFFFFFFL);
    }

    public static long getVirtualMailboxAccountId(long mailboxId) {
        // The high bits hold the account; the signed shift gives it back exactly for the positive
        // ids built above.
        return mailboxId >> 32;
    }

    public static boolean isCombinedMailboxId(long mailboxId) {
        // True only for ids built with COMBINED_ACCOUNT_ID.
        return isVirtualMailbox(mailboxId) && getVirtualMailboxAccountId(mailboxId) == COMBINED_ACCOUNT_ID;
    }

    /** The mailbox type a combined-view mailbox id stands for. */
    public static int getCombinedAccountId(long mailboxId) {
        return getVirtualMailboxType(mailboxId);
    }

    /**
     * Pairs of mailbox type and UIProvider flag, in the same order as the CASE in
     * getFolderListMap. toMailboxType returns the first pair whose flag is set, so this order
     * decides values with several flags.
     */
    private static final int[][] TYPE_FLAGS = {{0, 2}, {3, 4}, {4, 8}, {5, 16}, {6, 32}, {7, 64},
            {9, 128}, {10, 2048}, {12, 16384}, {11, 8192}, {13, 32768}, {16, 131072}, {17, 262144}, {8, 4096}};

    /** The UIProvider folder type flag of a mailbox type; 1 for plain folders. */
    public static int getMailboxTypeFlag(int type) {
        // Example: type 6 gives 32, and type 1 or any other unlisted type gives 1.
        for (int[] tf : TYPE_FLAGS) {
            if (tf[0] == type) return tf[1];
        }
        return 1;
    }

    public static int getFolderTypeFlag(int type) {
        return getMailboxTypeFlag(type);
    }

    /** The mailbox type of a UIProvider folder type flag; 1 (mail) for plain folders. */
    public static int toMailboxType(int folderType) {
        // Example: folder type 2 | 1 = 3 gives type 0, because 2 matches the first pair; 1 alone
        // matches nothing and gives TYPE_MAIL.
        for (int[] tf : TYPE_FLAGS) {
            if ((folderType & tf[1]) != 0) return tf[0];
        }
        return Mailbox.TYPE_MAIL;
    }

    public static boolean mailboxExists(long mailboxId) {
        // Reads through the static context, so it is false before onCreate or when the row is
        // missing.
        return sContext != null && Mailbox.restoreMailboxWithId(sContext, mailboxId) != null;
    }

    /** The type of the mailbox, or -1 when there is no such mailbox. */
    public static int getMailboxType(long mailboxId) {
        Mailbox box = sContext == null ? null : Mailbox.restoreMailboxWithId(sContext, mailboxId);
        return box == null ? -1 : box.mType;
    }

    /** Tells every watcher of the provider that its data changed. */
    public static void notifyChange(Context context) {
        // Sends the notice on the provider's root uri.
        context.getContentResolver().notifyChange(EmailContent.CONTENT_URI, null);
    }

    public static void notifyUpgrade() {
        // Does nothing until onCreate has stored a context.
        if (sContext != null) notifyChange(sContext);
    }

    /** Mail services run whenever an account exists; nothing needs switching here. */
    public static void setServicesEnabled(Context context) {
        notifyChange(context);
    }

    /** After a load-more of a mailbox: marks its sync as done so the list stops its spinner. */
    public static void onLoadMoreFinished(Context context, Mailbox mailbox, int result, String key) {
        // Written through the resolver rather than a database, so this provider's update path runs
        // and the mailbox watchers are notified.
        ContentValues values = new ContentValues();
        values.put(Mailbox.UI_SYNC_STATUS, 0);
        values.put(Mailbox.UI_LAST_SYNC_RESULT, result);
        context.getContentResolver().update(ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailbox.getId()), values, null, null);
    }

    /**
     * Gives every account an inbox, outbox, sent, trash and drafts mailbox where it lacks one.
     * Returns how many mailboxes were added.
     */
    public static int fixMailboxes(Context context, SQLiteDatabase db, boolean upgrading) {
        // Works directly on the db passed in and sends no change notices for the rows it adds.
        int added = 0;
        try (Cursor c = db.query("Account", EmailContent.ID_PROJECTION, null, null, null, null, null)) {
            while (c.moveToNext()) {
                long accountId = c.getLong(0);
                for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_DRAFTS, Mailbox.TYPE_OUTBOX,
                        Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH}) {
                    // One count query per account and type; an account lacking two of the five
                    // types adds 2 to the result.
                    try (Cursor m = db.query("Mailbox", EmailContent.ID_PROJECTION, "accountKey=? AND type=?",
                            new String[]{String.valueOf(accountId), String.valueOf(type)}, null, null, null)) {
                        if (m.getCount() == 0) {
                            // Mailbox.forAccountAndType supplies the values of the new row.
                            db.insert("Mailbox", null, Mailbox.forAccountAndType(context, accountId, type).toContentValues());
                            added++;
                        }
                    }
                }
            }
        }
        return added;
    }

    /** After an upgrade that rebuilt the mailboxes: every account starts its sync again. */
    public static void resetAccountsAfterUpgrade(Context context, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // putNull clears the column, and with no where clause every account and every mailbox
        // loses its syncKey.
        values.putNull("syncKey");
        db.update("Account", values, null, null);
        db.update("Mailbox", values, null, null);
    }
}
