/*
 * Queries baseUri once per account that has flag 33554432, tagging each query with the account
 * name, then reads every row into a Contact and merges all accounts' rows sorted by sort key
 * before wrapping them with Publisher.just.
 */
package com.vivo.email.dataProxy

import android.annotation.SuppressLint
import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.Contact
import com.android.mail.providers.Account
import com.vivo.library.coroutinex.Publisher
import java.util.ArrayList

@SuppressLint("Recycle")
suspend fun ContactsDatabase.searchOnServer(
        baseUri: Uri,
        accounts: List<Account>
): Publisher<List<Contact>> {
    val publisher = accounts.filter { account ->
        account.hasFlag(33554432)
    }
            .takeIf { accountList ->
                accountList.isNotEmpty()
            }
            ?.asSequence()
            ?.map { account ->
                baseUri.buildUpon().appendQueryParameter("account_name", account.name).build()
            }
            ?.mapNotNull { uri ->
                EmailApplication.getAppContext().contentResolver.query(uri, contactsProjection, null, null, null)
            }
            ?.filter { cursor ->
                cursor.moveToFirst().also { hasRows -> if (!hasRows) cursor.close() }
            }
            ?.flatMap { cursor ->
                cursor.use { ArrayList<Contact>(cursor.count).apply {
                    if (cursor.moveToFirst()) {
                        do {
                            val customContact = this@searchOnServer.fillBasicContact(Contact(), cursor)
                            add(customContact)
                        } while (cursor.moveToNext())
                    }
                } }
            }
            ?.sortedBy { it.sortKey }
            ?.toList()
    return Publisher.just(publisher ?: emptyList())
}
