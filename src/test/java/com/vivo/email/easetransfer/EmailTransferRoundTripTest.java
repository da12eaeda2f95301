package com.vivo.email.easetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.emailcommon.provider.ProviderTestSupport;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A phone-to-phone transfer: the contacts table is backed up and streamed out, then streamed back in and restored. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmailTransferRoundTripTest {
    private static final Uri CONTACTS = Uri.parse("content://com.vivo.email.provider/contact");

    @Test
    public void backupThenRestoreBringsContactsBack() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("name", "Ann");
        values.put("email_address", "ann@example.com");
        values.put("company", "Example");
        context.getContentResolver().insert(CONTACTS, values);

        // sending phone: mode 2 backs up, mode 4 streams the archive out
        EmailTransferManager sender = new EmailTransferManager();
        assertTrue(sender.onInit(context, 2));
        assertTrue(sender.onBackup(null));
        sender.onInit(context, 4);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = sender.onRead(buffer)) > 0; ) {
            sent.write(buffer, 0, n);
        }
        sender.onReadFinish(0);
        sender.onClose();
        assertTrue(sent.size() > 0);

        assertEquals(1, context.getContentResolver().delete(CONTACTS, null, null));

        // receiving phone: mode 5 takes the stream, mode 3 restores from it
        EmailTransferManager receiver = new EmailTransferManager();
        receiver.onInit(context, 5);
        receiver.onWrite(sent.toByteArray(), 0, sent.size());
        receiver.onClose();
        receiver.onWriteFinish(0);
        receiver.onInit(context, 3);
        assertTrue(receiver.onRestore(null));

        try (Cursor c = context.getContentResolver().query(CONTACTS, new String[]{"name", "email_address"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Ann", c.getString(0));
            assertEquals("ann@example.com", c.getString(1));
        }
    }
}
