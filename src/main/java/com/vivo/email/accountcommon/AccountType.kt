/*
 * Maps mail protocol names to AccountManager account types. IMAP and POP3 share the type
 * com.vivo.email, so that type alone cannot tell them apart.
 */
package com.vivo.email.accountcommon

import java.util.Locale

/**
 * 邮箱账号类型，对应AccountManager中的账号类型
 */
enum class AccountType(val protocolName: String) {
    UNKNOWN("unknown"),
    EAS("com.vivo.exchange"),
    IMAP("com.vivo.email"),
    POP3("com.vivo.email");

    fun isKnown(): Boolean {
        return this != UNKNOWN
    }

    companion object {
        fun isEmailType(type: String): Boolean {
            // True for com.vivo.exchange and com.vivo.email. UNKNOWN's name is excluded.
            return entries.filter { it != UNKNOWN }.any { it.protocolName == type }
        }

        /**
         * 根据邮件协议获取对应的账号类型
         */
        fun fromProtocol(protocol: String): AccountType {
            // The match ignores case: IMAP gives IMAP, Pop or POP3 gives POP3, eas gives EAS, and
            // anything else gives UNKNOWN.
            return when (protocol.lowercase(Locale.ROOT)) {
                "eas" -> EAS
                "imap", "pop3", "pop" -> if (protocol.lowercase(Locale.ROOT) == "pop" || protocol.lowercase(
                        Locale.ROOT
                    ) == "pop3"
                ) {
                    POP3
                } else {
                    IMAP
                }

                else -> UNKNOWN
            }
        }
    }
}
