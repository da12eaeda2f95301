/*
 * Wraps an Android Cursor so that every read goes through one guard. A null cursor is logged and
 * reported as a checked Exception. Any Throwable the cursor raises, Errors included, is logged and
 * rethrown wrapped in a plain Exception, so callers handle a single exception type. Callers loop
 * with moveToNext, read columns by index and then close. close is the only member that never
 * throws. EMPTY holds a null cursor, so every accessor on it throws and close only logs.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.Cursor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

public final class DbCursorWrapper implements Closeable {

    /**
     * May be null; each method checks it before use, because the constructor does not reject null.
     */
    protected Cursor cursor;

    /**
     * Shared instance that stands for "no cursor"; because it wraps null, reading from it fails
     * with an Exception rather than returning an empty result.
     */
    public static final DbCursorWrapper EMPTY = new DbCursorWrapper(null);

    public DbCursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() {
        // Closing a null cursor is logged and ignored rather than thrown, so closing EMPTY does
        // not fail.
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            return;
        }
        try {
            cursor.close();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
        }
    }

    /**
     * The count comes from the query's result columns, so it can be read before the first
     * moveToNext.
     */
    public int getColumnCount() throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getColumnCount();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public String getColumnName(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }

        try {
            // Column indexes are zero-based, as in Cursor.
            return cursor.getColumnName(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public double getDouble(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getDouble(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public long getLong(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getLong(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public String getString(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getString(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Returns one of Cursor's FIELD_TYPE_* constants, which lets a caller choose between getLong,
     * getDouble and getString before reading.
     */
    public int getType(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getType(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public boolean isNull(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.isNull(columnIndex);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    /**
     * Returns false once past the last row, which ends a read loop. A fresh cursor starts before
     * the first row, so call this before the first read.
     */
    public boolean moveToNext() throws Exception {
        if (cursor == null) {
            LogUtils.error("CursorWrapper", "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.moveToNext();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

}
