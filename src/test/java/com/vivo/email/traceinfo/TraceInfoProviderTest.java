package com.vivo.email.traceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.android.email.service.PopImapSyncAdapterService;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.email.traceinfo.tracemodel.TraceInfoEntity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** Traces are recorded (by the IMAP sync) and answered by TraceInfoProvider's query from its database. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TraceInfoProviderTest {
    private static final Uri TRACKER = Uri.parse("content://com.vivo.email.traceinfo/tracker");

    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.IMAP.dynamicPort());

    @Test
    public void savedTraceIsQueried() {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TraceInfoDbHelper.saveEntity(context, new TraceInfoEntity(0x80504, "user@example.com", "login")));

        try (Cursor c = context.getContentResolver().query(TRACKER,
                new String[]{"process", "m_state", "s_state", "extra"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            assertEquals(5, c.getInt(1));
            assertEquals(4, c.getInt(2));
            assertEquals("login", c.getString(3));
        }
    }

    @Test
    public void imapSyncRecordsItsTrace() throws Exception {
        Robolectric.setupContentProvider(TraceInfoProvider.class, "com.vivo.email.traceinfo");
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        greenMail.setUser("me@localhost", "me", "secret");
        greenMail.setUser("you@localhost", "you", "secret");
        imapAccount(context, "me", "secret");
        imapAccount(context, "you", "wrong");

        sync(context, "me@localhost");
        sync(context, "you@localhost");

        // one row a sync: the good one ended (5:4), the other one failed (2:5)
        try (Cursor c = context.getContentResolver().query(TRACKER,
                new String[]{"process", "m_state", "s_state", "extra"}, null, null, "id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(8, c.getInt(0));
            assertEquals(5, c.getInt(1));
            assertEquals(4, c.getInt(2));
            c.moveToNext();
            assertEquals(8, c.getInt(0));
            assertEquals(2, c.getInt(1));
            assertEquals(5, c.getInt(2));
            assertTrue(c.getString(3).contains("exception"));
        }
    }

    private void imapAccount(Context context, String login, String password) {
        Account account = new Account();
        account.mEmailAddress = login + "@localhost";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", greenMail.getImap().getPort(), 0);
        account.getOrCreateHostAuthRecv(context).setLogin(login, password);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 1, 0);
        account.save(context);
        Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX).save(context);
    }

    /** A sync of the account, as the phone's sync manager starts it through the sync adapter's binder. */
    private static void sync(Context context, String address) throws Exception {
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(PopImapSyncAdapterService.class)
                .create().get().onBind(new Intent("android.content.SyncAdapter")));
        CountDownLatch finished = new CountDownLatch(1);
        // the sync manager calls in as the system
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, EmailContent.AUTHORITY, new android.accounts.Account(address, "com.vivo.email"), new Bundle());
        ShadowBinder.reset();
        // the sync may hand work to the main thread while it runs
        for (int i = 0; i < 400 && finished.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            finished.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, finished.getCount());
    }
}
