/*
 * Pairs one batch of contact search results with a source number: 1 for local searches, 2 for
 * server searches.
 */
package com.vivo.email.ui.main.contact

import com.vivo.email.data.bean.item.ContactListItem

data class ContactSearchDataForUI(
        val data: List<ContactListItem>,
        val from: Int
)
