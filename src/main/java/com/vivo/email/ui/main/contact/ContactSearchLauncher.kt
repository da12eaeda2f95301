/*
 * Runs a contact search in two stages and marks where the keyword matched in each result.
 * fullSearch emits the local database results first, yields, and then emits the server results
 * only when server is true. Each stage maps every Contact through a BiFunction into
 * ContactListItems, drops empty arrays, flattens the rest into one list and tags it with its
 * source. The default mapper wraps each contact in a ContactItem and sets its highlight ranges
 * through highlightContactItem.
 */
package com.vivo.email.ui.main.contact

import com.android.emailcommon.provider.Contact
import com.vivo.email.data.bean.item.ContactItem
import com.vivo.email.data.bean.item.ContactListItem
import com.vivo.email.data.bean.item.ContactSelectItem
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.library.coroutinex.BiFunction
import com.vivo.library.coroutinex.Publisher
import kotlinx.coroutines.yield

object ContactSearchLauncher {
    @JvmStatic
    fun ContactItem.highlightContactItem(keyword: String): ContactListItem {
        // The firstOrNull result is discarded, so index ends as the position in the last address
        // checked, and -1 means no address matched or there were none.
        var index = -1
        // Stops at the first address that contains the keyword
        contact.emailAddresses?.firstOrNull {
            index = it.indexOf(keyword)
            index >= 0
        }
        if (index >= 0) {
            addressStart = index
            addressEnd = index + keyword.length
        }
        // The name match ignores case but the address match does not. End offsets are one past the
        // match: keyword "al" in "Sally" gives nameStart 1 and nameEnd 3.
        var index2 = contact.name.indexOf(keyword, ignoreCase = true)
        if (index2 >= 0) {
            nameStart = index2
            nameEnd = index2 + keyword.length
        }
        return this
    }

    @JvmStatic
    fun ContactSelectItem.highlightSelectItem(keyword: String): ContactListItem {
        // Same rules on a single address; when nothing matches, the existing ranges are left
        // unchanged.
        var index = address.indexOf(keyword)
        if (index >= 0) {
            addressStart = index
            addressEnd = index + keyword.length
        }
        var index2 = name.indexOf(keyword, ignoreCase = true)
        if (index2 >= 0) {
            nameStart = index2
            nameEnd = index2 + keyword.length
        }
        return this
    }

    @JvmStatic
    fun search(keyword: String, server: Boolean): Publisher<ContactSearchDataForUI> {
        return fullSearch(keyword, server)
    }


    @JvmStatic
    fun fullSearch(keyword: String, server: Boolean,
                   map: BiFunction<Contact, String, Array<ContactListItem>> = BiFunction { contact, keyword ->
                       arrayOf(ContactItem(contact).highlightContactItem(keyword))
                   }
    ): Publisher<ContactSearchDataForUI> = Publisher.fromSuspendEmitter {
        // Local results go out before the server query starts, and yield lets other coroutines run
        // between the two stages.
        it.emit(localSearch(keyword, map))
        yield()
        if (server) {
            it.emit(serverSearch(keyword, map))
        }
    }

    @JvmStatic
    fun localSearch(keyword: String, map: BiFunction<Contact, String, Array<ContactListItem>>): Publisher<ContactSearchDataForUI> =
            AppDataFactory.contactsDb.search(keyword).flatMapCoroutine { contacts ->
                Publisher.just(ContactSearchDataForUI(contacts.map {
                    // A mapper may return several items for one contact, or an empty array to
                    // leave the contact out.
                    map.apply(it, keyword)
                }.filter {
                    it.isNotEmpty()
                }.let {
                    // Items keep contact order, and the batch is tagged 1 as local.
                    val list = arrayListOf<ContactListItem>()
                    for (s in it) {
                        list.addAll(s.toList())
                    }
                    list
                }, 1))
            }

    @JvmStatic
    fun serverSearch(keyword: String, map: BiFunction<Contact, String, Array<ContactListItem>>): Publisher<ContactSearchDataForUI> =
            AppDataFactory.contactsDb.searchOnServer(keyword).flatMapCoroutine { contacts ->
                yield()
                // Same pipeline as localSearch, but yield first gives cancellation a chance, and
                // the batch is tagged 2 as server results.
                Publisher.just(ContactSearchDataForUI(contacts.map {
                    map.apply(it, keyword)
                }.filter {
                    it.isNotEmpty()
                }.let {
                    arrayListOf<ContactListItem>().apply {
                        for (contactListItems in it) {
                            addAll(contactListItems.toList())
                        }
                    }
                }, 2))
            }
}
