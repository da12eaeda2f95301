/*
 * Looks up one contact by type code 0, 1 or 3; any other code, or a null lookup result, yields a
 * blank Contact().
 */
package com.vivo.email.dataProxy

import com.android.emailcommon.provider.Contact

suspend fun ContactsDatabase.queryDetail(type: Int, id: Long): Contact {
    val contact = when (type) {
        0 ->
            findContactById(id)
        1 ->
            findVipContactById(id)
        3 ->
            findContactRowById(id)
        else -> null
    }
    return contact ?: Contact()
}
