/*
 * Checks whether a domain has the shape name.tld, with a suffix of 1 to 4 letters and up to three
 * short alphanumeric labels before it.
 */
package com.vivo.email.ffpm

object FFPMCheck {
    val domainRegexSuffix by lazy { Regex("^\\.[a-zA-Z]{1,4}$") }
    val domainRegexPrefix by lazy { Regex("^([a-zA-Z0-9]{1,8}[-_.]){0,2}[a-zA-Z0-9]{1,8}$") }

    fun checkDomain(domain: String): Boolean {
        val point = domain.lastIndexOf('.')
        if (point > 0) {
            val domainSuffix = domain.substring(point)
            // For "mail.example.com" the suffix is ".com" and the prefix is "mail.example". A
            // leading dot (point 0) or no dot returns false.
            val domainPrefix = domain.substringBeforeLast(domainSuffix)
            return domainRegexSuffix.matches(domainSuffix) && domainRegexPrefix.matches(domainPrefix)
        } else {
            return false
        }
    }
}
