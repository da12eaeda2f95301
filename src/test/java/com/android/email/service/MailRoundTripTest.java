/*
 * Runs each test against GreenMail's SMTP, POP3 and IMAP servers on loopback. The account helper
 * registers a GreenMail user and stores an account whose receive and send host auths point at
 * those servers, with the mailboxes the tests look up by type. sendToSelf queues a message in the
 * outbox, has EmailServiceStub send it, and waits for GreenMail to receive it. The IMAP and POP3
 * services then synchronize the inbox, and fetched reads back the single stored message. Other
 * tests check that a stored Message-ID survives sending and that a refused SMTP login marks every
 * queued message failed.
 */
package com.android.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.android.email.mail.providers.Conversation;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A message written to the outbox goes out through the SMTP Sender to a GreenMail server on
 * loopback and comes back into the provider's inbox through IMAP and through POP3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MailRoundTripTest {
    /**
     * The rule starts the three servers before each test and stops them after it; dynamicPort
     * picks free ports, so the tests read them back through getSmtp, getImap and getPop3 rather
     * than using fixed numbers.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));

    private Context context;

    @Before
    public void setUp() {
        ProviderTestSupport.startEmailProvider();
        // Provider setup comes first, so this context's resolver reaches a freshly started
        // EmailProvider.
        context = RuntimeEnvironment.getApplication();
    }

    /** An account of its own for each protocol (the provider's database outlives one test). */
    private Account account(String protocol, int port) {
        String login = "me-" + protocol;
        // GreenMail accepts this login and password for both SMTP authentication and fetching, and
        // the host auths below use the same pair.
        greenMail.setUser(login + "@localhost", login, "secret");
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = login + "@localhost";
        // The zero flags set no SSL bit, which suits GreenMail's plain, unencrypted servers.
        account.getOrCreateHostAuthRecv(context).setConnection(protocol, "127.0.0.1", port, 0);
        account.getOrCreateHostAuthRecv(context).setLogin(login, "secret");
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", greenMail.getSmtp().getPort(), 0);
        account.getOrCreateHostAuthSend(context).setLogin(login, "secret");
        // Saving the account stores both host auths with it and gives the account the id that the
        // mailboxes below are keyed on.
        account.save(context);
        // The inbox, outbox and sent mailboxes must exist, because the helpers and tests fetch
        // them by account and type.
        for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_OUTBOX, Mailbox.TYPE_SENT}) {
            Mailbox.forAccountAndType(context, account.getId(), type).save(context);
        }
        return account;
    }

    private void sendToSelf(Account account, String subject) {
        Mailbox outbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_OUTBOX);
        EmailContent.Message message = new EmailContent.Message();
        message.mAccountKey = account.getId();
        message.mMailboxKey = outbox.getId();
        message.mTo = account.getEmailAddress();
        message.mSubject = subject;
        message.mText = "hello over smtp";
        message.save(context);
        // sendMail works from the account's outbox, which is why the message was saved there with
        // that mailbox key.
        EmailServiceStub.sendMail(context, account.getId());
        // Blocks for up to 5000 ms until GreenMail has received one message; on a timeout it
        // returns false and the test fails here.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        // sent: out of the outbox, into the sent folder
        Mailbox sent = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_SENT);
        assertEquals(sent.getId(), EmailContent.Message.restoreMessageWithId(context, message.getId()).mMailboxKey);
    }

    /**
     * stored is the count the synchronize call returned, so a sync that stored nothing or stored
     * duplicates fails before the inbox is read.
     */
    private EmailContent.Message fetched(Account account, int stored) {
        assertEquals(1, stored);
        Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        // The cursor selects inbox rows by mailboxKey, and try-with-resources closes it even when
        // an assertion throws.
        try (android.database.Cursor c = context.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                EmailContent.Message.CONTENT_PROJECTION, "mailboxKey=?", new String[]{String.valueOf(inbox.getId())}, null)) {
            assertTrue(c.moveToFirst());
            EmailContent.Message m = new EmailContent.Message();
            // restore fills the message from the columns of CONTENT_PROJECTION at the cursor's
            // current row.
            m.restore(c);
            return m;
        }
    }

    @Test
    public void sentMessageComesBackThroughImap() throws Exception {
        Account account = account("imap", greenMail.getImap().getPort());
        sendToSelf(account, "Round trip imap");
        Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        EmailContent.Message m = fetched(account, ImapService.synchronizeMailbox(context, account, inbox));
        assertEquals("Round trip imap", m.mSubject);
        // The body is trimmed, so whitespace added around the text on its way through SMTP and the
        // fetch does not fail the comparison.
        assertEquals("hello over smtp", EmailContent.Body.restoreBodyTextWithMessageId(context, m.getId()).trim());
        // a second round finds nothing new
        assertEquals(0, ImapService.synchronizeMailbox(context, account, inbox));
    }

    @Test
    public void sentMessageComesBackThroughPop3() throws Exception {
        Account account = account("pop3", greenMail.getPop3().getPort());
        sendToSelf(account, "Round trip pop3");
        Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        // POP3 goes through the same fetched check with its own account; unlike the IMAP test, no
        // second synchronize round is made here.
        EmailContent.Message m = fetched(account, Pop3Service.synchronizeMailbox(context, account, inbox));
        assertEquals("Round trip pop3", m.mSubject);
        assertEquals("hello over smtp", EmailContent.Body.restoreBodyTextWithMessageId(context, m.getId()).trim());
    }

    @Test
    public void sentMessageKeepsItsStoredMessageId() throws Exception {
        Account account = account("imap", greenMail.getImap().getPort());
        Mailbox outbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_OUTBOX);
        EmailContent.Message message = new EmailContent.Message();
        message.mAccountKey = account.getId();
        message.mMailboxKey = outbox.getId();
        message.mTo = account.getEmailAddress();
        // The Message-ID is set before the save, so the sender has to carry the stored value into
        // the outgoing headers rather than make up its own.
        message.mMessageId = "<reply-1@localhost>";
        message.save(context);
        EmailServiceStub.sendMail(context, account.getId());
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        // GreenMail's copy of the received message shows the header exactly as it went over SMTP.
        assertEquals("<reply-1@localhost>", greenMail.getReceivedMessages()[0].getMessageID());
    }

    @Test
    public void refusedLoginMarksEveryQueuedMessageFailed() {
        Account account = account("imap", greenMail.getImap().getPort());
        HostAuth send = account.getOrCreateHostAuthSend(context);
        // Only the send host auth gets the wrong password. update writes it to the provider,
        // because sendMail reads the account's settings from there, not from this object.
        send.setLogin("me-imap", "wrong");
        send.update(context, send.toContentValues());
        Mailbox outbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_OUTBOX);
        // Two queued messages show that a failed login marks every message in the outbox, not just
        // the one being sent when the login was refused.
        long[] ids = new long[2];
        for (int i = 0; i < ids.length; i++) {
            EmailContent.Message message = new EmailContent.Message();
            message.mAccountKey = account.getId();
            message.mMailboxKey = outbox.getId();
            message.mTo = account.getEmailAddress();
            message.save(context);
            ids[i] = message.getId();
        }
        // No waitForIncomingEmail here: the login is refused, so nothing reaches GreenMail, and
        // the check is on the flags the send left in the provider.
        EmailServiceStub.sendMail(context, account.getId());
        for (long id : ids) {
            assertEquals(Conversation.FLAG_SEND_FAILED, EmailContent.Message.restoreMessageWithId(context, id).mFlags);
        }
    }
}
