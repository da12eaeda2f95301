/*
 * Builds and runs one SQL DELETE on the table named by setTableName, optionally filtered by
 * QueryWhere conditions joined with "and". The conditions build up as SQL text in whereClause plus
 * two parallel lists of values and value types, which are bound as statement arguments in the same
 * order. The calls go in this order: setTableName, setWhere once, andWhere any number of times,
 * then execute, which runs the delete inside a transaction.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/**
 * @description: database delete operation.
 */
public class QueryDelete {

    protected SQLiteDao db;
    protected String tableName;
    protected StringBuilder whereClause;
    protected ArrayList<Object> whereArgs = new ArrayList<>();
    protected ArrayList<Class> whereTypes = new ArrayList<>();

    protected QueryDelete(SQLiteDao db) {
        this.db = db;
    }

    /**
     * A null condition is ignored; a second setWhere throws rather than replacing the first, and
     * the lists are cleared so argument positions match the clause.
     */
    public QueryDelete setWhere(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        if (whereClause != null) {
            LogUtils.error("QueryDelete", "where has setted, duplicate set make this operation ignore!");
            throw new Exception("where has setted, duplicate set make this operation ignore!");
        }
        whereClause = new StringBuilder(" WHERE ");
        whereArgs.clear();
        whereTypes.clear();
        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

    /**
     * Appends to the clause begun by setWhere, so setWhere has to run first; each added value
     * takes the next argument position.
     */
    public QueryDelete andWhere(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        whereClause.append(" and ");
        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

    /**
     * Returns true only when the delete commits; any error inside the transaction skips
     * setTransactionSuccessful, so endTransaction rolls it back and the error is rethrown wrapped
     * in an Exception.
     */
    public boolean execute() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.error("QueryDelete", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.error("QueryDelete", "table name is empty");
            throw new Exception("table name is empty");
        }
        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            database.beginTransaction();
            doDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.errorException("QueryDelete", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }

    /**
     * With no condition the statement is "DELETE FROM <table> ", which removes every row;
     * arguments are bound only when a clause exists, and the statement is closed even if execution
     * throws.
     */
    protected void doDelete() throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ");
        builder.append(tableName);
        builder.append(" ");
        if (!TextUtils.isEmpty(whereClause)) {
            builder.append(whereClause);
        }
        SQLiteDatabaseWrapper database = db.getDatabase();
        SQLiteStatementWrapper statementWrapper = null;
        try {
            statementWrapper = database.compileStatement(builder.toString());
            if (!TextUtils.isEmpty(whereClause)) {
                statementWrapper.bindArgs(whereArgs, whereTypes);
            }
            statementWrapper.executeUpdateDelete();
        } finally {
            if (statementWrapper != null) {
                statementWrapper.close();
            }
        }
    }

    public QueryDelete setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    /** The name HostCacheDataBase uses for setWhere. */
    public QueryDelete where(QueryWhere where) throws Exception {
        return setWhere(where);
    }

    /** The name HostCacheDataBase uses for andWhere. */
    public QueryDelete and(QueryWhere where) throws Exception {
        return andWhere(where);
    }
}
