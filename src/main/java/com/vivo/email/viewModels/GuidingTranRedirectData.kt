/*
 * Describes one redirect rule parsed from an XML element: its key, service type, prompt and button
 * types, redirect target and wide-viewport flag. Identity depends only on the key.
 */
package com.vivo.email.viewModels

import com.vivo.email.lang.StringEx
import com.vivo.email.ui.login.EmailServiceType
import com.vivo.library.coroutinex.xml.Parser

class GuidingTranRedirectData(val key: String) {

    companion object {

        fun fromElement(element: Parser.Element) : GuidingTranRedirectData?{
            // Returns null when StringEx.nullIfEmpty yields null for the key attribute, so every
            // returned instance has a key.
            val key = StringEx.nullIfEmpty(element.getAttribute("key")) ?: return null

            return GuidingTranRedirectData(key)
                .apply {
                    // A missing or non-numeric type falls back to code 0 before conversion.
                    type = EmailServiceType.fromCode(element.getAttribute("type").runCatching { toInt() }.getOrDefault(0))
                    // -1 marks an absent or unparsable prompt.
                    prompt = element.getAttribute("prompt").runCatching { toInt() }.getOrDefault(-1)
                    val btnPrompt = element.getAttribute("btn_prompt").runCatching { toInt() }.getOrDefault(-1)
                    // Adds the action flag so the value can be passed to getText as a button type.
                    // Example: "1" becomes TYPE_BTN_CREATE_CODE, while -1 stays -1 without the
                    // flag.
                    this.btnPrompt = if (btnPrompt != -1) {
                        GuidingAuthTranScriptViewModel.withActionFlag(btnPrompt)
                    } else {
                        btnPrompt
                    }
                    redirect = element.getAttribute("redirect")
                    // toBoolean is true only for "true" in any letter case; any other value gives
                    // false.
                    useWideViewPort = element.getAttribute("useWideViewPort").runCatching { toBoolean() }.getOrDefault(false)
                }
        }

    }
    var type: EmailServiceType = EmailServiceType.UNKNOWN
    var btnPrompt = -1
    var prompt = -1
    var redirect: String = ""
    var useWideViewPort = false

    /**
     * Only key takes part in equality, so rules whose other fields differ still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuidingTranRedirectData) return false

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "GuidingTranRedirectData(key=$key)"
    }

}
