/*
 * Declares the SQLite database that holds the host cache. A builder supplies the database name,
 * version 1 and a callback, and the callback manages the database's single table. On error the
 * database is deleted, and after setup the NetworkSDK_host_cache table is created. The upgrade and
 * downgrade handlers both reset the database instead of migrating it, so stored rows are not
 * carried across versions. Failures during reset and table creation are logged and not thrown.
 */
package com.vivo.network.okhttp3.vivo.db.constant;

import com.vivo.network.okhttp3.vivo.db.SQLiteBuilder;
import com.vivo.network.okhttp3.vivo.db.SQLiteDao;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProcessInfo;

public class DbHostCache {


    public static final SQLiteBuilder hostCacheDb = new SQLiteBuilder() {

        @Override
        public String getDbName() {
            // The bare file name is passed through ProcessInfo.withProcessSuffix before use, so
            // other code should take the name from here rather than hard-coding "host_cache.db".
            return ProcessInfo.getInstance().withProcessSuffix("host_cache.db");
        }

        @Override
        public int getVersion() {
            return 1;
        }

        Callback callback = new Callback() {
            @Override
            public void onError(SQLiteDao db, Throwable throwable) {
                if (null != db) {
                    db.deleteDatabase();
                }
            }

            @Override
            public void onFinal(SQLiteDao db) {
                if (null != db) {
                    // createTable is private to TABLES but can be called here because both are
                    // nested inside DbHostCache; nothing is created when db is null.
                    TABLES.createTable(new SQLites(db));
                }
            }

            @Override
            public void onUpgrade(SQLiteDao db, int oldVersion, int newVersion) {
                if (null != db) {
                    try {
                        LogUtils.error("DbNetCache", "db.dropAllTables()");
                        // Resetting discards the existing rows; any exception is only logged, so
                        // this handler never throws.
                        db.resetDatabase();
                    } catch (Exception e) {
                        LogUtils.warnException("DbNetCache", e);
                    }
                }
            }

            @Override
            public void onDowngrade(SQLiteDao db, int oldVersion, int newVersion) {
                if (null != db) {
                    try {
                        db.resetDatabase();
                    } catch (Exception e) {
                        LogUtils.warnException("DbNetCache", e);
                    }
                }
            }
        };

        @Override
        public Callback getCallback() {
            return callback;
        }
    };

    public static class TABLES {
        /**
         * Creates four columns: host (text), conn_type (integer), address (text) and ttl (long). A
         * null SQLites is ignored, and creation errors are only logged, so callers cannot tell
         * whether the table exists.
         */
        private static void createTable(SQLites sqlite) {
            if (sqlite == null) return;

            try {
                sqlite.table("NetworkSDK_host_cache")
                        .column("host", String.class)
                        .column("conn_type", Integer.class)
                        .column("address", String.class)
                        .column("ttl", Long.class)
                        .create();
            } catch (Exception e) {
                LogUtils.warnException("DbNetCache", e);
            }
        }
    }

}
