/*
 * Splits VIP contacts by source: source 3 is updated in a batch, source 1 goes to the VIP helper,
 * and any other source is set to 3 and inserted. Only that last group is returned.
 */
package com.vivo.email.dataProxy

import com.android.emailcommon.provider.Contact

suspend fun ContactsDatabase.vipUpdateContacts(contacts: List<Contact>, database: ContactsDatabase): List<Contact> {
    val phoneHitContact = mutableListOf<Contact>()
    val newContacts = mutableListOf<Contact>()
    val contactsHitVip = mutableListOf<Contact>()
    for (contact in contacts) {
        if (contact.source == 3) {
            contactsHitVip.add(contact)
        } else if (contact.source == 1) {
            phoneHitContact.add(contact)
        } else {
            // any other source is switched to 3 and inserted as a new contact
            contact.source = 3
            newContacts.add(contact)
        }
    }

    // An empty group gets no database call at all.
    if (newContacts.size > 0) {
        database.insertContacts(newContacts).launch()
    }

    if (phoneHitContact.size > 0) {
        VipContactDatabaseHelper.saveContacts(phoneHitContact).launch()
    }

    if (contactsHitVip.size > 0) {
        database.updateContactsBatch(contactsHitVip).launch()
    }

    // For contacts with sources 1, 3 and 0, only the third is returned.
    return newContacts
}
