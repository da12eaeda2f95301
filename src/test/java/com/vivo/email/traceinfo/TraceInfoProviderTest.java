/*
 * Checks that trace rows reach TraceInfoProvider's tracker URI. One row is saved directly through
 * TraceInfoDbHelper, and two are written by real IMAP syncs against a GreenMail server. A last
 * check is that TraceInfoReporter leaves finished POP traces out of its unsynced list. Each test
 * registers the provider with Robolectric before it saves or queries. Rows are read back through
 * the content resolver as process, m_state, s_state and extra.
 */
package com.vivo.email.traceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.SyncedAccount;
import com.vivo.email.traceinfo.tracemodel.TraceInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Traces are recorded (by the IMAP sync) and answered by TraceInfoProvider's query from its database. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TraceInfoProviderTest {
    /**
     * Its authority matches the one the tests register the provider under, so queries on it reach
     * TraceInfoProvider.
     */
    private static final Uri TRACKER = Uri.parse("content://com.vivo.email.traceinfo/tracker");

    /**
     * dynamicPort gives SMTP and IMAP free ports instead of the fixed test ports.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    @Test
    public void savedTraceIsQueried() {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        Context context = RuntimeEnvironment.getApplication();
        // saveEntity reports success as a boolean, so a failed insert stops the test here and not
        // at the count.
        assertTrue(TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x80504, "user@example.com", "login")));

        try (Cursor c = context.getContentResolver().query(TRACKER,
                new String[]{"process", "m_state", "s_state", "extra"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The code 0x80504 comes back as process 8, m_state 5 and s_state 4, one hex byte
            // each.
            assertEquals(8, c.getInt(0));
            assertEquals(5, c.getInt(1));
            assertEquals(4, c.getInt(2));
            assertEquals("login", c.getString(3));
        }
    }

    /**
     * For this test only, the class-level plain Application is replaced, so the sync runs inside
     * the email app.
     */
    @Test
    @Config(application = EmailApplication.class)
    public void imapSyncRecordsItsTrace() throws Exception {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // This first sync succeeds and leaves the first row.
        Account account = SyncedAccount.run(greenMail, "imap", "me@localhost");
        // a harmless mistake: the password was changed on the server
        greenMail.getUserManager().getUser("me@localhost").setPassword("changed");
        SyncedAccount.sync(account);

        // one row a sync: the first one ended (5:4), the other one failed (2:5)
        try (Cursor c = context.getContentResolver().query(TRACKER,
                new String[]{"process", "m_state", "s_state", "extra"}, null, null, "id")) {
            // Sorting by id puts the successful sync's row first, whatever the provider's default
            // order.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            assertEquals(5, c.getInt(1));
            assertEquals(4, c.getInt(2));
            c.moveToNext();
            assertEquals(8, c.getInt(0));
            assertEquals(2, c.getInt(1));
            assertEquals(5, c.getInt(2));
            // The failed sync's extra holds the exception's text.
            assertTrue(c.getString(3).contains("exception"));
        }
    }

    @Test
    public void popStepsThatEndedWellAreNotReported() {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        Context context = RuntimeEnvironment.getApplication();
        // a POP sync (main 8, sub 4) and a POP load more (main 4, sub 4) that each ended well
        TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x200100, "pop sync", "start"));
        TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x200804, "pop sync", "end"));
        TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x400100, "pop load", "start"));
        TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x400404, "pop load", "end"));

        // Every step saved here has an ending that went well, so the reporter returns an empty
        // list.
        assertEquals(0, TraceInfoReporter.collectUnsyncedTraces(context).size());
    }
}
