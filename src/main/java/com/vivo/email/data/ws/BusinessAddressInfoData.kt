/*
 * Describes one business address: email, integer type, head image URL and organization name.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class BusinessAddressInfoData(
    val email: String,
    val type: Int,
    val headUrl: String,
    val orgName: String
)
