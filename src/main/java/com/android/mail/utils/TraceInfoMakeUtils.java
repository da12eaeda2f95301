package com.android.mail.utils;

import com.android.emailcommon.provider.Account;

/** Builds the account part of trace/log messages (MailboxDatabase's load-more failures). */
public class TraceInfoMakeUtils {
    public static String makeAccountInfo(Account account) {
        if (account == null) {
            return " account: null";
        }
        return " account: " + account.mId + ", protocol: " + account.getProtocol();
    }
}
