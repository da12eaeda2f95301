package com.android.email.service;

import android.content.Context;

import com.android.email.mail.Store;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;

/** Mail of IMAP accounts: copies a mailbox's new messages, or older ones on request, from the server. */
public class ImapService {
    public static final String TAG = "ImapService";

    /** How many messages one round fetches. */
    private static final int VISIBLE_LIMIT = 25;

    /** Fetches the mailbox's newest messages not stored yet; returns how many were stored. */
    public static int synchronizeMailbox(Context context, Account account, Mailbox mailbox) throws MessagingException {
        return Store.getInstance(account, context).synchronizeMailbox(mailbox, VISIBLE_LIMIT, false);
    }

    /** Fetches the next older messages of the mailbox. */
    public static int loadMoreMessages(Context context, Account account, Mailbox mailbox) throws MessagingException {
        return Store.getInstance(account, context).synchronizeMailbox(mailbox, VISIBLE_LIMIT, true);
    }
}
