/*
 * Pairs one host string with its integer maximum attachment size, kept by @Keep.
 */
package com.vivo.email.config

import androidx.annotation.Keep

@Keep
data class HostAttachmentMaxSizeConfig(
    val host: String,
    val maxsize: Int
)
