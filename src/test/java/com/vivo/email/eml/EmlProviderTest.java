package com.vivo.email.eml;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A saved .eml record goes into EmlProvider's database and is answered by a query on its file name. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmlProviderTest {
    @Test
    public void recordIsQueriedByFileName() {
        Robolectric.setupContentProvider(EmlProvider.class, "com.vivo.email.eml.provider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("file_name", "Hello.eml");
        values.put("subject", "Hello");
        values.put("time_stamp", 1700000000000L);
        resolver.insert(EMLUri.INSTANCE.getBase(), values);

        try (Cursor c = resolver.query(Uri.withAppendedPath(EMLUri.INSTANCE.getBase(), "Hello.eml"),
                new String[]{"_id", "file_name", "subject", "time_stamp"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hello", c.getString(2));
            assertEquals(1700000000000L, c.getLong(3));
        }
    }
}
