/*
 * Builds a contact with a name, a sort key, two addresses and a company, inserts the values it
 * builds through the content resolver, and reads the inserted row back by the uri that the insert
 * returned.
 */
package com.android.emailcommon.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A contact with two addresses goes into EmailProvider's contact table and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ContactStoreTest {
    @Test
    public void contactIsStoredAndReadBack() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Contact contact = new Contact();
        // The name and its sort key are set in one call; the sort key is compared with the
        // original's at the end.
        contact.setDisplayNameWithSortKey("Ann Lee");
        contact.addEmailAddress("ann@example.com");
        contact.addEmailAddress("ann@work.example.com");
        contact.company = "Example";
        // The insert returns the uri of the new row, and the query below reads that one row rather
        // than searching the table.
        Uri uri = context.getContentResolver().insert(Contact.CONTENT_URI, contact.buildValues());

        Contact read = new Contact();
        try (Cursor c = context.getContentResolver().query(uri, Contact.CONTENT_PROJECTION, null, null, null)) {
            assertTrue(c.moveToFirst());
            read.restore(c);
        }
        assertEquals("Ann Lee", read.getName());
        // The list comparison also checks order: the addresses come back in the order they were
        // added.
        assertEquals(Arrays.asList("ann@example.com", "ann@work.example.com"), read.getEmailAddresses());
        assertEquals("Example", read.company);
        assertEquals(contact.getSortKey(), read.getSortKey());
    }
}
