/*
 * Provides checks and display-name helpers for email addresses, built on Address parsing and the
 * contacts store from AppDataFactory. A display name falls back from the contact's name to the raw
 * address, then to an empty string. The cache helpers store Address.firstAddress results in the
 * caller's map under a lock.
 */
@file:JvmName("EAddress")

package com.vivo.email.utils

import com.android.emailcommon.mail.Address
import com.vivo.email.dataProxy.AppDataFactory

/**
 *  地址中出现的符号必须都在允许的符号集合内
 */
fun isValidAddress(address: String?): Boolean {
    // Only space and ASCII punctuation are kept, and each kept character must be one of the listed
    // symbols. A space or comma makes the address invalid, while letters and digits are never
    // checked; null gives false.
    val limitAddress = address?.filter { (it in ' '..'/') || (it in ':'..'@') || (it in '['..'`') || (it in '{'..'~') }
    return limitAddress?.all { it in "@+._%-!#\$^&*/{}" }
        ?: false
}

/**
 * 必须能解析为唯一一个非空的邮箱地址
 */
fun isValidSingleAddress(address: String?): Boolean {
    if (address.isNullOrBlank()) return false
    return Address.parse(address).let {
        (it.size == 1) && !it[0].address.isNullOrBlank()
    }
}

/**
 * The user part of an address, before its last '@'; the fallback when there is none.
 */
fun extractUserName(address: String?, fallback: String?): String? =
    address?.substringBeforeLast('@', "")?.takeIf { it.isNotEmpty() } ?: fallback

fun getDisplayName(address: Address?): String {
    return resolveDisplayName(address?.address, address?.personal)
}

fun resolveDisplayName(address: String?, name: String?): String {
    // A null or blank name from contacts falls back to the address, and a null address falls back
    // to an empty string.
    return AppDataFactory.contactsDb.resolveDisplayName(address, name)?.takeIf { it.isNotBlank() }
        ?: address
        ?: ""
}

fun getNameForAddress(address: String?, prefix: Boolean): String {
    return if (prefix && address != null) {
        val index = address.indexOf("@")
        if (index != -1) {
            val name = address.substring(0, index)
            resolveDisplayName(address, name)
        } else {
            resolveDisplayName(address, "")
        }
    } else resolveDisplayName(address, "")
}

fun MutableMap<String, Address>.getCachedAddress(raw: String): Address? {
    return getCachedAddressLocked(raw)
}

/**
 * 未指定 lock 时以 map 本身作为锁
 */
fun MutableMap<String, Address>.getCachedAddressLocked(raw: String, lock: Any = this): Address? {
    return synchronized(lock) {
        var address = this[raw]
        // Only a non-null parse is stored, so an unparsable string is parsed again on every call.
        if (address == null) {
            address = Address.firstAddress(raw)
            if (address != null) {
                this[raw] = address
            }
        }
        address
    }
}
