/*
 * Registers EmlProvider, writes a raw .eml file into the eml folder and adds its record through
 * EmlRecord. It then checks that EmlManager's record query returns that one row with the subject
 * that was stored.
 */
package com.vivo.email.eml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.Cursor;

import com.android.email.EmailApplication;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The saved-eml list: a file in the eml folder with its record is listed, with the record's subject. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmlManagerTest {
    @Test
    public void savedFileIsListed() throws Exception {
        // Makes content resolver calls to the eml provider's authority reach EmlProvider.
        Robolectric.setupContentProvider(EmlProvider.class, "com.vivo.email.eml.provider");
        // Sets the application context on EmailApplication's companion before the eml folder is
        // looked up below.
        EmailApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
        // The file is named a1b2.eml; the record key passed to upsertRecord is the same name
        // without the .eml extension.
        try (FileWriter w = new FileWriter(new File(EmlManager.INSTANCE.getEmlDir(), "a1b2.eml"))) {
            w.write("Subject: Hello\r\n\r\nbody\r\n");
        }
        EmlRecord.INSTANCE.upsertRecord("a1b2", "Hello");

        try (Cursor c = EmlManager.INSTANCE.queryAllRecords()) {
            assertNotNull(c);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The subject is read from the record row, not parsed from the file.
            assertEquals("Hello", c.getString(c.getColumnIndexOrThrow("subject")));
        }
    }
}
