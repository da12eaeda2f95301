/*
 * Event carrying a list of contact selection results, filled either all at once by setContacts or
 * one at a time by addContact.
 */
package com.vivo.email.eventbus;

import com.vivo.email.data.bean.content.ContactSelectResult;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectEvent extends AbstractMessageEventBuilder {
    /**
     * Starts as an empty list, so addContact works without a prior setContacts.
     */
    private List<ContactSelectResult> contacts = new ArrayList<>();

    @Override
    public AbstractMessageEventBuilder self() {
        return getThis();
    }

    public List<ContactSelectResult> getContacts() {
        return contacts;
    }

    /**
     * Stores the given list itself, so later addContact calls add to the caller's list.
     */
    public ContactSelectEvent setContacts(List<ContactSelectResult> contacts) {
        this.contacts = contacts;
        return this;
    }

    public ContactSelectEvent addContact(ContactSelectResult contact) {
        this.contacts.add(contact);
        return this;
    }

    public ContactSelectEvent getThis() {
        return this;
    }
}
