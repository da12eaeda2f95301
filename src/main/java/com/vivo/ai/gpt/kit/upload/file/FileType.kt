package com.vivo.ai.gpt.kit.upload.file

/**
 * 文件类型数据类
 */
data class FileType(
    val type: String?
)
