/*
 * Wraps a compiled Android SQLiteStatement so that values can be bound by position and the
 * statement run as an insert or as an update/delete. Each method logs failures and rethrows them
 * as a checked Exception, and a null statement is rejected the same way; close only logs. bindArgs
 * maps each argument's declared Java class to the matching typed bind, so callers pass column
 * values and column types as two parallel lists.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.util.ArrayList;

public final class SQLiteStatementWrapper implements Closeable {

    protected SQLiteStatement statement;

    /**
     * Shared wrapper around no statement; binding or executing on it throws.
     */
    public static final SQLiteStatementWrapper EMPTY = new SQLiteStatementWrapper(null);

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * args and classes are read in pairs by index, so classes needs at least as many entries as
     * args. A shorter list raises IndexOutOfBoundsException, which is wrapped like any other
     * failure. Example: args ["a.com", 1, 300L] with classes [String, Integer, Long] binds ?1 =
     * "a.com", ?2 = 1 and ?3 = 300.
     */
    public void bindArgs(ArrayList<Object> args, ArrayList<Class> classes) throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // SQLite parameters are one-based, hence i + 1 for the zero-based list index.
            for (int i = 0; i < args.size(); i++) {

                Object arg = args.get(i);

                // Classes are compared exactly, so a subclass or a primitive class such as
                // int.class matches no branch and leaves that parameter unbound by this call.
                if (classes.get(i).equals(String.class)) {
                    // String.valueOf turns a null argument into the text "null" rather than SQL
                    // NULL.
                    bindString(i + 1, String.valueOf(arg));
                } else if (classes.get(i).equals(Integer.class)) {
                    // Unboxing a null Integer, Long, Double, Float or Boolean throws
                    // NullPointerException, and a value of another type throws ClassCastException;
                    // both are wrapped below.
                    bindLong(i + 1, (Integer) arg);
                } else if (classes.get(i).equals(Long.class)) {
                    bindLong(i + 1, (Long) arg);
                } else if (classes.get(i).equals(Double.class)) {
                    bindDouble(i + 1, (Double) arg);
                } else if (classes.get(i).equals(Float.class)) {
                    // Float is widened to double, the only floating-point bind that
                    // SQLiteStatement offers.
                    bindDouble(i + 1, (Float)arg);
                } else if (classes.get(i).equals(Boolean.class)) {
                        bindBoolean(i + 1, (Boolean)arg);
                }
            }
        } catch (Throwable e) {
            // Failures from the inner bind methods were already logged there, so they are logged a
            // second time here before wrapping.
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public void bindBoolean(int columnIndex, boolean value) throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // Booleans are stored as integers: true binds 1 and false binds 0.
            statement.bindLong(columnIndex, value ? 1 : 0);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public void bindDouble(int columnIndex, double value) throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindDouble(columnIndex, value);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public void bindLong(int columnIndex, long value) throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindLong(columnIndex, value);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public void bindString(int columnIndex, String value) throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindString(columnIndex, value);
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            return;
        }
        try {
            // Close errors are only logged, so close never throws.
            statement.close();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
        }
    }

    public long executeInsert() throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // Returns the row ID of the inserted row, or -1 if the insert did not succeed.
            return statement.executeInsert();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

    public int executeUpdateDelete() throws Exception {
        if (statement == null) {
            LogUtils.error("CursorWrapper", "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // Returns the number of rows changed by an UPDATE or DELETE.
            return statement.executeUpdateDelete();
        } catch (Throwable e) {
            LogUtils.errorException("CursorWrapper", e);
            throw new Exception(e);
        }
    }

}
