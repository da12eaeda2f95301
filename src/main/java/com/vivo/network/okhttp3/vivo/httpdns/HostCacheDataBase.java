/*
 * Keeps resolved host addresses in an in-memory map keyed by host and network type, mirrored to an
 * SQLite table so they outlast the process. Reads go only to the map. Writes and deletes update
 * the map at once and the table later, through asynchronous database callbacks. restoreFromDb
 * reloads unexpired rows into the map and deletes expired ones, and a row counter triggers
 * trimming the table back to 400 rows once it reaches 500.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HostCacheDataBase {

    private static volatile HostCacheDataBase instance = null;
    /**
     * Keys have the form host + "^" + networkType, so host "a.com" on type 1 gives "a.com^1";
     * restoreFromDb builds the same form inline.
     */
    private ConcurrentHashMap<String, HostCacheEntry> memoryCache = null;
    /**
     * Approximate row count of the table. It goes up for each insert and each restored row and
     * down for each delete callback, whether or not a row matched. Only trimOldEntries reads it.
     */
    private int cacheSize = 0;

    public HostCacheDataBase() {
        memoryCache = new ConcurrentHashMap<String, HostCacheEntry>();
    }

    /**
     * Creates the shared instance lazily with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static HostCacheDataBase getInstance() {
        if (instance == null) {
            synchronized (HostCacheDataBase.class) {
                if (instance == null) {
                    instance = new HostCacheDataBase();
                }
            }
        }
        return instance;
    }

    private SQLites openDatabase() {
        return SQLites.getInstance(DbHostCache.hostCacheDb, BaseLib.getContext());
    }

    private void runOnDatabase(ValueCallback<SQLites> callback) {
        SQLites.getInstanceAsync(DbHostCache.hostCacheDb, BaseLib.getContext(), callback);
    }

    /**
     * delete by key(host, network_type)
     */
    public void removeEntry(String host, int networkType) {
        // The map entry is cleared at once, so getEntry misses immediately, while the table row
        // goes in a later callback.
        String realKey = buildKey(host, networkType);
        memoryCache.remove(realKey);
        deleteFromDb(host, networkType);
    }

    /**
     * query by host and network_type
     *
     * @return if exists, return the entry, otherwise return null
     */
    public HostCacheEntry getEntry(String host, int networkType) {
        // Reads memory only and does not check expiry; callers such as CustomDns.lookupCache
        // handle that.
        String realKey = buildKey(host, networkType);
        HostCacheEntry hostCacheEntry = memoryCache.get(realKey);
        return hostCacheEntry;
    }

    /**
     * save the entry
     */
    public void putEntry(HostCacheEntry hostCacheEntry) {
        // Entries with no host, no IPs or network type 2 are dropped, with nothing cached in
        // memory or the table.
        if (TextUtils.isEmpty(hostCacheEntry.getHost()) || hostCacheEntry.isEmpty()
                || hostCacheEntry.getNetworkType() == 2) {
            return;
        }
        String realKey = buildKey(hostCacheEntry.getHost(), hostCacheEntry.getNetworkType());
        memoryCache.put(realKey, hostCacheEntry);
        try {
            // IPs are stored in the address column as a JSON array string, which restoreFromDb
            // parses back.
            JSONArray ips = new JSONArray(hostCacheEntry.getIps());
            insertToDb(hostCacheEntry.getHost(), hostCacheEntry.getNetworkType(), ips.toString(), hostCacheEntry.getExpireTime());
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * The ttl column holds the absolute expiry time in milliseconds, not a duration. The insert
     * runs when the asynchronous database handle arrives, and a null handle or any failure is only
     * logged.
     */
    public void insertToDb(final String host, final int networkType, final String ips,
                           final long expireTime) {
        runOnDatabase(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.debug("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqLites.insert("NetworkSDK_host_cache").put("host", host)
                            .put("conn_type", networkType).put("address", ips)
                            .put("ttl", expireTime).commit();
                    cacheSize++;
                    // 保持400条缓存
                    trimOldEntries(sqLites);
                } catch (Exception e) {
                      LogUtils.debug("HostCacheDataBase", "exception" + e.toString());
                }

            }
        });
    }

    public void deleteFromDb(final String host, final int networkType) {
        runOnDatabase(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.debug("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqLites.delete("NetworkSDK_host_cache").where(QueryWhere.equal("host", host))
                            .and(QueryWhere.equal("conn_type", networkType)).execute();
                    cacheSize--;
                } catch (Exception e) {
                      LogUtils.error("HostCacheDataBase", "deleteHostCache failed " + e.toString());
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. Rows with ttl at or before now are deleted
     * asynchronously, and the rest are loaded into memory. An exception, such as a malformed
     * address string, stops the loop, so the remaining rows are not loaded.
     */
    public void restoreFromDb() {
        SQLites sqlites = openDatabase();
        if (sqlites == null) {
              LogUtils.debug("HostCacheDataBase", "sqlites is null");
            return;
        }
        try {
            long currentTime = System.currentTimeMillis();
            List<RowData> resultSet = sqlites.find("NetworkSDK_host_cache").execute();
            String db_host = "";
            int db_conn_type = 0;
            long db_ttl = 0;
            for (RowData rowData : resultSet) {
                db_host = rowData.getString("host");
                db_conn_type = rowData.getInt("conn_type");
                db_ttl = rowData.getLong("ttl");
                if (db_ttl <= currentTime) {
                    deleteFromDb(db_host, db_conn_type);
                } else {
                    String ips = rowData.getString("address");
                    JSONArray jsonArray = new JSONArray(ips);
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                    String[] ipAddrs = list.toArray(new String[list.size()]);
                    HostCacheEntry hostCacheEntry = new HostCacheEntry(db_host, db_conn_type, ipAddrs, db_ttl);
                    String realKey = db_host + "^" + db_conn_type;
                    memoryCache.put(realKey, hostCacheEntry);
                    cacheSize++;
                }
            }

            // 保持400条缓存
            trimOldEntries(sqlites);

        } catch (Exception e) {
              LogUtils.debug("HostCacheDataBase", "restoreHostCacheDataToMemory failed" + e.toString());
        }

    }

    //delete from DB
    private void trimOldEntries(SQLites sqlite) {
        // Waits until the counter reaches 500, then keeps the 400 rows with the largest ttl. The
        // subquery with LIMIT -1 OFFSET 400 returns every ttl after the first 400 in descending
        // order, so with 500 rows the 100 soonest-expiring ones are deleted. The memory map is not
        // trimmed.
        if (cacheSize < 500) {
            return;
        }

        if (sqlite == null) {
            return;
        }

        try {
            sqlite.getHelper().getDatabase().execSql("DELETE FROM NetworkSDK_host_cache WHERE ttl IN (SELECT ttl FROM NetworkSDK_host_cache ORDER BY ttl DESC  LIMIT -1 OFFSET 400) ");
            cacheSize = 400;
        } catch (Exception e) {
            LogUtils.info("HostCacheDataBase", "deleteOlderHostCacheEntries failed " + e.toString());
        }
    }

    private String buildKey(String strHost, int networkType) {
        return strHost + "^" + networkType;
    }
}
