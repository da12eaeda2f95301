/*
 * Inserts contacts by turning each one into an insert operation on its own content URI, then
 * applying them together as one provider batch.
 */
package com.vivo.email.dataProxy

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.EmailContent
import java.util.ArrayList

suspend fun ContactsDatabase.insertContacts(contacts: List<Contact>): Array<ContentProviderResult> {
    val operations = ArrayList<ContentProviderOperation>()
    for (contact in contacts) {
        val builder = ContentProviderOperation.newInsert(contact.contentUri)
        builder.withValues(contact.toContentValues())
        operations.add(builder.build())
    }
    // Results follow the input order; an empty list sends an empty batch.
    return EmailApplication.getAppContext().contentResolver.applyBatch(EmailContent.AUTHORITY, operations)
}
