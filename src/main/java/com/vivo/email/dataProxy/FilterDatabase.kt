/*
 * Reads and writes email filter rules through the application-wide content resolver, and registers
 * observers for rule changes. Every read queries EmailRule.CONTENT_URI newest first by updateTime
 * and passes the cursor to one shared row reader. A failed or null query surfaces as
 * ProviderUnavailableException. Writes are offered only as Publishers built by publishOnIo.
 */
package com.vivo.email.dataProxy

import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.EmailRule
import com.android.emailcommon.provider.ProviderUnavailableException
import com.vivo.email.dataProxy.DataProxy.publishOnIo
import com.vivo.library.coroutinex.Publisher

class FilterDatabase {

    /**
     * Query filter rules of [accountId].
     */
    fun queryByAccount(accountId: Long): List<EmailRule> {
        // Any exception thrown by query, or a null cursor, becomes ProviderUnavailableException.
        val cursor = EmailApplication.application.contentResolver
            .runCatching {
                query(
                    EmailRule.CONTENT_URI,
                    EmailRule.PROJECTION,
                    "accountId = ?",
                    arrayOf(accountId.toString()),
                    "updateTime desc"
                )
            }
            .getOrNull()
            ?: throw ProviderUnavailableException()

        // use closes the cursor even when reading a row throws.
        return cursor.use { readRules(it) }
    }

    private fun readRules(cursor: Cursor): List<EmailRule> {
        // Capacity is preset from cursor.count. An empty cursor fails moveToFirst, so the result
        // is an empty list, not an error.
        val rules = ArrayList<EmailRule>(cursor.count).apply {
            if (cursor.moveToFirst()) {
                do {
                    val rule = EmailContent
                        .getContent(
                            EmailApplication.application,
                            cursor,
                            EmailRule::class.java
                        ) as EmailRule
                    add(rule)
                } while (cursor.moveToNext())
            }
        }
        // toList returns a copy typed as a read-only List, so callers never hold the working
        // ArrayList.
        return rules.toList()
    }

    fun registerObserver(observer: ContentObserver?) {
        // A null observer makes this a no-op.
        if (observer == null) return
        EmailApplication.application.contentResolver.apply {
            // Passing true also notifies for descendant URIs under ACCOUNT_CONTENT_URI, not just
            // the exact URI.
            registerContentObserver(
                EmailRule.ACCOUNT_CONTENT_URI,
                true,
                observer
            )
        }
    }

    fun unregisterObserver(observer: ContentObserver?) {
        // A null observer is ignored, mirroring registerObserver.
        if (observer == null) return
        EmailApplication.application.contentResolver.apply {
            unregisterContentObserver(observer)
        }
    }

    /**
     * Query all filter rules.
     */
    fun queryAll(): Publisher<List<EmailRule>> = publishOnIo {
        // Here use sits inside the chain, so the elvis throws only when the query failed or
        // returned null.
        EmailApplication.application.contentResolver
            .runCatching {
                query(
                    EmailRule.CONTENT_URI,
                    EmailRule.PROJECTION,
                    null,
                    null,
                    "updateTime desc"
                )
            }
            .getOrNull()
            ?.use { readRules(it) }
            ?: throw ProviderUnavailableException()
    }

    /** All filter rules, read on the caller thread; the blocking form of [queryAll]. */
    fun getAllRules(): List<EmailRule> = EmailApplication.application.contentResolver
        .runCatching { query(EmailRule.CONTENT_URI, EmailRule.PROJECTION, null, null, "updateTime desc") }
        .getOrNull()?.use { readRules(it) } ?: throw ProviderUnavailableException()

    fun delete(r: EmailRule): Publisher<Int> = publishOnIo {
        // Deletes the rows matched by the rule's baseUri and condition; the Publisher emits the
        // Int that EmailContent.delete returns.
        EmailContent.delete(EmailApplication.application, r.baseUri, r.condition)
    }

    fun update(r: EmailRule): Publisher<Int> = publishOnIo {
        // Writes every column from toContentValues back to this rule's row.
        r.update(EmailApplication.application, r.toContentValues())
    }

    fun insert(r: EmailRule): Publisher<Uri> = publishOnIo {
        // The Uri returned by save is what the Publisher emits.
        r.save(EmailApplication.application)
    }
}
