package com.vivo.email.ui.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jakarta.mail.internet.MimeMessage;

/**
 * A message written in the compose screen, opened by a mailto: link, goes out through the account's
 * SMTP server (GreenMail on loopback) and ends up in the account's Sent folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ComposeSendTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

    @Test
    public void sendGoesOutThroughTheOutbox() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        greenMail.setUser("me@localhost", "me", "secret");
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@localhost";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", ServerSetupTest.SMTP.getPort(), 0);
        account.getOrCreateHostAuthSend(context).setLogin("me", "secret");
        account.save(context);
        Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_SENT).save(context);
        // the account as the screens get it: one row of the accounts list
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "accountManagerName", "name"});
        c.addRow(new Object[]{account.getId(), "me@localhost", "Me"});
        c.moveToFirst();

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:friend@example.com"), context, EmailComposeActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Hi from compose");
        intent.putExtra(Intent.EXTRA_TEXT, "written in compose");
        intent.putExtra("account", new com.android.mail.providers.Account(c));
        EmailComposeActivity activity = Robolectric.buildActivity(EmailComposeActivity.class, intent).setup().get();
        assertTrue(activity.send());
        for (int i = 0; i < 50 && greenMail.getReceivedMessages().length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage got = greenMail.getReceivedMessages()[0];
        assertEquals("Hi from compose", got.getSubject());
        assertEquals("friend@example.com", got.getAllRecipients()[0].toString());
        Mailbox sent = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_SENT);
        for (int i = 0; i < 50 && sentCount(context, sent) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, sentCount(context, sent));
    }

    private static int sentCount(Application context, Mailbox sent) {
        try (android.database.Cursor m = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "mailboxKey=?", new String[]{String.valueOf(sent.getId())}, null)) {
            return m.getCount();
        }
    }
}
