/*
 * Describes one configuration page for an email service type, built from an XML element that gives
 * its path and appends text. Identity depends only on the service type.
 */
package com.vivo.email.viewModels

import com.vivo.email.ui.login.EmailServiceType
import com.vivo.library.coroutinex.xml.Parser

class GuidingTranConfigPageData(val type: EmailServiceType = EmailServiceType.UNKNOWN) {

    companion object {

        /**
         * Returns null when the type attribute is not a number or is 0, so only elements with a
         * usable non-zero code yield page data.
         */
        fun fromElement(element: Parser.Element) : GuidingTranConfigPageData?{
            val type = element.getAttribute("type").runCatching { toInt() }.getOrDefault(0)

            if (type == 0) {
                return null
            }

            return GuidingTranConfigPageData(EmailServiceType.fromCode(type))
                .apply {
                    path = element.getAttribute("path")
                    appends = element.getAttribute("appends")
                }
        }

    }
    var path: String = ""
    var appends: String = ""
    /**
     * path and appends are ignored, so two pages with the same type count as equal even when their
     * paths differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuidingTranConfigPageData) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "GuidingTranConfigPageData(type=$type)"
    }

}
