/*
 * Reads and writes mail folders through the content provider. Most public methods do their work on
 * an IO worker via DataProxy.publishOnIo and return a Publisher with the result, while the
 * blocking query helpers at the end throw ProviderUnavailableException when no cursor comes back.
 * loadMore turns a folder into concrete mailboxes through queryMailboxesForAccountId, then runs
 * the IMAP or POP3 service for each account, guarded by the Hints sync flag and recorded in a
 * sync-dot entry. bulkUpdate splits an ordered folder list between preferences and one provider
 * batch. Observers registered here listen on Mailbox.NOTIFIER_URI and must be unregistered with
 * the same instance.
 */
package com.vivo.email.dataProxy

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri

import com.android.email.EmailApplication
import com.android.email.mail.provider.EmailProvider
import com.android.email.mail.providers.Folder
import com.android.email.service.ImapService
import com.android.email.service.Pop3Service
import com.android.emailcommon.provider.Account
import com.android.emailcommon.provider.ConversationUtils
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.Mailbox
import com.android.emailcommon.provider.ProviderUnavailableException
import com.android.mail.utils.EmailLog
import com.android.mail.utils.TraceInfoMakeUtils
import com.vivo.email.VivoPreferences
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.traceinfo.tracemodel.ImapLoadMoreTraceInfo
import com.vivo.email.traceinfo.tracemodel.PopLoadTraceInfo
import com.vivo.email.utils.Hints
import com.vivo.email.utils.PopImapSyncDotUtils
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.eventbus.EventBus

/**
 * Holds no state beyond the log tag and reads the application singleton on every call, so any
 * instance behaves the same.
 */
class MailboxDatabase {

    private val tag = "MailboxDatabase"

    /**
     * Emits true only when no account's load threw. Accounts that cannot be restored or are
     * already syncing are skipped, and they still count as success.
     */
    fun loadMore(f: Folder): Publisher<Boolean> {
        return DataProxy.publishOnIo {
            var allSuc = true
            // A non-combined VIP folder maps to one mailbox, looked up through its VIP account id
            // with type 0. Every other folder id goes through queryMailboxesForAccountId, which
            // may return a single mailbox or a combined set.
            val mailboxes = if (!f.isCombined() && f.isVip()) {
                val appInstance = EmailApplication.getApplication()
                val combinedVipId = Mailbox.getVipAccountId(appInstance, f.id)
                listOf(Mailbox.restoreMailboxOfType(appInstance, combinedVipId, 0))
            } else {
                queryMailboxesForAccountId(f.id)
            }

            mailboxes.forEach {
                val account = Account.restoreAccountWithId(EmailApplication.getApplication(), it.accountKey)
                if (account == null) {
                    EmailLog.v(tag, "loadMore cannot restore account :" + it)
                } else {
                    // The per-address flag stops a second load from starting while one runs for
                    // the same account. It is set before the work and cleared in finally, so an
                    // exception cannot leave it set.
                    if (Hints.getSyncState(account.emailAddress)) {
                        EmailLog.v(tag, account.emailAddress + " syncing, so cancel load: " + it)
                    } else {
                        Hints.setSyncState(account.emailAddress, true)
                        // The key combines account, current thread name and mailbox label, so
                        // loads on different threads or mailboxes keep separate sync-dot entries.
                        val key = PopImapSyncDotUtils.buildKey(account, Thread.currentThread().name, it.getLabel())
                        try {
                            // Only the strings imap and pop3 start any work. For any other
                            // protocol nothing runs, but the finally block still reports the key.
                            when (account.getProtocol(EmailApplication.getApplication())) {
                                "imap" -> {
                                    PopImapSyncDotUtils.putEntity(key, PopImapSyncDotUtils.SyncDotEntity.create(EmailApplication.getApplication(), account))
                                    ImapService.loadMoreMessages(EmailApplication.getApplication(), account, it)
                                    // Only the IMAP branch calls onLoadMoreFinished here, passing
                                    // 0 and the sync-dot key; the POP3 branch does not.
                                    EmailProvider.onLoadMoreFinished(EmailApplication.getApplication(), it, 0, key)
                                }
                                "pop3" -> {
                                    PopImapSyncDotUtils.putEntity(key, PopImapSyncDotUtils.SyncDotEntity.create(EmailApplication.getApplication(), account))
                                    Pop3Service.loadMoreMessages(EmailApplication.getApplication(), account, it)
                                }
                            }
                        } catch (e: Exception) {
                            // A failure on one account makes the whole result false, but the loop
                            // goes on with the remaining mailboxes.
                            allSuc = false
                            EmailLog.error(tag, e, account.emailAddress + " sync failed")
                            val postInfo: String
                            val traceKey: String
                            // The protocol is read again here. Anything other than imap, including
                            // an unknown protocol, is traced under the POP3 tag and key.
                            if ("imap" == account.getProtocol(EmailApplication.getApplication())) {
                                postInfo = " imap load more with exception ," + e.message + TraceInfoMakeUtils.makeAccountInfo(account)
                                traceKey = ImapLoadMoreTraceInfo.buildImapLoadMoreKey(account.accountName)
                                EmailLog.trace(
                                        ImapService.TAG, postInfo,
                                        EmailApplication.getApplication(), traceKey,
                                        1049093)
                            } else {
                                postInfo = " pop load more with exception ," + e.message + TraceInfoMakeUtils.makeAccountInfo(account)
                                traceKey = PopLoadTraceInfo.buildPopLoadMoreKey(account.accountName)
                                EmailLog.trace(
                                        Pop3Service.TAG, postInfo,
                                        EmailApplication.getApplication(), traceKey,
                                        4195333)
                            }
                            // Records the exception on the sync-dot entry with code 101 before
                            // finally decides whether to report it.
                            PopImapSyncDotUtils.setException(key, 101, e.message)
                        } finally {
                            // The entry is reported unless the account is IMAP and the entry is
                            // marked successful. So POP3 loads, and IMAP loads whose entry is not
                            // marked successful, are reported from here.
                            if (!(("imap" == account.getProtocol(EmailApplication.getApplication()))
                                            && PopImapSyncDotUtils.isSuccess(key))) {
                                PopImapSyncDotUtils.report(EmailApplication.getApplication(), key)
                            }
                            Hints.setSyncState(account.emailAddress, false)
                        }
                    }
                }
            }

            allSuc
        }
    }

    /**
     * Runs a query on the URI only for its side effects and closes the cursor at once. The result
     * is true when a cursor came back, and false when the query returned null or threw.
     */
    fun refresh(uri: Uri): Publisher<Boolean> {
        return DataProxy.publishOnIo {
            val contentResolver = EmailApplication.getApplication().contentResolver
            val cursor = runCatching {
                contentResolver.query(uri, null, null, null, null)
            }.getOrNull()
            cursor?.use { }
            cursor != null
        }
    }

    /**
     * Passing true also registers for descendant URIs, so changes anywhere under
     * Mailbox.NOTIFIER_URI reach the observer. A null observer is ignored.
     */
    fun registerObserver(observer: ContentObserver?) {
        if (observer != null) {
            EmailApplication.getApplication().contentResolver.registerContentObserver(
                    Mailbox.NOTIFIER_URI, true, observer)
        }
    }

    /**
     * Unregistration needs the same observer instance that was registered; null is ignored.
     */
    fun unregisterObserver(observer: ContentObserver?) {
        if (observer != null) {
            EmailApplication.getApplication().contentResolver.unregisterContentObserver(observer)
        }
    }

    /**
     * The passed list is mutated: leading combined folders are removed from it as they are
     * handled, so the caller's list holds only the provider folders afterwards.
     */
    fun bulkUpdate(list: MutableList<Folder>, updateSortKey: Boolean): Publisher<Boolean> {
        EmailLog.debug(tag, "bulkUpdate: update data size:" + list.size + " and updateSortKey:"
                + updateSortKey)
        return DataProxy.publishOnIo {
            var flag = true
            // Leading combined folders are kept in the preferences, the rest in the provider.
            var index = 0
            // Example: for [combined inbox, combined VIP, folder A, folder B], inbox is stored at
            // index 0 and VIP at 1, and the loop stops at A. A combined folder that appears after
            // A is sent to the provider like any other.
            while (list.isNotEmpty()) {
                val folder = list[0]
                if (folder.isCombined()) {
                    list.removeAt(0)
                    val prefs = VivoPreferences.getInstance(EmailApplication.getApplication())
                    // Checks run in the order inbox, VIP, starred, unread, attachments, and the
                    // first match wins. A combined folder matching none of them writes nothing but
                    // still advances the index.
                    if (folder.isInbox()) {
                        prefs.setShowCombinedInbox(folder.visible)
                        if (updateSortKey) {
                            prefs.setCombinedInboxIndex(index)
                        }
                    } else if (folder.isVip()) {
                        prefs.setShowCombinedVip(folder.visible)
                        if (updateSortKey) {
                            prefs.setCombinedVipIndex(index)
                        }
                    } else if (folder.isStarred()) {
                        prefs.setShowCombinedStar(folder.visible)
                        if (updateSortKey) {
                            prefs.setCombinedStarIndex(index)
                        }
                    } else if (folder.isUnread()) {
                        prefs.setShowCombinedUnread(folder.visible)
                        if (updateSortKey) {
                            prefs.setCombinedUnreadIndex(index)
                        }
                    } else if (folder.hasAttachments()) {
                        prefs.setShowCombinedAtt(folder.visible)
                        if (updateSortKey) {
                            prefs.setCombinedAttIndex(index)
                        }
                    }
                    index++
                } else {
                    break
                }
            }
            // Sort keys for provider folders restart at 0 after the combined folders are removed,
            // so in the example above A gets 0 and B gets 1, separate from the combined indexes.
            val ops = ArrayList<ContentProviderOperation>()
            list.indices.forEach {
                val cv = ContentValues()
                val folder = list[it]
                // Without updateSortKey only the visibility flag is written, and the existing
                // order stays as it is.
                if (updateSortKey) {
                    cv.put("sortKey", it)
                }
                cv.put("flagVisible", folder.visible)
                val op = ContentProviderOperation.newUpdate(
                        ContentUris.withAppendedId(Mailbox.CONTENT_URI, folder.id)
                ).withValues(cv).build()
                ops.add(op)
            }

            val contentResolver = EmailApplication.getApplication().contentResolver
            // All updates go in one applyBatch under EmailContent.AUTHORITY. An exception from the
            // batch is caught and turns into a false result.
            val result = runCatching {
                contentResolver.applyBatch(EmailContent.AUTHORITY, ops)
            }.getOrNull()
            if (result != null && result.size >= 0) {
                flag = true
            } else {
                flag = false
            }

            flag
        }
    }

    /**
     * Returns the folder of the last posted [FolderChangedEvent], if any.
     */
    fun getChangedFolder(): Folder? {
        // Returns null when there is no such event.
        return EventBus.getStickyEvent(FolderChangedEvent::class.java)?.getFolder()
    }

    /**
     * The type value and the account id are concatenated into the selection text. The shared
     * helper throws ProviderUnavailableException when no cursor is returned.
     */
    fun queryLocalByAccountId(accountId: Long): Publisher<List<Mailbox>> {
        return DataProxy.publishOnIo {
            queryMailboxes("type=11"
                    + " and accountKey=" + accountId, null, null)
        }
    }

    /** The account's mailboxes but the drawer's "Other" row, which holds no mail: the folders a rule's picker offers. */
    fun queryMailboxes(accountId: Long): Publisher<List<Mailbox>> {
        return DataProxy.publishOnIo {
            // Both values are passed as bind arguments rather than written into the selection
            // text.
            queryMailboxes("accountKey=? and type<>?", arrayOf(accountId.toString(), Mailbox.TYPE_OTHER.toString()), null)
        }
    }

    /**
     * Builds a top-level mailbox (parent key -1) of type 11 for the account, visible, with sync
     * interval -1 and flags 8, and emits the URI that save returns.
     */
    fun insertLocal(name: String, accountId: Long): Publisher<Uri> {
        return DataProxy.publishOnIo {
            val mailbox = Mailbox()
            mailbox.accountKey = accountId
            mailbox.type = 11
            mailbox.syncInterval = -1
            mailbox.flagVisible = true
            // The server id is derived from the type, so the type must be set before this line.
            mailbox.serverId = Mailbox.getServerIdForType(EmailApplication.getApplication(),mailbox.type)
            mailbox.displayName = name
            mailbox.parentKey = -1L
            mailbox.flags = 8
            val iResult = mailbox.save(EmailApplication.getApplication())
            iResult
        }
    }

    /**
     * Emits the number of rows the type 16 query returned, counted before any deletes, not the
     * number removed.
     */
    fun checkAndRemoveDuplicateOtherFoldersAsync(): Publisher<Int> {
        return DataProxy.publishOnIo {
            val resolver = EmailApplication.getApplication().contentResolver
            // If the query fails or returns null, the !! throws inside the worker and no count is
            // emitted.
            val c: Cursor = runCatching {
                resolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                        "type = 16", null, null)
            }.getOrNull()!!
            c.use {
                if (it.count > 1) {
                    it.moveToFirst()
                    // Keeps the first folder per parent id and deletes the later ones.
                    val increasParentId: HashMap<Int, Int> = hashMapOf()
                    do {
                        val contRev = EmailApplication.getApplication().contentResolver
                        // Each row's read and delete is wrapped separately, so a row that fails
                        // does not stop the scan.
                        kotlin.runCatching {
                            val id = it.getInt(0)
                            val parentId = it.getInt(4)
                            // The map is keyed by row id and holds parent ids as values, so
                            // containsValue detects a parent already seen. For rows (5, parent 2)
                            // then (8, parent 2), row 8 is deleted.
                            if (increasParentId.containsValue(parentId)) {
                                EmailLog.debug(tag, "checkAndRemoveDuplicateOtherFolders: delete")
                                 contRev.delete(Mailbox.CONTENT_URI, "_id = " + id, null)
                            } else {
                                EmailLog.debug(tag, "checkAndRemoveDuplicateOtherFolders: put Id")
                                increasParentId[id] = parentId
                            }
                        }
                    } while (it.moveToNext())
                }
                c.count
            }
        }
    }

    /**
     * A non-virtual id is treated as a mailbox row id and restored directly. A virtual id must
     * also be combined, or the result is empty.
     */
    fun queryMailboxesForAccountId(accountId: Long): List<Mailbox> {
        val contentResolver = EmailApplication.getApplication().contentResolver

        // When it is not a virtual mailbox.
        if (!ConversationUtils.isVirtualMailbox(accountId)) {
            return listOf(Mailbox.restoreMailboxWithId(EmailApplication.getApplication(), accountId))
        }

        // It is a combined mailbox?
        if (!ConversationUtils.isCombinedMailbox(accountId)) {
            EmailLog.v(tag, "[blockingQueryWithId] abnormal: "
                    + " Is it has any virtual mailbox but it's not combined?")
            return listOf()
        }

        // It is a combined and query by trying to specify which mailboxes to query
        val criteria: String?
        when (ConversationUtils.getMailboxType(accountId)) {
            0, 10 -> criteria = "type=0"

            13 -> criteria = "type=0 OR type=5"

            17 -> criteria = "type=0"

            else -> criteria = null
        }
        if (criteria != null) {
            val cursor = runCatching {
                contentResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, criteria, null, null, null)
            }.getOrNull()
            // A null cursor from a failed query falls through to the empty list instead of
            // throwing, unlike queryMailboxes below.
            cursor?.use {
                val newList = ArrayList<Mailbox>(cursor.count)
                if (cursor.moveToFirst()) {
                    do {
                        newList.add(EmailContent.getContent<Mailbox>(EmailApplication.getApplication(), it, Mailbox::class.java))
                    } while (cursor.moveToNext())
                }
                return newList.toList()
            }
        }

        return listOf()
    }

    /**
     * Blocking helper shared by the publishers above. Selection, arguments and sort order go
     * straight to the provider. A null cursor throws ProviderUnavailableException, while an empty
     * cursor returns an empty list.
     */
    fun queryMailboxes(selection: String, ss: Array<String>?, s: String?): List<Mailbox> {
        val cursor = runCatching {
            EmailApplication.getApplication().contentResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, selection, ss, s)
        }.getOrNull()
        cursor?.use {
            val newList = ArrayList<Mailbox>(cursor.count)
            if (cursor.moveToFirst()) {
                do {
                    newList.add(EmailContent.getContent<Mailbox>(EmailApplication.getApplication(), cursor, Mailbox::class.java))
                } while (cursor.moveToNext())
            }
            return newList.toList()
        }
        throw ProviderUnavailableException()
    }

    fun getInboxMailboxes() : List<Mailbox> {
        return queryMailboxes("type=0",null,null)
    }

    /**
     * Returns only the first matching row. No match and a failed query both end in
     * ProviderUnavailableException.
     */
    fun getMailboxByAccountIdAndType(accountId: Long, type: Int) : Mailbox {
        val cursor = runCatching {
            EmailApplication.getApplication().contentResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                    "accountKey=? and type=?", arrayOf(accountId.toString(), type.toString()), null)
        }.getOrNull()
        cursor?.use {
            if (it.moveToFirst()) {
                return Mailbox().apply { restore(it) }
            }
        }
        throw ProviderUnavailableException()
    }

    /**
     * True only if the row exists and its type is 0 or 1. A failed query returns false instead of
     * throwing.
     */
    fun existsMailboxById(id: Long): Boolean {
        val cursor = runCatching {
            EmailApplication.getApplication().contentResolver
                    .query(Mailbox.CONTENT_URI, arrayOf("_id"),
                            "_id=$id  and (type=0 or type=1)", null, null)
        }.getOrNull()
        return cursor?.use {
            return cursor.count > 0
        } ?: false
    }

    /**
     * A missing row or a failed query throws ProviderUnavailableException; this code never returns
     * null.
     */
    fun getMailboxById(id: Long): Mailbox? {
        val cursor = runCatching {
            EmailApplication.getApplication().contentResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION, "_id=$id", null, null)
        }.getOrNull()
        cursor?.use {
            if (cursor.moveToFirst()) {
                return Mailbox().apply {
                    this.restore(cursor)
                }
            }
        }
        throw ProviderUnavailableException()
    }
}
