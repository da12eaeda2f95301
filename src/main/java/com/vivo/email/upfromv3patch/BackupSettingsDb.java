/*
 * Copies each account's settings from a local "account" table into the provider's account rows
 * matched by email address, remapping two syncInterval values on the way.
 */
package com.vivo.email.upfromv3patch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class BackupSettingsDb extends BackupAble {
    /**
     * emailAddress is read only to pick the target provider row; the other three columns are
     * copied.
     */
    private static final String[] ACCOUNT_COLUMNS = new String[]{"emailAddress",
        "syncLookback", "senderName", "syncInterval"};

    public BackupSettingsDb(Context context) {
        super(context);
    }

    /**
     * Leaves emailAddress out so the update never rewrites the matching column. syncInterval -5
     * becomes -2 and 360 becomes 60; any other value, such as 15, passes through unchanged.
     */
    private ContentValues buildAccountValues(Cursor cursor) {
        ContentValues cv = new ContentValues();
        cv.put("syncLookback", cursor.getString(cursor.getColumnIndex("syncLookback")));
        cv.put("senderName", cursor.getString(cursor.getColumnIndex("senderName")));
        int syncInterval = cursor.getInt(cursor.getColumnIndex("syncInterval"));
        if (syncInterval == -5) {
            syncInterval = -2;
        } else if (syncInterval == 360) {
            syncInterval = 60;
        }
        cv.put("syncInterval", syncInterval);
        return cv;
    }

    /**
     * Each local account row is pushed to the provider account whose emailAddress matches. If an
     * exception occurs partway, the rows already updated stay updated and the exception goes to
     * logError.
     */
    public void updateAccountSettings(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("account", ACCOUNT_COLUMNS, null, null, null, null,
                "_id");
            // An empty account table updates nothing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues cv = buildAccountValues(cursor);
                    String emailAddress = cursor.getString(cursor.getColumnIndex("emailAddress"));
                    // If no provider row has this address, nothing changes. If two local rows
                    // share an address, the later row's values win.
                    getContext().getContentResolver().update(Uri.parse("content://com.vivo.email.provider/account"), cv, "emailAddress=?", new String[]{emailAddress});
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
