/*
 * Wraps the list of per-host attachment size limits; @Keep keeps it through code shrinking.
 */
package com.vivo.email.config

import androidx.annotation.Keep

@Keep
data class ComposeAttachmentMaxSizeConfig(
    val composeAttachmentMaxSizeConfig: List<HostAttachmentMaxSizeConfig>
)
