/*
 * Pairs a role with its content for one chat history entry.
 */
package com.vivo.ai.gpt.kit.upload.file

data class HistoryBean(
    var role: String?,
    var content: String?
)
