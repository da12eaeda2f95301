/*
 * Starts EmailProvider, then inserts a BlackList entry through BlockListDatabase. The test waits
 * for the insert's publisher to hand back a Uri by idling the main looper for up to ten seconds.
 * It then checks the proxy's address lookups against the stored row.
 */
package com.vivo.email.dataProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.BlackList;
import com.android.emailcommon.provider.ProviderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** A blocked sender goes through the block list proxy into EmailProvider and is found again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class BlockListDatabaseTest {
    @Test
    public void blockedAddressIsWrittenAndReadBack() throws Exception {
        ProviderTestSupport.startEmailProvider();
        BlockListDatabase db = new BlockListDatabase();
        BlackList entry = new BlackList();
        entry.setAddress("spam@example.com");
        entry.setName("Spam");
        entry.setAccountId(1);

        AtomicReference<Uri> inserted = new AtomicReference<>();
        // The Uri may be delivered through the main looper, so it is collected in an
        // AtomicReference and the loop below idles that looper.
        db.insert(entry).subscribe(inserted::set);
        long end = System.currentTimeMillis() + 10_000;
        // Exits once a Uri arrives or ten seconds pass; after a timeout the next assertion fails.
        while (inserted.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(inserted.get() != null);
        assertTrue(db.containsAddress("spam@example.com"));
        // An address that was never inserted must not match.
        assertFalse(db.containsAddress("friend@example.com"));
        // getAddresses lists the single stored address.
        assertEquals(Collections.singletonList("spam@example.com"), db.getAddresses());
    }
}
