package com.android.email.mail.store;

import android.content.Context;

import com.android.email.mail.Store;
import com.android.emailcommon.provider.Account;

import org.eclipse.angus.mail.pop3.POP3Folder;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;

/** A POP3 server: one INBOX, whose messages are known by the UIDL the server gives them. */
public class Pop3Store extends Store {
    public Pop3Store(Context context, Account account) {
        super(context, account, "pop3");
    }

    @Override
    protected String uidOf(Folder folder, Message message) throws MessagingException {
        return folder instanceof POP3Folder ? ((POP3Folder) folder).getUID(message) : super.uidOf(folder, message);
    }
}
