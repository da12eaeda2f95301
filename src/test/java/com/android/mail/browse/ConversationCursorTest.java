/*
 * Stores two messages with different timestamps in an inbox, then wraps a provider query of that
 * inbox's conversation list in a ConversationCursor. The test checks the order and positions of
 * the rows, marks one conversation read, and deletes it, which must move it to the account's trash
 * mailbox.
 */
package com.android.mail.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;

import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Conversation;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.providers.UIProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The conversation list of a folder: read from the provider, marked read, deleted to the trash. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ConversationCursorTest {

    /**
     * Fills only the keys, subject and time a list row needs, and returns the new message id so
     * the test can read the row back after changes.
     */
    private static long store(Context context, Mailbox mailbox, String subject, long time) {
        EmailContent.Message m = new EmailContent.Message();
        m.mAccountKey = mailbox.accountKey;
        m.mMailboxKey = mailbox.getId();
        m.mDisplayMailboxKey = mailbox.getId();
        m.mSubject = subject;
        m.mTimeStamp = time;
        m.save(context);
        return m.getId();
    }

    @Test
    public void listIsReadMarkedAndDeletedToTrash() {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // Account key 7 has no account row; the inbox and trash only need to share this key.
        Mailbox inbox = Mailbox.forAccountAndType(context, 7, Mailbox.TYPE_INBOX);
        inbox.save(context);
        Mailbox trash = Mailbox.forAccountAndType(context, 7, Mailbox.TYPE_TRASH);
        trash.save(context);
        store(context, inbox, "older", 1000);
        // Timestamps 1000 and 2000 are expected to list newest first, so "newer" is the first row.
        long newer = store(context, inbox, "newer", 2000);

        ConversationCursor cursor = new ConversationCursor(resolver.query(EmailProvider.uiUri("uimessages", inbox.getId()),
                UIProvider.CONVERSATION_PROJECTION, null, null, null), resolver);
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        Conversation conversation = cursor.getConversation();
        assertEquals("newer", conversation.subject);
        // The last row is "older", and its id must map to position 1; if moveToLast fails, -1 is
        // passed instead and the assertion fails.
        assertEquals(1, cursor.getConversationPosition(cursor.moveToLast() ? cursor.getConversation().id : -1));

        cursor.updateBoolean(Collections.singletonList(conversation), "read", true);
        // The update goes through to the provider, and the stored message's read flag shows it.
        assertTrue(EmailContent.Message.restoreMessageWithId(context, newer).mFlagRead);

        cursor.delete(Collections.singletonList(conversation));
        // The message still exists after the delete: it has been moved into the trash mailbox
        // saved above, not removed.
        assertEquals(trash.getId(), EmailContent.Message.restoreMessageWithId(context, newer).mMailboxKey);
        cursor.close();
    }
}
