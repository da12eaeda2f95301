/*
 * Creates and opens the "trace.db" database holding one trace_info table, one row per trace. Each
 * row has an auto-incrementing id, process, trace id, main and sub state, extra text, timestamp,
 * offset, and a synced flag that starts at 0.
 */
package com.vivo.email.traceinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TraceInfoSQLiteOpenHelper extends SQLiteOpenHelper {
    protected static final int DB_VERSION = 1;
    private static final String DB_NAME = "trace.db";
    public static final String TRACE_INFO_TABLE_NAME = "trace_info";

    protected TraceInfoSQLiteOpenHelper(Context context) {
        // The null factory and error handler select the platform defaults.
        super(context, DB_NAME, null, DB_VERSION, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTraceTable(db);
    }

    private void createTraceTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(TRACE_INFO_TABLE_NAME).append(" (");
        // AUTOINCREMENT stops ids from being reused after deletes, so ids passed to markSynced
        // always name their own rows.
        sb.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("process").append(" INTEGER DEFAULT 0, ");
        sb.append("trace_id").append(" INTEGER DEFAULT 0, ");
        sb.append("m_state").append(" INTEGER DEFAULT 0, ");
        sb.append("s_state").append(" INTEGER DEFAULT 0, ");
        sb.append("extra").append(" TEXT, ");
        sb.append("ts").append(" LONG DEFAULT 0, ");
        sb.append("offset").append(" LONG DEFAULT 0, ");
        sb.append("synced").append(" INTEGER DEFAULT 0); ");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
