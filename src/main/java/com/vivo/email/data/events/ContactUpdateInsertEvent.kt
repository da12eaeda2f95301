/*
 * Event carrying a contact and an int type, which defaults to 0 when the type is omitted.
 */
package com.vivo.email.data.events

import com.android.emailcommon.provider.Contact

data class ContactUpdateInsertEvent(val contact: Contact, val type: Int) {
    constructor(contact: Contact) : this(contact, 0)

    companion object
}
