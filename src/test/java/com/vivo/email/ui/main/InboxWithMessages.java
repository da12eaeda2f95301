package com.vivo.email.ui.main;

import android.app.Application;
import android.content.Context;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent.Message;
import com.android.emailcommon.provider.Mailbox;

/** Test support: an IMAP account with an inbox holding a few messages, stored through the provider. */
public final class InboxWithMessages {
    private InboxWithMessages() {
    }

    public static void run(Application app) {
        store(app, "Lunch on Friday", "Meet at noon by the river", "Quarterly report", "The numbers are in the sheet");
    }

    /** Stores the account and one inbox message per subject/body pair; returns the account. */
    public static Account store(Context context, String... subjectsAndBodies) {
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 1, 0);
        account.save(context);
        Mailbox inbox = Mailbox.forAccountAndType(context, account.getId(), Mailbox.TYPE_INBOX);
        inbox.save(context);
        for (int i = 0; i < subjectsAndBodies.length; i += 2) {
            Message message = new Message();
            message.mAccountKey = account.getId();
            message.mMailboxKey = inbox.getId();
            message.mDisplayMailboxKey = inbox.getId();
            message.mSubject = subjectsAndBodies[i];
            message.mFrom = "friend@example.com";
            message.mTo = account.mEmailAddress;
            message.mTimeStamp = 1000L * (i + 1);
            message.mFlagLoaded = Message.FLAG_LOADED_COMPLETE;
            message.mText = subjectsAndBodies[i + 1];
            // the caller fills the snippet from the body, as the sync does (provider.Utilities)
            message.mSnippet = subjectsAndBodies[i + 1];
            message.save(context);
        }
        return account;
    }
}
