/*
 * Splits a server address into scheme and host and derives a domain from the host, each computed
 * lazily on first access and cached. The text before "://" becomes the scheme, and everything
 * after it up to the first '/' becomes the host. The domain is the last two dot-separated labels
 * of the host, or the whole host when it has fewer than three labels. Two instances are equal when
 * their address strings are equal.
 */
package com.vivo.email.lang

import kotlin.text.Regex

class ServerName(val address: String) : AbstractName(address) {

    val host: String by lazy {
        splits[3]
    }
    /**
     * "mail.example.com" gives "example.com", but "example.com" does not match REGEX_HOST and
     * falls back to the whole host.
     */
    val domain: String by lazy {
        matchHost(host)[2]
    }

    private val protocol: String by lazy {
        splits[2]
    }

    private val splits: Array<String> by lazy {
        matchSplits(address)
    }

    private fun matchSplits(input: String): Array<String> {
        return REGEX_SPLITS.find(input)
            ?.groupValues
            ?.takeIf { it.isNotEmpty() }
            ?.toTypedArray()
            ?: arrayOf(input, "", "", input)
    }

    private fun matchHost(input: String): Array<String> {
        return REGEX_HOST.find(input)
            ?.groupValues
            ?.takeIf { it.isNotEmpty() }
            ?.toTypedArray()
            ?: arrayOf(input, "", input)
    }

    /**
     * Only address is compared, so the lazily derived fields never affect equality or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ServerName) {
            return false
        }
        return address == other.address
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }

    override fun toString(): String {
        return "ServerName(address=$address)"
    }

    companion object {
        // [1][2]
        private val REGEX_HOST: Regex by lazy { Regex("^([^.]*\\.)+([^.]+\\.[^.]+)$") }

        // URI: [1][2][3] 非URI: [0][3]
        private val REGEX_SPLITS: Regex by lazy { Regex("^(([^.]+)://)?([^/]*)") }

        fun create(address: String): ServerName {
            return ServerName(address)
        }
    }
}
