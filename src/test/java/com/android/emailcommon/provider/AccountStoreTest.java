/*
 * Saves an account with SSL receive and send host auths, then three mailboxes keyed to the
 * account's id, and reads it all back through the provider. The test then deletes the account and
 * counts what is left in the mailbox and host auth tables.
 */
package com.android.emailcommon.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An account with its host auths and mailboxes goes into EmailProvider and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AccountStoreTest {
    private Context context;

    @Before
    public void setUp() {
        ProviderTestSupport.startEmailProvider();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void accountWithMailboxesIsStoredAndReadBack() {
        Account account = new Account();
        account.mDisplayName = "Work";
        account.mEmailAddress = "me@example.com";
        HostAuth recv = account.getOrCreateHostAuthRecv(context);
        // Port 993 is stored together with the SSL flag on the receive side.
        recv.setConnection("imap", "imap.example.com", 993, HostAuth.FLAG_SSL);
        recv.setLogin("me", "secret");
        // the other spelling of the same field, as the server settings screen writes it
        account.getOrCreateHostAuthSend(context).port = 465;
        // setConnection writes port 465 again after the direct field write, so both ways of
        // setting the port agree and the read-back check below must see 465.
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "smtp.example.com", 465, HostAuth.FLAG_SSL);
        account.save(context);

        for (int type : new int[]{Mailbox.TYPE_INBOX, Mailbox.TYPE_SENT, Mailbox.TYPE_TRASH}) {
            Mailbox.forAccountAndType(context, account.getId(), type).save(context);
        }

        Account back = Account.restoreWithId(context, account.getId());
        assertEquals("me@example.com", back.getEmailAddress());
        assertEquals("imap", back.getProtocol(context));
        assertEquals("imap.example.com", back.mHostAuthRecv.address);
        // Reaching the password through getOrCreateHostAuthRecv on the restored account shows that
        // the stored host auth row is loaded along with the account.
        assertEquals("secret", back.getOrCreateHostAuthRecv(context).password);
        assertEquals(465, back.mHostAuthSend.port);
        // The address is looked up with different letter case, so this lookup must match
        // case-insensitively to find the account.
        assertEquals(account.getId(), Account.findByEmailAddress(context, "ME@example.com").getId());

        Mailbox inbox = Mailbox.restoreMailboxOfType(context, account.getId(), Mailbox.TYPE_INBOX);
        assertEquals("INBOX", inbox.mServerId);
        assertEquals(account.getId(), inbox.accountKey);
        // Three is the whole mailbox table, which holds only because startEmailProvider gave this
        // test an empty database.
        assertEquals(3, EmailContent.count(context, Mailbox.CONTENT_URI));

        // deleting the account takes its mailboxes and host auths with it (schema triggers)
        EmailContent.delete(context, Account.CONTENT_URI, account.getId());
        assertNull(Account.restoreAccountWithId(context, account.getId()));
        assertEquals(0, EmailContent.count(context, Mailbox.CONTENT_URI));
        assertEquals(0, EmailContent.count(context, HostAuth.CONTENT_URI));
        // back was restored before the delete, so its in-memory host auth is unaffected by the
        // rows being removed.
        assertNotNull(back.mHostAuthSend);
    }
}
