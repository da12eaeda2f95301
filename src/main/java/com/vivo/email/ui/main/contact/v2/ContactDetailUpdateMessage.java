/*
 * Carries a contact and its open type as an event, posted by ContactDetailHelper.openDetail when a
 * contact detail page is already showing.
 */
package com.vivo.email.ui.main.contact.v2;

import com.android.emailcommon.provider.Contact;

/**
 * contact detail update event message
 *
 * @see com.vivo.email.ui.main.contact.ContactDetailFragment
 */
public class ContactDetailUpdateMessage {
    public Contact contact;
    public int openType;

    public ContactDetailUpdateMessage(Contact contact, int openType) {
        this.contact = contact;
        this.openType = openType;
    }
}
