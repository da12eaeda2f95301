/*
 * Exposes the single trace_info table through a content provider. Only the tracker path of its
 * authority is matched, and each operation passes its selection, arguments and values straight to
 * SQLite. Unmatched URIs make delete and update return 0, and make query and insert return null.
 */
package com.vivo.email.traceinfo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class TraceInfoProvider extends ContentProvider {
    private static final int TRACE = 1;
    /**
     * -1 is what match returns for an unknown URI, which sends each operation to its default
     * branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private TraceInfoSQLiteOpenHelper dbHelper;

    static {
        // The code 1 registered here is the TRACE constant tested in every switch.
        uriMatcher.addURI("com.vivo.email.traceinfo", "tracker", 1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int id = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String tableName;
        switch (id) {
            case TRACE:
                tableName = TraceInfoSQLiteOpenHelper.TRACE_INFO_TABLE_NAME;
                break;
            default:
                tableName = "";
        }
        // Returns the number of rows removed; a null selection removes every row.
        return !TextUtils.isEmpty(tableName) ? db.delete(tableName, selection, selectionArgs) : 0;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int id = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = "";
        String url = "";
        switch (id) {
            case TRACE:
                tableName = TraceInfoSQLiteOpenHelper.TRACE_INFO_TABLE_NAME;
                // The trailing slash lets the new row id be appended to form the returned item
                // URI, e.g. ".../tracker/42".
                url = "content://com.vivo.email.traceinfo/tracker/";
                break;
            default:
        }
        if (!TextUtils.isEmpty(tableName)) {
            long rowId = db.insert(tableName, null, values);
            url = url + rowId;
            return Uri.parse(url);
        } else {
            return null;
        }
    }


    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is created when getWritableDatabase is first
        // called.
        dbHelper = new TraceInfoSQLiteOpenHelper(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int id = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (id) {
            case TRACE:
                tableName = TraceInfoSQLiteOpenHelper.TRACE_INFO_TABLE_NAME;
                break;
            default:
                tableName = "";
        }
        // Group-by and having are null, so callers can filter and order but not group. A sortOrder
        // may carry a LIMIT, as TraceInfoDbHelper's lookup does.
        return !TextUtils.isEmpty(tableName) ? db.query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder) : null;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int id = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (id) {
            case TRACE:
                tableName = TraceInfoSQLiteOpenHelper.TRACE_INFO_TABLE_NAME;
                break;
            default:
                tableName = "";
        }
        // Returns the count of rows changed.
        return !TextUtils.isEmpty(tableName) ? db.update(tableName, values, selection,
                selectionArgs) : 0;
    }
}
