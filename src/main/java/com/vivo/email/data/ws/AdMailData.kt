/*
 * Holds an email address paired with an integer type; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep

@Keep
data class AdMailData(
    val email: String,
    val type: Int
)
