/*
 * Keeps one flag per tag as a small text file under filesDir/sync_prefs, read back as a trimmed
 * string. While the transferring flag is set, getReconcileSource returns an empty source.
 */
package com.vivo.email.accountcommon

import android.content.Context
import java.io.File

/**
 * 传输标记，保存在文件中，传输时不进行账号协调。
 */
object AccountTransferTags {

    /**
     * A missing or unreadable file yields def. The directory is created even on reads.
     */
    private fun getTag(context: Context, tag: String, def: String): String {
        val dir = File(context.filesDir, "sync_prefs")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, "com.vivo.email.easetransfer.account_transfer_tags.${tag}")
        var result: String? = null
        if (file.exists()) {
            result = runCatching { file.readText().trim() }.getOrNull()
        }
        return result ?: def
    }

    private fun setTag(context: Context, tag: String, value: String) {
        val dir = File(context.filesDir, "sync_prefs")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, "com.vivo.email.easetransfer.account_transfer_tags.${tag}")
        // Write failures are swallowed and never reported to the caller.
        runCatching {
            if (!file.exists()) {
                file.createNewFile()
            }
            file.writeText(value)
        }
    }

    @Synchronized
    fun isTransferring(context: Context): Boolean {
        // Only the exact text 1 counts as transferring. Anything else, including a missing file,
        // is false.
        return getTag(context, "b_is_transferring", "0") == "1"
    }

    @Synchronized
    fun setTransferring(context: Context, transferring: Boolean) {
        setTag(context, "b_is_transferring", if (transferring) "1" else "0")
    }
}
