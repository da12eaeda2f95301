/*
 * Lists seven contact column names in one shared FILTER_COLUMNS array.
 */
package com.vivo.email.easetransfer

object ContactsBR {

    @JvmField
    val FILTER_COLUMNS = arrayOf(
            "name",
            "email_address",
            "phone_num",
            "company",
            "company_title",
            "remark",
            "is_vip"
    )
}
