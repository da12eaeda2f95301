/*
 * Reads and deletes widget configuration rows in the email provider. Lookup by id goes through
 * WidgetConfig.b.a, either wrapped in DataProxy.publish or called directly. The list queries read
 * the WidgetConfig.a URI and build each item with EmailContent.getContent. Error handling differs
 * by method: queryAllWidgetConfigs throws ProviderUnavailableException,
 * queryWidgetConfigsByFolderId logs the error and returns null, and the batch delete logs failures
 * without rethrowing them. Both delete paths act only on configs whose v() check is true.
 */
package com.vivo.email.dataProxy

import android.content.ContentProviderOperation
import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.ProviderUnavailableException
import com.android.emailcommon.provider.WidgetConfig
import com.android.mail.utils.EmailLog

/**
 * 方便访问widget信息
 */
class WidgetConfigDatabase {

    companion object {
        /**
         * Log tag for the error and info messages below.
         */
        private const val TAG = "WidgetConfigDatabase"
    }

    /**
     * 通过id查询Widget配置
     */
    fun queryWidgetConfigById(id: Long) =
        DataProxy.publish {
            // Same lookup as findWidgetConfigById, but run inside DataProxy.publish so the result
            // is emitted through a Publisher.
            return@publish WidgetConfig.b.a(EmailApplication.getApplication(), id)
        }

    fun queryAllWidgetConfigs() : List<WidgetConfig> {
        val cr = EmailApplication.getApplication().contentResolver
        // A null projection requests all columns. A thrown query and a null cursor both become
        // ProviderUnavailableException.
        val cursor = runCatching { cr.query(WidgetConfig.a, null, null, null, null) }.getOrNull()
            ?: throw ProviderUnavailableException()
        return cursor.use{
            // An empty cursor skips the loop and returns an empty list, not null.
            val list = ArrayList<WidgetConfig>(it.count)
            if (it.moveToFirst()) {
                do {
                    val item = EmailContent.getContent(EmailApplication.getApplication(), it, WidgetConfig::class.java) as WidgetConfig
                    list.add(item)
                } while (it.moveToNext())
            }
            list
        }
    }

    fun queryWidgetConfigsByFolderId(folderId: Long) : List<WidgetConfig>? {
        try {
            // Matches rows whose showMailboxId equals folderId, bound as a string argument. A null
            // cursor returns null.
            val c = EmailApplication.getApplication().contentResolver.query(
                WidgetConfig.a,
                null,
                "showMailboxId = ?",
                arrayOf(folderId.toString()),
                null
            ) ?: return null

            return c.use {
                // No matching rows yields null rather than an empty list, so null covers both
                // "none found" and a failure.
                if (!it.moveToFirst()) return null

                val result = ArrayList<WidgetConfig>(it.count)
                do {
                    val item = EmailContent.getContent(EmailApplication.getApplication(), it, WidgetConfig::class.java) as WidgetConfig
                    result.add(item)
                } while (it.moveToNext())
                result
            }
        } catch (e: Exception) {
            // Any exception from the query or from row conversion is logged and mapped to null.
            EmailLog.e(TAG, "blockingQueryWidgetConfigByFolderId, error: ${e.message}")
            return null
        }
    }

    /**
     * 删除控件设置
     */
    fun deleteWidgetConfig(widgetConfig: WidgetConfig): Int {
        // Deletes only when v() is true. Otherwise it returns -1, which cannot be confused with a
        // deleted-row count.
        return if (widgetConfig.v()) {
            EmailLog.i(TAG, "delete widget config , id = %d", widgetConfig.F)
            EmailContent.delete(EmailApplication.getApplication(), WidgetConfig.a, widgetConfig.F)
        } else {
            -1
        }
    }

    /**
     * 删除控件设置
     *
     * @param widgetConfigs 多个widget，每个Widget的设置存在一个WidgetConfig
     */
    fun deleteWidgetConfigs(widgetConfigs: List<WidgetConfig>) {
        val ops =  ArrayList<ContentProviderOperation>()
        // Configs failing v() add no operation. Each remaining config adds a delete for the URI
        // returned by u().
        widgetConfigs.filter { it.v() }.forEach {
            ops.add(ContentProviderOperation
                .newDelete(it.u())
                .build())
        }
        try {
            // All deletes run in one applyBatch call. An exception is logged and not rethrown, so
            // callers get no failure signal.
            EmailApplication.getApplication().contentResolver.applyBatch(EmailContent.AUTHORITY, ops) //删除操作
        } catch (e: Exception) {
            EmailLog.e(TAG, "blockingDeleteAll, error: ${e.message}")
        }
    }

    /**
     * Blocking form of queryWidgetConfigById: same lookup, run on the caller's thread, returning
     * the nullable result directly.
     */
    fun findWidgetConfigById(id: Long): WidgetConfig? = WidgetConfig.b.a(EmailApplication.getApplication(), id)
}
