/*
 * Defines the table and column names of the DAV service database and the helper that creates it.
 * Each account has at most one service row per service kind. Home sets and collections point to
 * their service through serviceID, and each serviceID and URL pair occurs once; DavService relies
 * on this when it matches collections by service and URL.
 */
package com.vivo.email.webdav.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of discovered DAV services, their home sets and their collections. */
public class ServiceDB {
    public static final String DATABASE_NAME = "services.db";

    public static class Services {
        public static final String TABLE = "services";
        public static final String ID = "_id";
        public static final String ACCOUNT_NAME = "accountName";
        public static final String SERVICE = "service";
        public static final String PRINCIPAL = "principal";
    }

    public static class HomeSets {
        public static final String TABLE = "homesets";
        public static final String SERVICE_ID = "serviceID";
        public static final String URL = "url";
    }

    public static class Collections {
        public static final String TABLE = "collections";
        public static final String SERVICE_ID = "serviceID";
        public static final String URL = "url";
        public static final String DISPLAY_NAME = "displayName";
        public static final String DESCRIPTION = "description";
        public static final String READ_ONLY = "readOnly";
        public static final String SYNC = "sync";
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            // Foreign keys are off in SQLite by default, so this setting is what makes ON DELETE
            // CASCADE remove a service's home sets and collections along with it.
            db.setForeignKeyConstraintsEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A second row with the same account name and service breaks the UNIQUE constraint.
            db.execSQL("CREATE TABLE " + Services.TABLE + "("
                    + Services.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Services.ACCOUNT_NAME + " TEXT NOT NULL,"
                    + Services.SERVICE + " TEXT NOT NULL,"
                    + Services.PRINCIPAL + " TEXT,"
                    + "UNIQUE(" + Services.ACCOUNT_NAME + "," + Services.SERVICE + "))");
            db.execSQL("CREATE TABLE " + HomeSets.TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + HomeSets.SERVICE_ID + " INTEGER NOT NULL REFERENCES " + Services.TABLE + " ON DELETE CASCADE,"
                    + HomeSets.URL + " TEXT NOT NULL,"
                    + "UNIQUE(" + HomeSets.SERVICE_ID + "," + HomeSets.URL + "))");
            // READ_ONLY and SYNC are 0/1 flags that default to 0; DavService sets SYNC to 1 on the
            // collections it inserts.
            db.execSQL("CREATE TABLE " + Collections.TABLE + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Collections.SERVICE_ID + " INTEGER NOT NULL REFERENCES " + Services.TABLE + " ON DELETE CASCADE,"
                    + Collections.URL + " TEXT NOT NULL,"
                    + Collections.DISPLAY_NAME + " TEXT,"
                    + Collections.DESCRIPTION + " TEXT,"
                    + Collections.READ_ONLY + " INTEGER NOT NULL DEFAULT 0,"
                    + Collections.SYNC + " INTEGER NOT NULL DEFAULT 0,"
                    + "UNIQUE(" + Collections.SERVICE_ID + "," + Collections.URL + "))");
        }

        /**
         * SQLiteOpenHelper calls this only when VERSION is higher than a stored database's
         * version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
