/*
 * Each call builds a read-only map of two newly created observers, both mapped to false.
 */
package com.vivo.email.dataProxy

object ObserversFactory : () -> Map<ContactsDatabase.DataObserver, Boolean> {
    override fun invoke() = mapOf(
            ContactsDatabase.DataObserver.createContactsObserver() to false,
            ContactsDatabase.DataObserver.createPhoneContactsObserver() to false
    )
}
