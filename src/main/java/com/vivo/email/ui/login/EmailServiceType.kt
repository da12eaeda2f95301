/*
 * Maps mail services to type codes and known mail domains, and looks a service up either by code
 * or by the domain of an address. Each code carries up to two flag bits above a base service id.
 * `isGlobal` and `isDomestic` read those flag bits. `fromCode` compares only the base id.
 */
package com.vivo.email.ui.login

import com.vivo.email.lang.toEmailName
import java.util.Locale

enum class EmailServiceType(val typeCode: Int, vararg domainNames: String) {
    UNKNOWN(0x0),
    QQ(0x40000001, ("qq.com"), ("foxmail.com")),
    CN163(0x40000002, ("163.com")),
    CN126(0x40000003, ("126.com")),
    YEAH(0x40000004, ("yeah.net")),

    GMAIL(-0x7ffffffb, ("gmail.com")),
    MICROSOFT_PERSONAL(-0x7ffffffa, ("outlook.com"), ("hotmail.com"), ("live.com"), ("live.cn"), ("msn.com")),
    VIVO(-0x7ffffff9, ("vivo.com")),

    CN139(0x40000009, ("139.com")),

    NE_EP(0x8),
    OFFICE365(0xa);

    @JvmField
    val isGlobal: Boolean = matchesMask(typeCode, -0x80000000)
    @JvmField
    val isDomestic: Boolean = matchesMask(typeCode, 0x40000000)

    private fun matchesMask(typeCode: Int, mask: Int) =
            ((typeCode shr 0x00) and mask) == (mask shr 0x00)

    val domains: Array<out String> = domainNames

    companion object {
        @JvmStatic
        fun fromCode(code: Int) =
                EmailServiceType.values().firstOrNull { toBaseCode(it.typeCode) == toBaseCode(code) }
                        ?: UNKNOWN

        @JvmStatic
        fun fromAddress(address: String): EmailServiceType = address.toEmailName().let { name ->
            EmailServiceType.values().firstOrNull { name.domain.lowercase(Locale.ROOT) in it.domains }
        } ?: UNKNOWN

        // Strips the two flag bits, leaving the plain service id.
        private fun toBaseCode(typeCode: Int): Int {
            return typeCode and 0x3fffffff
        }
    }

}
