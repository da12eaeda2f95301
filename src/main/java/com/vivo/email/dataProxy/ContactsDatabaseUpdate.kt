/*
 * Writes a contact's full content values back through its own update and returns that result.
 */
package com.vivo.email.dataProxy

import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact

suspend fun ContactsDatabase.updateContact(contact: Contact): Int {
    return contact.update(EmailApplication.getContext(), contact.toContentValues())
}
