/*
 * Holds a type, chat history entries and an extra data string.
 */
package com.vivo.ai.gpt.kit.upload.file

data class FileBean(
    val type: String?,
    val chat_history: List<HistoryBean>?,
    val extra_data: String?
)
