/*
 * Carries a compression outcome: success, the source file and a possibly null target.
 */
package com.vivo.email.utils

import java.io.File

data class CompressResponse(
    val succeed: Boolean,
    val sourceFile: File,
    val targetFile: File?
)
