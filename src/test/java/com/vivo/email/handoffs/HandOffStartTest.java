package com.vivo.email.handoffs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.android.email.EmailApplication;
import com.vivo.handoff.appsdk.tools.HandOffSettingTools;
import com.vivo.vsync.sdk.DeviceLinkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start watches the phone's hand-off setting for this app: once it is on, the hand-off and device link SDKs are
 * set up for the app's hand-off service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class HandOffStartTest {

    /** The phone's hand-off settings, as its system provider answers with hand-off on for an app. */
    public static class HandOffOn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{HandOffSettingTools.COLUMN_ENABLE});
            cursor.addRow(new Object[]{HandOffSettingTools.STATE_ENABLED});
            Bundle extras = new Bundle();
            extras.putBoolean(HandOffSettingTools.KEY_CONNECT_BASE_PERMISSION, true);
            extras.putBoolean(HandOffSettingTools.KEY_PARENT_ENABLE, true);
            cursor.setExtras(extras);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void handOffIsSetUpOnceThePhoneAllowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri appSetting = Uri.parse(HandOffSettingTools.APP_SETTING_URI + "/40001");
        // the start found hand-off off, and watches the setting
        for (int i = 0; i < 100 && shadowOf(app.getContentResolver()).getContentObservers(appSetting).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertNull(DeviceLinkManager.getInstance().getApplication());

        Robolectric.setupContentProvider(HandOffOn.class, HandOffSettingTools.PROVIDER_AUTHORITY);
        app.getContentResolver().notifyChange(appSetting, null);
        for (int i = 0; i < 100 && DeviceLinkManager.getInstance().getApplication() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(app, DeviceLinkManager.getInstance().getApplication());
    }
}
