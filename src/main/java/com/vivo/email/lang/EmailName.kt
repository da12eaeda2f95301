/*
 * Lazily splits an email address into user name and domain; without an @, the whole string is the
 * user name and the domain is empty.
 */
package com.vivo.email.lang

// 如 abc@example.com
data class EmailName(val address: String) : AbstractName(address) {

    companion object {
        private val lazyRegex = lazy { Regex("^(.*)(@([^@]*))$") }
        private val regex get() = lazyRegex.value

        @JvmField
        val EMPTY = of("")

        @JvmStatic
        fun of(address: String) = EmailName(address)
    }

    // 0:整串 abc@example.com
    // 1:用户名 abc
    // 2:含@域名 @example.com
    // 3:域名 example.com
    private val splits: Array<String> by lazy { split(address) }

    val userName: String by lazy { splits[1] }
    val domain: String by lazy { splits[3] }

    private fun split(s: String): Array<String> {
        return regex.find(s)?.groupValues.takeIf { !it.isNullOrEmpty() }?.toTypedArray()
            ?: arrayOf(s, s, "", "")
    }
}
