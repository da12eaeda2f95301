/*
 * Stores an account with one message, adds a local mailbox for that account, and moves the message
 * there through the conversation proxy returned by AppDataFactory. mailboxOf reads the message's
 * id and mailboxKey straight from EmailProvider. It is polled because the move completes only
 * after the main looper runs.
 */
package com.vivo.email.dataProxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.email.EmailApplication;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.FolderUri;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.mail.browse.ConversationMessage;
import com.android.mail.ui.FolderOperation;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.library.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A message moved to another folder through the conversation proxy lands there in EmailProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationDatabaseTest {
    @Test
    public void messageMovesWhenNoFolderWasOpened() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        Account account = InboxWithMessages.store(app, "Lunch on Friday", "Meet at noon by the river");
        // The target is a TYPE_LOCAL mailbox of the same account; saving it gives it the id used
        // in the folder URI.
        Mailbox archive = Mailbox.forAccountAndType(app, account.getId(), Mailbox.TYPE_LOCAL);
        archive.save(app);
        // Drops any sticky FolderChangedEvent left behind, so the move runs without one.
        EventBus.INSTANCE.removeStickyEvent(FolderChangedEvent.class);
        // Index 0 of mailboxOf is the message id.
        long id = mailboxOf("Lunch on Friday")[0];
        ConversationMessage message = new ConversationMessage(null);
        message.uri = EmailProvider.uiUri("uimessage", id);
        Folder folder = new Folder();
        folder.folderUri = new FolderUri(EmailProvider.uiUri("uifolder", archive.getId()));

        // true in the FolderOperation means the folder is added to the message.
        AppDataFactory.getConversationDb().move(List.of(new FolderOperation(folder, true)), message);

        // Tries up to 100 times, idling the looper and sleeping 20 ms each time, and stops as soon
        // as mailboxKey equals the archive id.
        for (int i = 0; i < 100 && mailboxOf("Lunch on Friday")[1] != archive.getId(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(archive.getId(), mailboxOf("Lunch on Friday")[1]);
    }

    /** The message's id and mailbox. */
    private static long[] mailboxOf(String subject) {
        // Looks the message up by exact subject, asking only for _id and mailboxKey.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EmailContent.Message.CONTENT_URI, new String[]{"_id", "mailboxKey"}, "subject=?", new String[]{subject}, null)) {
            // Reads the first matching row and expects at least one to exist.
            c.moveToFirst();
            return new long[]{c.getLong(0), c.getLong(1)};
        }
    }
}
