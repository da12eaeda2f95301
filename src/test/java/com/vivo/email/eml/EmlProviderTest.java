/*
 * Two tests register EmlProvider and then reach it only through the application's ContentResolver.
 * Every insert, query and delete therefore passes through the provider's uri handling. The first
 * test stores one record and reads it back through a path segment. The second stores two records
 * and checks that a delete on an id uri also applies its selection.
 */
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

/** A saved .eml record goes into EmlProvider's database, is answered by a query on its file name and deleted alone by its own uri. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmlProviderTest {
    @Test
    public void recordIsQueriedByFileName() {
        // Registers the provider under this authority. The test relies on EMLUri's base uri using
        // the same authority, so the resolver calls below reach this provider.
        Robolectric.setupContentProvider(EmlProvider.class, "com.vivo.email.eml.provider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("file_name", "Hello.eml");
        values.put("subject", "Hello");
        values.put("time_stamp", 1700000000000L);
        // Only file_name, subject and time_stamp are given; _id is left for the provider to
        // assign.
        resolver.insert(EMLUri.INSTANCE.getBase(), values);

        // The file name goes in as the last path segment, not as a selection, so a match proves
        // the provider reads that segment as a file_name lookup. The projection fixes the column
        // indexes (0 _id, 1 file_name, 2 subject, 3 time_stamp) that getString(2) and getLong(3)
        // rely on.
        try (Cursor c = resolver.query(Uri.withAppendedPath(EMLUri.INSTANCE.getBase(), "Hello.eml"),
                new String[]{"_id", "file_name", "subject", "time_stamp"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hello", c.getString(2));
            assertEquals(1700000000000L, c.getLong(3));
        }
    }

    @Test
    public void deleteOfOneRowKeepsTheOthers() {
        Robolectric.setupContentProvider(EmlProvider.class, "com.vivo.email.eml.provider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String name : new String[]{"Hello.eml", "invoice.eml"}) {
            ContentValues values = new ContentValues();
            values.put("file_name", name);
            resolver.insert(EMLUri.INSTANCE.getBase(), values);
        }
        // The segment "1" targets the first row inserted (Hello.eml), relying on ids starting at 1
        // in the fresh database.
        Uri first = Uri.withAppendedPath(EMLUri.INSTANCE.getBase(), "1");

        // row 1 is not the invoice: nothing matches both
        assertEquals(0, resolver.delete(first, "file_name = ?", new String[]{"invoice.eml"}));
        // With a matching selection, the id and the selection agree on one row, so exactly one is
        // removed.
        assertEquals(1, resolver.delete(first, "file_name = ?", new String[]{"Hello.eml"}));
        // A query on the base uri with no selection lists every row, so a count of one proves only
        // row 1 was deleted.
        try (Cursor c = resolver.query(EMLUri.INSTANCE.getBase(), new String[]{"file_name"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("invoice.eml", c.getString(0));
        }
    }
}
