/*
 * Hands out one SQLites per database name, each wrapping a SQLiteDao, and starts query objects
 * bound to that dao. getInstance checks a name-keyed cache under a single lock and builds a fresh
 * dao when none is cached or the cached one is closed. getInstanceAsync does the same on the
 * shared worker thread.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SQLites {

    private static final Object LOCK = new Object();
    private static final Cache CACHE = new Cache();

    public static SQLites getInstance(SQLiteBuilder builder, Context context){
        // The lock makes lookup and creation atomic, so two callers asking for the same name do
        // not each open a dao. An empty name is never cached, so each such call opens a new dao.
        synchronized (LOCK){
            SQLites sqLites = CACHE.get(builder.getDbName());
            if(sqLites == null || sqLites.isClosed()){
                sqLites = new SQLites(new SQLiteDao(builder, context));
                CACHE.put(builder.getDbName(), sqLites);
            }
            return sqLites;
        }
    }

    /**
     * The callback runs on the worker thread, not the caller's thread. A null callback still
     * creates or reuses the instance.
     */
    public static void getInstanceAsync(final SQLiteBuilder builder, final Context context, final ValueCallback<SQLites> valueCallback){
        ThreadUtilsEx.postToWorker(ThreadUtilsEx.createNamedRunnable("SQLites", new Runnable() {
            @Override
            public void run() {
                final SQLites sqLites = SQLites.getInstance(builder, context);
                if(valueCallback != null){
                    valueCallback.onReceiveValue(sqLites);
                }
            }
        }));
    }

    /**
     * Empty names and null instances are ignored on both get and put.
     */
    private static class Cache {

        private Map<String, SQLites> map = new ConcurrentHashMap<>();

        private SQLites get(String dbName){
            if(TextUtils.isEmpty(dbName)){
                return null;
            }
            else{
                return map.get(dbName);
            }
        }

        private void put(String dbName, SQLites sqLites){
            if(TextUtils.isEmpty(dbName) || sqLites == null){
                return;
            }
            map.put(dbName, sqLites);
        }
    }

    private SQLiteDao dao;

    public SQLites(SQLiteDao dao){
        this.dao = dao;
    }

    /**
     * Each query method first checks the closed state and a non-empty table name, throwing a
     * logged Exception if either fails. It then returns a new query object that shares this
     * instance's dao.
     */
    public QueryTable table(String tableName) throws Exception {
        if(isClosed()){
            String error = "SQLites is closed";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        if(TextUtils.isEmpty(tableName)){
            String error = "table name is empty";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        return new QueryTable(getDao()).setTableName(tableName);
    }

    public QueryInsert insert(String tableName) throws Exception{
        if(isClosed()){
            String error = "SQLites is closed";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        if(TextUtils.isEmpty(tableName)){
            String error = "table name is empty";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        return new QueryInsert(getDao()).setTableName(tableName);
    }

    public QueryFind find(String tableName) throws Exception{
        if(isClosed()){
            String error = "SQLites is closed";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        if(TextUtils.isEmpty(tableName)){
            String error = "table name is empty";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        return new QueryFind(getDao()).setTableName(tableName);
    }

    public QueryDelete delete(String tableName) throws Exception{
        if(isClosed()){
            String error = "SQLites is closed";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        if(TextUtils.isEmpty(tableName)){
            String error = "table name is empty";
            LogUtils.error("SQLites", error);
            throw new Exception(error);
        }
        return new QueryDelete(getDao()).setTableName(tableName);
    }

    public SQLiteDao getDao(){
        return dao;
    }

    /**
     * True once the dao is closed, which makes getInstance replace this instance in the cache on
     * its next call.
     */
    public boolean isClosed(){
        return dao == null || dao.isClosed();
    }

    /** The name HostCacheDataBase uses for getDao. */
    public SQLiteDao getHelper() {
        return getDao();
    }
}
