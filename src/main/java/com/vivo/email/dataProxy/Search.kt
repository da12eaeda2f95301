/*
 * Filters the cached VIP set or all-contacts list, keeping contacts whose name or any email
 * address contains the filter, ignoring case.
 */
package com.vivo.email.dataProxy

import com.android.emailcommon.provider.Contact

suspend fun ContactsDatabase.search(isSearchingVip: Boolean, filter: String): List<Contact> {
    var baseSet = if (isSearchingVip) vipContactSet else {
        allContactsList
    }
    // Cache not loaded yet: load it before filtering
    if (baseSet === EMPTY_CONTACTS || baseSet === INITIAL_VIP_CONTACTS) {
        queryAllInternal()
        // Reads the field again because baseSet still points at the sentinel.
        baseSet = if (isSearchingVip) vipContactSet else {
            allContactsList
        }
    }
    // An empty filter matches every contact.
    return baseSet.filter {
        it.name.contains(filter, true) || it.emailAddresses.any { address ->
            address.contains(filter, true)
        }
    }
}
