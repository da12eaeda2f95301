/*
 * Configuration that SQLiteDao reads when opening a database: the file name, the target schema
 * version, an optional directory and a Callback for lifecycle events. DEFAULT and DEFAULT_CALLBACK
 * are fallbacks that only log; DEFAULT returns an empty name and version 0.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.File;

public abstract class SQLiteBuilder{

    public abstract String getDbName();
    public abstract Callback getCallback();
    public abstract int getVersion();
    /**
     * Null means the context's default database location. A directory makes SQLiteDao open the
     * named file inside it, creating parent folders first.
     */
    public File getDirectory(){
        return null;
    }

    public static final SQLiteBuilder DEFAULT = new SQLiteBuilder() {
        @Override
        public String getDbName() {
            LogUtils.error("SQLiteBuilder", "getDbname error cause of null-obj");
            return "";
        }

        @Override
        public Callback getCallback() {
            LogUtils.error("SQLiteBuilder", "getCallback error cause of null-obj");
            return DEFAULT_CALLBACK;
        }

        @Override
        public int getVersion() {
            LogUtils.error("SQLiteBuilder", "getVersion error cause of null-obj");
            return 0;
        }
    };

    /**
     * SQLiteDao calls onUpgrade or onDowngrade when the stored version differs, onError on a
     * failure while opening, and then onFinal once opening has been attempted with a non-null
     * builder and context.
     */
    public interface Callback{
        void onFinal(SQLiteDao dao);
        void onError(SQLiteDao dao, Throwable throwable);
        void onDowngrade(SQLiteDao dao, int version, int newVersion);
        void onUpgrade(SQLiteDao dao, int version, int newVersion);
    }

    private static Callback DEFAULT_CALLBACK = new Callback() {
        @Override
        public void onFinal(SQLiteDao dao) {
            LogUtils.error("SQLiteBuilder", "onFinal error cause of null-obj");
        }

        @Override
        public void onError(SQLiteDao dao, Throwable throwable) {
            LogUtils.error("SQLiteBuilder", "onError error cause of null-obj");
        }

        @Override
        public void onDowngrade(SQLiteDao dao, int version, int newVersion) {
            LogUtils.error("SQLiteBuilder", "onDowngrade error cause of null-obj");
        }

        @Override
        public void onUpgrade(SQLiteDao dao, int version, int newVersion) {
            LogUtils.error("SQLiteBuilder", "onUpgrade error cause of null-obj");
        }
    };
}
