/*
 * Declares message lookups and moves; only filling the mailbox key is synchronous and mutates its
 * argument, while the others report results through Observables.
 */
package com.vivo.email.data.db;

import com.android.emailcommon.provider.EmailContent;

import io.reactivex.Observable;

/**
 * 功能说明：message接口
 */
public interface MessageInterface {

    Observable<EmailContent.Message> loadMessageByServerId(String serverId);

    void fillMailboxKey(EmailContent.Message message);

    Observable<Boolean> moveToMailbox(final EmailContent.Message message, final long mailboxKey);

}
