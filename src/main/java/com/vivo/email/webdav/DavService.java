/*
 * Refreshes, as a started service, the collections of services stored in ServiceDB. onStartCommand
 * hands each refresh request to its own thread and stops that start once the thread ends; any
 * other start stops at once. refreshCollections reads the service's account and home sets from the
 * database, builds credentials from the mail account through CardDavSettings, lists each home set
 * with DavResourceFinder and writes the collections back.
 */
package com.vivo.email.webdav;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.android.mail.utils.EmailLog;
import com.vivo.email.webdav.model.CollectionInfo;
import com.vivo.email.webdav.model.ServiceDB;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stored DAV services up to date. "refreshCollections" with the extra "davServiceID"
 * lists the collections of that service's home sets again and stores them.
 */
public class DavService extends Service {
    private static final String TAG = "DavService";
    public static final String ACTION_REFRESH_COLLECTIONS = "refreshCollections";
    public static final String EXTRA_DAV_SERVICE_ID = "davServiceID";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_REFRESH_COLLECTIONS.equals(intent.getAction())) {
            // A missing extra gives -1, which matches no row, so the refresh returns without doing
            // anything.
            final long serviceId = intent.getLongExtra(EXTRA_DAV_SERVICE_ID, -1);
            new Thread(() -> {
                refreshCollections(serviceId);
                // stopSelf with this startId stops the service only when no later start is still
                // pending.
                stopSelf(startId);
            }, TAG).start();
        } else {
            stopSelf(startId);
        }
        // The service is not restarted after being killed, so an unfinished refresh is lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void refreshCollections(long serviceId) {
        // The database closes when the refresh ends, whether it returns early, finishes or throws.
        try (SQLiteDatabase db = new ServiceDB.OpenHelper(getApplicationContext()).getWritableDatabase()) {
            String accountName = null;
            String[] args = {String.valueOf(serviceId)};
            try (Cursor c = db.query(ServiceDB.Services.TABLE, new String[] {ServiceDB.Services.ACCOUNT_NAME},
                    ServiceDB.Services.ID + "=?", args, null, null, null)) {
                if (c.moveToFirst()) {
                    accountName = c.getString(0);
                }
            }
            if (accountName == null) {
                return;
            }
            List<URI> homeSets = new ArrayList<>();
            try (Cursor c = db.query(ServiceDB.HomeSets.TABLE, new String[] {ServiceDB.HomeSets.URL},
                    ServiceDB.HomeSets.SERVICE_ID + "=?", args, null, null, null)) {
                while (c.moveToNext()) {
                    homeSets.add(URI.create(c.getString(0)));
                }
            }
            // Throws when the mail account is gone; the catch below logs it before anything is
            // written.
            CardDavSettings settings = new CardDavSettings(this,
                    new android.accounts.Account(accountName, "com.vivo.email"));
            // No start URI is needed here, because listCollections uses only the credentials.
            DavResourceFinder finder = new DavResourceFinder(this,
                    new LoginCredentials(null, settings.getUserName(), settings.getPassword()));
            for (URI homeSet : homeSets) {
                for (CollectionInfo collection : finder.listCollections(homeSet)) {
                    ContentValues values = collection.toContentValues();
                    values.put(ServiceDB.Collections.SERVICE_ID, serviceId);
                    // Updating the row with the same service and URL first lets an existing row
                    // keep its sync flag.
                    int updated = db.update(ServiceDB.Collections.TABLE, values,
                            ServiceDB.Collections.SERVICE_ID + "=? AND " + ServiceDB.Collections.URL + "=?",
                            new String[] {String.valueOf(serviceId), values.getAsString(ServiceDB.Collections.URL)});
                    if (updated == 0) {
                        // Only newly found collections are marked for sync.
                        values.put(ServiceDB.Collections.SYNC, 1);
                        db.insertWithOnConflict(ServiceDB.Collections.TABLE, null, values,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
        } catch (Exception e) {
            // A home set that fails to list ends the refresh; rows written before it stay, and the
            // home sets after it are skipped.
            EmailLog.warn(TAG, "refreshing collections of service " + serviceId + " failed: " + e);
        }
    }
}
