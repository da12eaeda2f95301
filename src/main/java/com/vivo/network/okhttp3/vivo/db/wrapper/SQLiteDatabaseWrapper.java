/*
 * Wraps an Android SQLiteDatabase with the same guard used by the cursor and statement wrappers. A
 * null database, or any Throwable from the platform call, is logged and turned into a checked
 * Exception. Queries come back as DbCursorWrapper and compiled SQL as SQLiteStatementWrapper, and
 * the caller owns and closes each one. Transactions follow the platform order: beginTransaction,
 * the work, setTransactionSuccessful, then endTransaction. endTransaction commits only if
 * setTransactionSuccessful ran; otherwise it rolls back.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

public final class SQLiteDatabaseWrapper implements Closeable {

    /**
     * Null only for EMPTY or when a caller passes null; each method checks it before use.
     */
    protected SQLiteDatabase database;

    /**
     * Shared wrapper around no database. Its methods throw, except close and inTransaction, which
     * log and return.
     */
    public static final SQLiteDatabaseWrapper EMPTY = new SQLiteDatabaseWrapper(null);

    public SQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void beginTransaction() throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            // Every beginTransaction must be paired with an endTransaction, usually in a finally
            // block, or the connection stays inside the transaction.
            database.beginTransaction();
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            return;
        }
        try {
            database.close();
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
        }
    }

    public SQLiteStatementWrapper compileStatement(String sql) throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            // The caller must close the returned statement wrapper; this wrapper does not track
            // it.
            return new SQLiteStatementWrapper(database.compileStatement(sql));
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    public void endTransaction() throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            // Without a prior setTransactionSuccessful, this rolls back everything done since
            // beginTransaction.
            database.endTransaction();
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    public void execSQL(String sql) throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Unlike the other methods, this reports a null database as false instead of throwing, and
     * errors from the platform call are not wrapped here.
     */
    public boolean inTransaction() {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            return false;
        }
        return database.inTransaction();
    }

    public DbCursorWrapper rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            // selectionArgs fill the ? placeholders in order, and the caller must close the
            // returned cursor wrapper.
            return new DbCursorWrapper(database.rawQuery(sql, selectionArgs));
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }

    public void setTransactionSuccessful() throws Exception {
        if (database == null) {
            LogUtils.error("SQLiteDatabaseWrapper", "error for null database");
            throw new Exception("error for null database");
        }
        try {
            // Call this only after all the work has succeeded and before endTransaction; it marks
            // the transaction to commit.
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.errorException("SQLiteDatabaseWrapper", e);
            throw new Exception(e);
        }
    }


    /** The name HostCacheDataBase uses for execSQL. */
    public void execSql(String sql) throws Exception {
        execSQL(sql);
    }
}
