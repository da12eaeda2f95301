/*
 * Builds a minimal TNEF stream by hand, writes it to the app's cache as winmail.dat, and runs
 * TNEFLoader on it. Before that, a plain file is put where the external attachment folder would be
 * created. The two helpers write little-endian integers and whole attributes. The test expects a
 * cursor with one row, named after the packed file.
 */
package com.android.mail.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.providers.Attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** A winmail.dat attachment opened in the TNEF viewer lists the files packed in it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TNEFLoaderTest {

    /**
     * Writes the low bytes of value, least significant first; ByteArrayOutputStream.write(int)
     * keeps only the low 8 bits of each shift, so le(out, 0x1234, 2) writes 0x34 then 0x12.
     */
    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    /** One TNEF attribute: level, id, length, data and the sum of its bytes. */
    private static void attribute(ByteArrayOutputStream out, int level, int id, byte[] data) {
        out.write(level);
        le(out, id, 4);
        le(out, data.length, 4);
        out.write(data, 0, data.length);
        // The checksum is the sum of the unsigned data bytes, and le keeps only two bytes of it,
        // so it wraps at 65536; for "see you" it is 698, written as 0xBA, 0x02.
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        le(out, sum, 2);
    }

    @Test
    public void partsAreListedWhenTheDownloadFolderCannotBeWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the shared Download/Email folder can't be made: a file holds its name
        File external = AttachmentUtilities.getExternalStorageDir(app);
        external.delete();
        assertTrue(external.createNewFile());

        ByteArrayOutputStream tnef = new ByteArrayOutputStream();
        // A four-byte signature and a two-byte value of 1 open the stream, ahead of the three
        // attributes.
        le(tnef, 0x223E9F78, 4);
        le(tnef, 1, 2);
        attribute(tnef, 2, 0x00069002, new byte[14]);
        // The trailing NUL is part of the data, yet the name asserted below is "notes.txt" without
        // it.
        attribute(tnef, 2, 0x00018010, "notes.txt\0".getBytes("ISO-8859-1"));
        attribute(tnef, 2, 0x0006800F, "see you".getBytes("ISO-8859-1"));
        File winmail = new File(app.getCacheDir(), "winmail.dat");
        Files.write(winmail.toPath(), tnef.toByteArray());
        Attachment attachment = new Attachment();
        attachment.name = "winmail.dat";
        attachment.contentUri = Uri.fromFile(winmail);

        // loadInBackground is called directly, so parsing runs on the test thread with no loader
        // manager.
        Cursor parts = new TNEFLoader(app, attachment, -1).loadInBackground();
        assertNotNull(parts);
        assertEquals(1, parts.getCount());
        parts.moveToFirst();
        assertEquals("notes.txt", parts.getString(parts.getColumnIndex("name")));
    }
}
