/*
 * Opens a SQLite database from a SQLiteBuilder and owns the connection behind a
 * SQLiteDatabaseWrapper. The constructor opens the database at once, compares the file's stored
 * version with the builder's, and reports through the builder's Callback. From then on getDatabase
 * hands out the wrapper, resetDatabase drops user tables in one transaction, and deleteDatabase
 * removes the file. close clears the wrapper, builder and context together, and isClosed and the
 * SQLites cache use that state to decide that a new instance is needed.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.DbCursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.io.File;

public class SQLiteDao implements Closeable {


    protected Context context;
    protected SQLiteBuilder builder;
    protected SQLiteDatabaseWrapper database;

    protected SQLiteDao(SQLiteBuilder builder, Context context){
        // The application context is kept rather than the caller's. It must be set before
        // openDatabase runs, because that method reads this.context.
        this.context = context == null ? null : context.getApplicationContext();
        this.builder = builder;
        this.database = this.openDatabase(builder);
    }

    /**
     * Mirrors how openDatabase chose the location: the context's database store when no directory
     * is set, otherwise the file in that directory. Returns false for an empty name, a missing
     * file, a closed instance or any thrown error.
     */
    public boolean deleteDatabase(){
        if(builder == null || context == null){
            return false;
        }
        try {
            if (!TextUtils.isEmpty(builder.getDbName())) {
                if (builder.getDirectory() == null) {
                    return context.deleteDatabase(builder.getDbName());
                } else {
                    File file = new File(builder.getDirectory(), builder.getDbName());
                    if (file.exists()) {
                        return SQLiteDatabase.deleteDatabase(file);
                    }
                }
            }
        }catch(Throwable e){
            LogUtils.errorException("SQLiteDao", e);
        }
        return false;
    }

    @Override
    public void close(){
        if(database == null){
            return;
        }
        try{
            database.close();
        }catch(Throwable e){
            LogUtils.errorException("SQLiteDao", e);
        }
        // Fields are cleared even if closing threw, so the instance reports closed either way.
        database = null;
        builder = null;
        context = null;
    }

    public boolean isClosed(){
        return database == null || builder == null || context == null;
    }

    public void resetDatabase() throws Exception{
        if(database == null){
            String error = "database is null";
            LogUtils.error("SQLiteDao", error);
            throw new Exception(error);
        }
        try{
            // Without setTransactionSuccessful, endTransaction rolls the drops back, so a failure
            // leaves every table in place before the wrapped Exception reaches the caller.
            database.beginTransaction();
            dropAllTables(database);
            database.setTransactionSuccessful();
        }catch(Throwable e){
            LogUtils.errorException("SQLiteDao", e);
            throw new Exception(e);
        }finally{
            if(database != null && database.inTransaction()){
                database.endTransaction();
            }
        }
    }

    protected void dropAllTables(SQLiteDatabaseWrapper database) throws Exception {
        try {
            DbCursorWrapper cursor = database
                    .rawQuery("select name from sqlite_master where type = 'table'", null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String tableName = cursor.getString(0);
                        // android_metadata and sqlite_sequence are internal SQLite and Android
                        // tables, and they are kept.
                        if ("android_metadata".equals(tableName) || "sqlite_sequence".equals(tableName)) {
                            continue;
                        }
                        database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                } finally {
                    cursor.close();
                }
            }
        }catch (Throwable e){
            LogUtils.errorException("SQLiteDao", e);
            throw new Exception(e);
        }
    }

    public SQLiteDatabaseWrapper getDatabase() {
        // Never returns null: a closed dao yields a wrapper around a null database.
        return database == null ? new SQLiteDatabaseWrapper(null) : database;
    }

    protected SQLiteDatabaseWrapper openDatabase(SQLiteBuilder builder){
        if(builder == null || this.context == null){
            LogUtils.error("SQLiteDao", "builder or context is null");
            return new SQLiteDatabaseWrapper(null);
        }
        try{
            SQLiteDatabase db = null;
            if(builder.getDirectory() != null){
                File file = new File(builder.getDirectory(),
                        builder.getDbName());
                if (!file.exists()) {
                    // Parent directories are made so that opening with CREATE_IF_NECESSARY can
                    // create the file inside a new folder.
                    file.getParentFile().mkdirs();
                }
                db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            else{
                db = this.context.openOrCreateDatabase(builder.getDbName(), Context.MODE_NO_LOCALIZED_COLLATORS, null);
            }
            // Stored in the field before any callback runs, so a callback that calls getDatabase
            // on this dao gets the open connection.
            database = new SQLiteDatabaseWrapper(db);
            int version = db.getVersion();
            int newVersion = builder.getVersion();
            if (version != newVersion) {
                // The new version is written before the callback runs; for example, stored 1 and
                // builder 3 sets 3 and then calls onUpgrade(this, 1, 3).
                db.setVersion(newVersion);
                if(builder.getCallback() != null) {
                    if (version < newVersion) {
                        builder.getCallback().onUpgrade(this, version, newVersion);
                    } else {
                        builder.getCallback().onDowngrade(this, version, newVersion);
                    }
                }
            }
        }catch(Throwable e){
            LogUtils.errorException("SQLiteDao", e);
            // If opening failed, callers still get an empty wrapper. onError receives the cause,
            // and this block also catches exceptions thrown from onUpgrade or onDowngrade.
            if(database == null){
                database = new SQLiteDatabaseWrapper(null);
            }
            if(builder.getCallback() != null) {
                builder.getCallback().onError(this, e);
            }
        }finally{
            if(database == null){
                database = new SQLiteDatabaseWrapper(null);
            }
            // onFinal runs after success or failure, following any upgrade, downgrade or error
            // callback.
            if(builder.getCallback() != null){
                builder.getCallback().onFinal(this);
            }
        }
        return database;
    }
}
