/*
 * Wraps the email content provider's block-list table, using the application's content resolver.
 * containsAddress and getAddresses run synchronously; the other reads and writes run inside
 * DataProxy.publishOnIo and return a Publisher. The read paths turn a null cursor or a thrown
 * query into ProviderUnavailableException. The delete and bulk writes catch failures and report 0,
 * but insert lets errors from save propagate. An observer passed to registerObserver should later
 * be passed to unregisterObserver as the same instance.
 */
package com.vivo.email.dataProxy

import android.database.ContentObserver
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.mail.Address
import com.android.emailcommon.provider.BlackList
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.ProviderUnavailableException
import com.vivo.email.content.toRows
import com.vivo.library.coroutinex.Publisher

class BlockListDatabase {

    /**
     * A null observer is ignored. The true flag means changes to any URI under the provider URI
     * also trigger the observer.
     */
    fun registerObserver(observer: ContentObserver?) {
        if (observer != null) {
            EmailApplication.getApplication().contentResolver.registerContentObserver(
                BlackList.blackListProviderUri,
                true,
                observer
            )
        }
    }

    /**
     * Matches the address exactly through a bound selection argument, and a null address returns
     * false without querying. Any matching row gives true; for example, two rows with the same
     * address give a count of 2, which is still true.
     */
    fun containsAddress(address: String?): Boolean {
        if (address == null) return false
        val projection = arrayOf("_id")
        val selectionArgs = arrayOf(address)
        val resolver = EmailApplication.getApplication().contentResolver
        // A failed or empty query means the provider is not reachable
        val cursor = runCatching {
            resolver.query(
                BlackList.blackListUri,
                projection,
                "address=? ",
                selectionArgs,
                null
            )
        }.getOrNull() ?: throw ProviderUnavailableException()
        // use closes the cursor even if reading the count throws.
        return cursor.use {
            it.count > 0
        }
    }

    /**
     * Loads every row as a BlackList and then keeps only the addresses. A null address becomes an
     * empty string, so the list has one entry per row. A failed query throws instead of returning
     * an empty list.
     */
    fun getAddresses(): List<String> {
        val resolver = EmailApplication.getApplication().contentResolver
        val cursor = runCatching {
            resolver.query(
                BlackList.blackListUri,
                BlackList.PROJECTION,
                null, null, null
            )
        }.getOrNull()
        val blackLists = cursor?.use {
            val list = mutableListOf<BlackList>()
            // On an empty cursor moveToFirst returns false, so no rows are read and the result is
            // an empty list.
            if (it.moveToFirst()) {
                do {
                    val m = EmailContent.getContent(
                        EmailApplication.getApplication(), it,
                        BlackList::class.java
                    )
                    list.add(m)
                } while (it.moveToNext())
            }
            list.toList()
        }
        return blackLists?.map { it.address ?: "" } ?: throw ProviderUnavailableException()
    }

    /**
     * Builds one delete operation per input address and applies them as a single batch. The result
     * is the number of ContentProviderResult entries, one per operation, not the number of rows
     * removed: three addresses give 3 even if none matched. If applyBatch throws, the result is 0.
     * Duplicate addresses produce duplicate operations.
     */
    fun bulkDeleteByAddress(list: List<String>): Publisher<Int> {
        val publisher = DataProxy.publishOnIo {
            val operations = mutableListOf<ContentProviderOperation>()

            list.forEach {
                val where = "address = ?"
                val args = arrayOf(it)
                operations.add(
                    ContentProviderOperation.newDelete(BlackList.blackListUri).withSelection(
                        where,
                        args
                    ).build()
                )
            }
            val applyBatch = runCatching {
                EmailApplication.getApplication().contentResolver.applyBatch(
                    EmailContent.PROVIDER_AUTHORITY, ArrayList(operations)
                )
            }.getOrElse {
                arrayOf<ContentProviderResult>()
            }
            applyBatch.size
        }
        return publisher
    }

    /**
     * Follows the same batching pattern as bulkDeleteByAddress, converting each BlackList with
     * toContentValues. The result is the number of batch results, or 0 if the batch throws.
     */
    fun bulkInsert(list: List<BlackList>): Publisher<Int> {
        val publisher = DataProxy.publishOnIo {
            val operations = mutableListOf<ContentProviderOperation>()
            list.forEach {
                operations.add(
                    ContentProviderOperation.newInsert(BlackList.blackListUri)
                        .withValues(it.toContentValues()).build()
                )
            }
            val applyBatch = runCatching {
                EmailApplication.getApplication().contentResolver.applyBatch(
                    EmailContent.PROVIDER_AUTHORITY, ArrayList(operations)
                )
            }.getOrElse {
                arrayOf<ContentProviderResult>()
            }
            applyBatch.size
        }
        return publisher
    }

    /**
     * Returns the provider's count of deleted rows, or 0 when delete throws.
     */
    fun deleteByAddress(address: String): Publisher<Int> {
        val publisher = DataProxy.publishOnIo {
            runCatching {
                EmailApplication.getApplication().contentResolver.delete(
                    BlackList.blackListUri,
                    "address = ?",
                    arrayOf(address)
                )
            }.getOrElse {
                0
            }
        }
        return publisher
    }

    /**
     * Errors from save are not caught here, unlike in the other write methods.
     */
    fun insert(b: BlackList): Publisher<Uri> {
        val publisher = DataProxy.publishOnIo {
            val uri: Uri = b.save(EmailApplication.getApplication())
            uri
        }
        return publisher
    }

    /**
     * Runs containsAddress inside the publishOnIo block, so its ProviderUnavailableException is
     * thrown there rather than on the caller's thread.
     */
    fun isBlocked(address: String): Publisher<Boolean> {
        val publisher = DataProxy.publishOnIo {
            containsAddress(address)
        }
        return publisher
    }

    /**
     * Uses the same row-to-BlackList conversion as getAddresses, but sorts by _id descending so
     * the most recently inserted rows come first.
     */
    fun queryAll(): Publisher<List<BlackList>> {
        val publisher = DataProxy.publishOnIo {
            val resolver = EmailApplication.getApplication().contentResolver
            val cursor = runCatching {
                resolver.query(
                    BlackList.blackListUri,
                    BlackList.PROJECTION,
                    null, null, "_id DESC"
                )
            }.getOrNull()
            val result = cursor?.use {
                val list = mutableListOf<BlackList>()
                if (it.moveToFirst()) {
                    do {
                        val m = EmailContent.getContent(
                            EmailApplication.getApplication(), it,
                            BlackList::class.java
                        )
                        list.add(m)
                    } while (it.moveToNext())
                }
                list.toList()
            }
            result ?: throw ProviderUnavailableException()
        }
        return publisher
    }

    /**
     * Reads from the message table, not the block list, taking the distinct fromList values. The
     * leading " distinct" in the projection places DISTINCT into the generated SELECT. Only the
     * first address of each fromList is kept, and null results from getFirstMailAddress are
     * dropped. Different fromList strings can still share a first address, so duplicates may
     * remain.
     */
    fun queryAllFromAddresses(): Publisher<List<Address>> {
        val publisher = DataProxy.publishOnIo {
            val projection = arrayOf(" distinct fromList")
            val resolver = EmailApplication.getApplication().contentResolver
            val cursor = runCatching {
                resolver.query(
                    EmailContent.Message.CONTENT_URI,
                    projection,
                    null, null, null
                )
            }.getOrNull()
            val result = cursor?.use {
                it.toRows().toIterable()
            }
            result?.mapNotNull { Address.getFirstMailAddress(it.getString("fromList")) }?.toList()
                ?: throw ProviderUnavailableException()
        }
        return publisher
    }

    /**
     * A null observer is ignored, as in registerObserver.
     */
    fun unregisterObserver(observer: ContentObserver?) {
        if (observer != null) {
            EmailApplication.getApplication().contentResolver.unregisterContentObserver(observer)
        }
    }
}
