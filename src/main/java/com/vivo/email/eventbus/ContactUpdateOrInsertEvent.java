/*
 * Event carrying one Contact; like the other events it extends the builder as a raw type, so only
 * setContact returns this class for chaining.
 */
package com.vivo.email.eventbus;

import com.android.emailcommon.provider.Contact;

public class ContactUpdateOrInsertEvent extends AbstractMessageEventBuilder {

    Contact contact;

    @Override
    public AbstractMessageEventBuilder self() { return getThis(); }

    public Contact getContact() {
        return contact;
    }

    public ContactUpdateOrInsertEvent setContact(Contact contact) {
        this.contact = contact;
        return this;
    }

    public ContactUpdateOrInsertEvent getThis() {
        return this;
    }
}
