/*
 * Inserts one row into the table named by setTableName from column and value pairs collected by
 * putValue. The two lists stay index-aligned, and doInsert turns them into a parameterised INSERT,
 * picking a binding type for each value from its runtime class. insert checks the lists and runs
 * doInsert in a transaction, so the calls go setTableName, putValue for each column, then insert.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/**
 * @description: Database insert operation.
 */
public class QueryInsert {

    protected SQLiteDao db;
    protected String tableName;
    protected ArrayList<String> columns = new ArrayList<>();
    protected ArrayList<Object> values = new ArrayList<>();

    protected QueryInsert(SQLiteDao db) {
        this.db = db;
    }

    /**
     * Rejects a column name already added, compared with equals, so names differing only in case
     * both pass; the value goes at the same index as its column.
     */
    public QueryInsert putValue(String column, Object obj) throws Exception {
        if (columns.contains(column)) {
            String error = "insert duplicate column " + column;
            LogUtils.error("QueryInsert", error);
            throw new Exception(error);
        }
        columns.add(column);
        values.add(obj);
        return this;
    }


    /**
     * For put("id", 5) and put("name", "x") on table t the SQL is "INSERT INTO t (id,name) VALUES
     * (?,?)" with types [Integer, String].
     */
    protected boolean doInsert() throws Exception {
        ArrayList<Class> valueTypes = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(tableName);
        builder.append(" ");
        builder.append("(");
        for (int i = 0; i < columns.size(); i++) {
            builder.append(columns.get(i));
            if (i < columns.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        builder.append(" VALUES ");
        builder.append("(");
        for (int i = 0; i < values.size(); i++) {
            builder.append("?");
            if (i < values.size() - 1) {
                builder.append(",");
            }
            Object value = values.get(i);
            // A null value is treated as String, and Integer, Float, Double, Long and Boolean each
            // map to their own class.
            if (value == null || String.class.isInstance(value)) {
                valueTypes.add(String.class);
            } else if (Integer.class.isInstance(value) || int.class.isInstance(value)) {
                valueTypes.add(Integer.class);
            } else if (Float.class.isInstance(value) || float.class.isInstance(value)) {
                valueTypes.add(Float.class);
            } else if (Double.class.isInstance(value) || double.class.isInstance(value)) {
                valueTypes.add(Double.class);
            } else if (Long.class.isInstance(value) || long.class.isInstance(value)) {
                valueTypes.add(Long.class);
            } else if (Boolean.class.isInstance(value) || boolean.class.isInstance(value)) {
                valueTypes.add(Boolean.class);
            } else {
                // Any other class, such as a byte array, throws before a statement is compiled,
                // and the transaction in insert rolls back.
                String error = "unknown type obj " + value;
                LogUtils.error("QueryInsert", error);
                throw new Exception(error);
            }
        }
        builder.append(")");
        SQLiteDatabaseWrapper database = db.getDatabase();
        SQLiteStatementWrapper statementWrapper = null;
        try {
            statementWrapper = database.compileStatement(builder.toString());
            statementWrapper.bindArgs(values, valueTypes);
            statementWrapper.executeInsert();
        } finally {
            if (statementWrapper != null) {
                statementWrapper.close();
            }
        }
        return true;
    }



    /**
     * Requires an open database and at least one column with a value for each; on any failure
     * inside the transaction nothing is committed and the error is rethrown wrapped in an
     * Exception.
     */
    public boolean insert() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.error("QueryInsert", "db is closed");
            throw new Exception("db is closed");
        }
        if (columns == null || values == null || columns.size() < 1 || columns.size() != values.size()) {
            LogUtils.error("QueryInsert", "insert columns/values size not equals");
            throw new Exception("insert columns/values size not equals");
        }
        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            database.beginTransaction();
            doInsert();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.errorException("QueryInsert", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }

    public QueryInsert setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    /** The name HostCacheDataBase uses for putValue. */
    public QueryInsert put(String column, Object obj) throws Exception {
        return putValue(column, obj);
    }

    /** The name HostCacheDataBase uses for insert. */
    public boolean commit() throws Exception {
        return insert();
    }
}
