/*
 * Reads and deletes widget configuration rows in the email content provider, blocking on the
 * caller's thread. Rows are turned into WidgetConfig objects with EmailContent.getContent, one per
 * cursor row. Failures are handled unevenly. queryAllWidgetConfigs throws
 * ProviderUnavailableException, while queryByFolderId and deleteAll log the error and carry on.
 * deleteAll and deleteWidgetConfig skip configs whose isLoaded is false, but deleteById deletes by
 * raw id without that check.
 */
package com.android.email.mail.dataProxy

import android.content.ContentProviderOperation
import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.ProviderUnavailableException
import com.android.emailcommon.provider.WidgetConfig
import com.android.mail.utils.EmailLog
import kotlin.io.use

class WidgetConfigDatabase {
    /**
     * 查询所有WidgetConfig信息，不在主线程调用
     */
    fun queryAllWidgetConfigs(): List<WidgetConfig> = (EmailApplication.getApplication().contentResolver.runCatching {
        query(
            WidgetConfig.CONTENT_URI,
            null, null, null, null
        )
    }.getOrNull() ?: throw ProviderUnavailableException()).use { cursor ->
        val entities = ArrayList<WidgetConfig>(cursor.count)
        // An empty table gives an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                entities.add(EmailContent.getContent(EmailApplication.getApplication(), cursor, WidgetConfig::class.java))
            } while (cursor.moveToNext())
        }
        entities
    }

    /**
     * 删除所有WidgetConfig信息，不在主线程调用
     */
    fun deleteAll(widgetConfigs: List<WidgetConfig>) {
        // Builds one delete per loaded config. For example, three configs with one unloaded give
        // two operations.
        val operations: ArrayList<ContentProviderOperation> = ArrayList()
        widgetConfigs.forEach { config ->
            if (config.isLoaded) operations.add(
                ContentProviderOperation.newDelete(config.uri).build()
            )
        }
        try {
            // All deletes go to the provider in a single applyBatch under EmailContent.AUTHORITY.
            EmailApplication.getApplication().contentResolver.applyBatch(
                EmailContent.AUTHORITY,
                operations
            )
        } catch (e: Exception) {
            // The failure is only logged, so the caller cannot tell whether any rows were removed.
            EmailLog.i(
                "WidgetConfigDatabase",
                "blockingDeleteAll, error: " + e.message
            )
        }
    }

    fun restoreById(id: Long): WidgetConfig? =
        WidgetConfig.restoreWithId(EmailApplication.getApplication(), id)

    fun queryByFolderId(folderId: Long): List<WidgetConfig>? = try {
        // The filter compares the showMailboxId column with the folder id as a string. A null
        // cursor skips use and yields null.
        EmailApplication.getApplication().contentResolver.query(
            WidgetConfig.CONTENT_URI,
            null, "showMailboxId = ?",
            arrayOf(
                folderId
                    .toString()
            ), null
        )?.use {
            // No matching rows yields null rather than an empty list, so callers must treat null
            // as none found.
            if (!it.moveToFirst()) return@use null
            val entities = ArrayList<WidgetConfig>(it.count)
            if (it.moveToFirst()) {
                do {
                    entities.add(EmailContent.getContent(EmailApplication.getApplication(), it, WidgetConfig::class.java))
                } while (it.moveToNext())
            }
            entities
        }
    } catch (e: Exception) {
        // Any exception, including one thrown while converting a row, is logged and turned into a
        // null result.
        EmailLog.i(
            "WidgetConfigDatabase",
            "blockingQueryWidgetConfigByFolderId, error: " + e.message
        )
        null
    }

    /**
     * Returns the count from EmailContent.delete, or -1 for a config that is not loaded.
     */
    fun deleteWidgetConfig(widgetConfig: WidgetConfig): Int {
        if (widgetConfig.isLoaded) {
            EmailLog.logFormat(
                "WidgetConfigDatabase",
                "delete widget config , id = %d",
                widgetConfig.id
            )
            return EmailContent.delete(
                EmailApplication.getApplication(),
                WidgetConfig.CONTENT_URI,
                widgetConfig.id
            )
        }
        // A value of -1 marks a config that was never loaded, which is distinct from a delete that
        // removed zero rows.
        return -1
    }

    fun deleteById(id: Long) {
        // The delete count is discarded, so callers get no result.
        EmailContent.delete(EmailApplication.getApplication(), WidgetConfig.CONTENT_URI, id)
    }

    companion object
}
