/*
 * Event carrying an Account. It extends the builder as a raw type, so inherited setters return
 * AbstractMessageEventBuilder, and setAccount must be called on a reference typed as this class.
 */
package com.vivo.email.eventbus;

import com.android.mail.providers.Account;

public class AccountChangedEvent extends AbstractMessageEventBuilder {

    Account account;

    @Override
    public AbstractMessageEventBuilder self() { return getThis(); }

    public Account getAccount() {
        return account;
    }

    public AccountChangedEvent setAccount(Account account) {
        this.account = account;
        return this;
    }

    @Override
    public String toString() {
        return "AccountChangedEvent " + super.toString() + "\ndata [ account: " + account + " ]";
    }

    public AccountChangedEvent getThis() {
        return this;
    }
}
