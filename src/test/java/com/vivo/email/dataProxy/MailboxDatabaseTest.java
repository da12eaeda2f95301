/*
 * Starts EmailProvider, creates a local folder through MailboxDatabase and reads it back with the
 * proxy's queries. The await helper turns each Publisher result into a plain value by idling the
 * main looper until the value arrives.
 */
package com.vivo.email.dataProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.library.coroutinex.Publisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A local folder made through the mailbox proxy is stored by EmailProvider and listed for its account. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class MailboxDatabaseTest {
    @Test
    public void localFolderIsWrittenAndListedForItsAccount() throws Exception {
        ProviderTestSupport.startEmailProvider();
        MailboxDatabase db = new MailboxDatabase();

        // Creates a local folder named Receipts for account id 7.
        Uri uri = await(db.insertLocal("Receipts", 7L));
        assertNotNull(uri);
        List<Mailbox> local = await(db.queryLocalByAccountId(7L));
        assertEquals(1, local.size());
        assertEquals("Receipts", local.get(0).displayName);
        assertEquals(11, local.get(0).type);
        // Account 8 has no folders, so the query must filter by account id.
        assertTrue(await(db.queryLocalByAccountId(8L)).isEmpty());
        // getMailboxById is called directly, without await, and must find the row by the id read
        // above.
        assertEquals("Receipts", db.getMailboxById(local.get(0).id).displayName);
    }

    /**
     * Subscribes, then idles the main looper in 10 ms steps until a non-null value arrives or ten
     * seconds pass. It returns null on timeout, so a publisher that emits null cannot be told
     * apart from one that never emits.
     */
    private static <T> T await(Publisher<T> publisher) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        publisher.subscribe(value::set);
        long end = System.currentTimeMillis() + 10_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }
}
