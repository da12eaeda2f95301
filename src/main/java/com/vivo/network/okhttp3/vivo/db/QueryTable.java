/*
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement from column definitions added one at a
 * time. addColumn turns a Java type and Flags bits into a column definition string, and records in
 * primaryKey whether a column already declares the primary key. create joins the definitions, an
 * optional separate primaryKey clause and any constraints, then executes the result in a
 * transaction. Because of IF NOT EXISTS, an existing table with the same name is left unchanged
 * even if its columns differ.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/**
 * @description: Database table operation.
 */
public class QueryTable {

    protected SQLiteDao db;
    protected String tableName;
    protected ArrayList<String> columns = new ArrayList<>();
    protected ArrayList<String> constraints = new ArrayList<>();
    protected String primaryKey;

    protected QueryTable(SQLiteDao db) {
        this.db = db;
    }

    public QueryTable addColumn(String column, Class objType) throws Exception {
        // Adds a column with no flags, so it is nullable and is not a key.
        return addColumn(column, objType, 0);
    }

    /**
     * int, long and boolean map to INTEGER, float and double to DOUBLE and String to VARCHAR;
     * other types throw, and AUTOINCREMENT is rejected on DOUBLE and VARCHAR.
     */
    public QueryTable addColumn(String column, Class objType, @Flags.Property int properties) throws Exception {
        StringBuilder builder = new StringBuilder(column);
        if (int.class.equals(objType) || Integer.class.equals(objType)
                || long.class.equals(objType) || Long.class.equals(objType)
                || boolean.class.equals(objType) || Boolean.class.equals(objType)) {
            builder.append(" INTEGER");
        } else if (float.class.equals(objType) || Float.class.equals(objType)
                || double.class.equals(objType) || Double.class.equals(objType)) {
            builder.append(" DOUBLE");
            if (Flags.isAutoIncrement(properties)) {
                LogUtils.error("QueryTable", "double column not support auto-increment");
                throw new Exception("double column not support auto-increment");
            }
        } else if (String.class.equals(objType)) {
            builder.append(" VARCHAR");
            if (Flags.isAutoIncrement(properties)) {
                LogUtils.error("QueryTable", "string column not support auto-increment");
                throw new Exception("string column not support auto-increment");
            }
        } else {
            String error = "unknown type obj " + objType;
            LogUtils.error("QueryTable", error);
            throw new Exception(error);
        }

        // Flag clauses follow a fixed order, so ("id", Long.class, PRIMARY_KEY | AUTOINCREMENT)
        // yields "id INTEGER PRIMARY KEY  AUTOINCREMENT ".
        if (Flags.isNotNull(properties)) {
            builder.append(" NOT NULL ");
        }
        if (Flags.isPrimaryKey(properties)) {
            builder.append(" PRIMARY KEY ");
            // marks the primary key as declared on the column, so create() appends no separate one
            primaryKey = "primary_setted";
        }
        if (Flags.isAutoIncrement(properties)) {
            builder.append(" AUTOINCREMENT ");
        }
        columns.add(builder.toString());
        return this;
    }

    /**
     * Requires an open database, a table name and at least one column; errors roll back the
     * transaction and are rethrown wrapped in an Exception.
     */
    public boolean create() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.error("QueryTable", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.error("QueryTable", "table name is empty");
            throw new Exception("table name is empty");
        }

        if (columns == null || columns.size() < 1) {
            LogUtils.error("QueryTable", "table columns is empty");
            throw new Exception("table columns is empty");
        }
        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(tableName);
            builder.append(" (");
            // Columns ["id INTEGER", "name VARCHAR"] on table t with no key clause and no
            // constraints give "CREATE TABLE IF NOT EXISTS t (id INTEGER,name VARCHAR);".
            for (int i = 0; i < columns.size(); i++) {
                builder.append(columns.get(i));
                if (i < columns.size() - 1) {
                    builder.append(",");
                }
            }
            // A separate primaryKey clause is appended only when it is set to something other than
            // the "primary_setted" marker; without one, a comma is added only if constraints
            // follow.
            if (!TextUtils.isEmpty(primaryKey) && !TextUtils.equals(primaryKey, "primary_setted")) {
                builder.append(", ");
                builder.append(primaryKey);
                builder.append(" ");
            } else if (constraints.size() > 0) {
                builder.append(", ");
            }
            for (int i = 0; i < constraints.size(); i++) {
                builder.append(constraints.get(i));
                if (i < constraints.size() - 1) {
                    builder.append(",");
                }
            }
            builder.append(");");
            database.beginTransaction();
            database.execSQL(builder.toString());
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.errorException("QueryTable", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }

    public QueryTable setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }


    /** The name DbHostCache uses for addColumn. */
    public QueryTable column(String column, Class objType) throws Exception {
        return addColumn(column, objType);
    }
}
