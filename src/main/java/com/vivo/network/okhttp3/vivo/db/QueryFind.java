/*
 * Reads rows from one table as a list of RowData maps keyed by column name. queryCursor assembles
 * a SELECT from the column list, whereClause and orderClause and runs it with rawQuery inside a
 * transaction. queryList walks the cursor up to limit rows, converts each column by its SQLite
 * type and closes the cursor afterwards.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.DbCursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description: database query operation.
 */
public class QueryFind {

    protected SQLiteDao db;
    protected String tableName;
    protected String[] columns;
    protected StringBuilder whereClause;
    protected String orderClause;
    protected ArrayList<Object> whereArgs = new ArrayList<>();
    protected ArrayList<Class> whereTypes = new ArrayList<>();
    protected int limit = Integer.MAX_VALUE;

    protected QueryFind(SQLiteDao db) {
        this.db = db;
    }

    /**
     * Returns an open cursor; the caller owns it and closes it, as queryList does with
     * try-with-resources.
     */
    private DbCursorWrapper queryCursor() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.error("QueryFind", "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.error("QueryFind", "table name is empty");
            throw new Exception("table name is empty");
        }
        StringBuilder builder = new StringBuilder();
        if (columns == null || columns.length < 1) {
            builder.append("SELECT * FROM ");
        } else {
            builder.append("SELECT ");
            // Columns are joined with commas, so {"a", "b"} on table t gives "SELECT a,b FROM t".
            for (int i = 0; i < columns.length; i++) {
                builder.append(columns[i]);
                if (i < columns.length - 1) {
                    builder.append(",");
                }
            }
            builder.append(" FROM ");
        }
        builder.append(tableName);
        // whereClause and orderClause are appended with no separator, so each has to start with
        // its own leading space.
        if (!TextUtils.isEmpty(whereClause)) {
            builder.append(whereClause);
        }
        if (!TextUtils.isEmpty(orderClause)) {
            builder.append(orderClause);
        }
        String SQL = builder.toString();
        SQLiteDatabaseWrapper database = db.getDatabase();
        DbCursorWrapper cursor = null;
        try {
            database.beginTransaction();
            cursor = database.rawQuery(SQL, null);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.errorException("QueryFind", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return cursor;
    }

    /**
     * Each row becomes one RowData: INTEGER is stored as Long, FLOAT as Double and TEXT as String,
     * while any other type, such as a blob, is stored as a null value under its key.
     */
    public List<RowData> queryList() throws Exception {
        LinkedList<RowData> linkedList = new LinkedList<>();
        if (columns == null || columns.length < 1) {
            // The default {"*"} produces the same "SELECT * FROM" text that an empty column list
            // would.
            columns = new String[]{"*"};
        }
        try (DbCursorWrapper cursor = queryCursor()) {
            int count = 0;
            // moveToNext runs before the limit check, so with limit 2 and five matching rows the
            // loop reads two rows and stops on the third check.
            while (cursor != null && cursor.moveToNext() && count < limit) {
                RowData rowData = new RowData();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String key = cursor.getColumnName(i);
                    if (cursor.isNull(i)) {
                        // A single null column aborts the whole query, and the error reaches the
                        // caller wrapped in an Exception.
                        throw new Exception("find a column has null value");
                    }
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            rowData.put(key, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            rowData.put(key, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            rowData.put(key, cursor.getString(i));
                            break;
                        default:
                            rowData.put(key, null);
                            break;
                    }
                }
                linkedList.add(rowData);
                count++;
            }
        } catch (Throwable e) {
            LogUtils.errorException("QueryFind", e);
            throw new Exception(e);
        }
        return linkedList;
    }

    public QueryFind setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    /** The name HostCacheDataBase uses for queryList. */
    public List<RowData> execute() throws Exception {
        return queryList();
    }
}
