/*
 * Robolectric tests of the email provider's ui uris. The first saves an account, its inbox and one
 * message, then reads them back through the accounts, folder list, conversation list, combined
 * inbox and search uris, checking what UIProvider's model classes parse from each cursor. The
 * second opens cursors on two virtual mailboxes, the starred list and the combined inbox, and
 * checks that starring the message through its content uri notifies each.
 */
package com.android.email.mail.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.providers.UIProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The provider's ui uris answer accounts, folders and conversations in UIProvider's columns. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmailProviderUrisTest {
    /**
     * Base of the ui uris compared below; ids are appended as path segments.
     */
    private static final String PREFIX = "content://" + EmailContent.AUTHORITY;

    @Test
    public void uiUrisAnswerInUiProviderColumns() {
        // The provider must run before any save or query goes through the content resolver.
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mDisplayName = "Home";
        account.mEmailAddress = "home@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("pop3", "pop.example.com", 995, 1);
        // The account id read after saving keys the inbox, the message and the expected uris.
        account.save(context);
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        EmailContent.Message message = new EmailContent.Message();
        message.mAccountKey = account.getId();
        message.mMailboxKey = message.mDisplayMailboxKey = inbox.getId();
        message.mSubject = "Hi";
        message.mFrom = "Ann <ann@example.com>";
        // Nothing marks the message read, and the inbox is expected to count it as unread.
        message.save(context);

        com.android.mail.providers.Account ui;
        try (Cursor c = context.getContentResolver().query(MailAppProvider.getAccountsUri(),
                UIProvider.ACCOUNTS_PROJECTION, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Built from the first row; one account is saved, so that row is it.
            ui = com.android.mail.providers.Account.builder().buildFrom(c);
        }
        assertEquals("home@example.com", ui.getEmailAddress());
        assertEquals(Uri.parse(PREFIX + "/uiaccount/" + account.getId()), ui.uri);
        // The account settings point at the folder uri of the saved inbox.
        assertEquals(Uri.parse(PREFIX + "/uifolder/" + inbox.getId()), ui.settings.defaultInbox);

        Folder folder;
        // The folder list uri comes from the account row, not built by hand.
        try (Cursor f = context.getContentResolver().query(ui.folderListUri, UIProvider.FOLDERS_PROJECTION, null, null, null)) {
            assertTrue(f.moveToFirst());
            folder = new Folder(f);
        }
        assertTrue(folder.isInbox());
        assertEquals(1, folder.unreadCount);

        // the combined inbox of all accounts and a search for the subject list the message too
        Uri combined = Uri.parse(PREFIX + "/uimessages/" + MailAppProvider.getCombinedMailboxId(Mailbox.TYPE_INBOX));
        Folder search;
        // A search for the subject across the account answers with a folder row whose conversation
        // list holds the matches.
        try (Cursor f = context.getContentResolver().query(Uri.parse(PREFIX + "/uisearch/" + account.getId()
                + "?query=Hi&scope=ALL"), UIProvider.FOLDERS_PROJECTION, null, null, null)) {
            assertTrue(f.moveToFirst());
            search = new Folder(f);
        }
        // All three lists must return the same message first, with its subject and sender.
        for (Uri list : new Uri[]{folder.conversationListUri, combined, search.conversationListUri}) {
            try (Cursor c = context.getContentResolver().query(list, UIProvider.CONVERSATION_PROJECTION, null, null, null)) {
                assertTrue(c.moveToFirst());
                Conversation conversation = new Conversation(c);
                assertEquals("Hi", conversation.subject);
                // Only the address is taken from the sender's display form, without the name.
                assertEquals("ann@example.com", conversation.conversationInfo.participantInfos.get(0).email);
            }
        }
    }

    @Test
    public void starredAndCombinedListsHearOfStarringAMessage() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mEmailAddress = "home@example.com";
        account.save(context);
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        EmailContent.Message message = new EmailContent.Message();
        message.mAccountKey = account.getId();
        message.mMailboxKey = message.mDisplayMailboxKey = inbox.getId();
        message.save(context);
        ContentValues star = new ContentValues();
        // Column written by the update below; 1 stars the message.
        star.put("flagFavorite", 1);
        // The starred list of this account and the combined inbox of all accounts.
        for (long list : new long[]{EmailProvider.getVirtualMailboxId(account.getId(), Mailbox.TYPE_STARRED),
                EmailProvider.getVirtualMailboxId(EmailProvider.COMBINED_ACCOUNT_ID, Mailbox.TYPE_INBOX)}) {
            // Each list gets its own cursor and observer, closed by try-with-resources before the
            // next.
            try (Cursor c = context.getContentResolver().query(EmailProvider.uiUri("uimessages", list),
                    UIProvider.CONVERSATION_PROJECTION, null, null, null)) {
                // A one-element array, because the anonymous observer can only write through an
                // effectively final reference.
                boolean[] changed = {false};
                // A null handler makes onChange run directly on the notifying thread.
                c.registerContentObserver(new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changed[0] = true;
                    }
                });
                // The second pass writes the same value again, so its notice must come from the
                // update itself and not from a changed value.
                context.getContentResolver().update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                        message.getId()), star, null, null);
                // Checked right after update, so the notice must arrive before update returns.
                assertTrue(changed[0]);
            }
        }
    }
}
