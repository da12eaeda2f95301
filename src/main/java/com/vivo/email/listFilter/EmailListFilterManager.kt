package com.vivo.email.listFilter

import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.android.mail.providers.Account
import com.android.mail.providers.Conversation
import com.android.mail.providers.UIProvider.FolderType
import com.vivo.email.R
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.library.eventbus.EventBus

/**
 * The mail list's filters: which chips are on, which accounts the combined view is narrowed to, and
 * the cursor rows that pass them. The list tab, the filter sheet and the pager listen to its changes.
 */
object EmailListFilterManager {
    const val FILTER_UNREAD = 1
    const val FILTER_STARRED = 2
    const val FILTER_ATTACHMENT = 3

    /** Listener: (update all rows, the elements just changed, the accounts just changed). */
    private val listeners = ArrayList<(Boolean, List<EmailListFilterElement>, List<Account>) -> Unit>()
    private val selectedAccounts = ArrayList<Account>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    val commonGroupTitle = R.string.email_list_filter_common
    @JvmStatic
    val accountGroupTitle = R.string.email_list_filter_account

    @JvmStatic
    val filterGroups: List<EmailListFilterGroup> = listOf(EmailListFilterGroup(commonGroupTitle, listOf(
        EmailListFilterElement(R.string.email_list_filter_unread, FILTER_UNREAD, FolderType.UNREAD or FolderType.DRAFT or FolderType.OUTBOX),
        EmailListFilterElement(R.string.email_list_filter_starred, FILTER_STARRED, FolderType.STARRED),
        EmailListFilterElement(R.string.email_list_filter_attachment, FILTER_ATTACHMENT, 0))))

    /** Cursor rows that passed the last filterCursor, in order. */
    @JvmStatic
    var filteredPositions: MutableList<Int> = ArrayList()
        private set
    private var lastCursor: Cursor? = null
    private var lastCount = -1

    init {
        EventBus.register(this)
    }

    private fun selectedElements() = filterGroups.flatMap { it.elements }.filter { it.isSelected }

    @JvmStatic
    fun hasActiveFilter(): Boolean = selectedElements().isNotEmpty() || selectedAccounts.isNotEmpty()

    @JvmStatic
    fun getSelectedCount(): Int = selectedElements().size + selectedAccounts.size

    @JvmStatic
    fun getSelectedAccounts(): List<Account> = ArrayList(selectedAccounts)

    /** The tracked key of the chips that are on, e.g. "1_3". */
    @JvmStatic
    fun getSelectedFilterKey(): String = selectedElements().joinToString("_") { it.filterType.toString() }

    /** 1 when the list is narrowed to some accounts, else 0. */
    @JvmStatic
    fun getAccountFilterState(): Int = if (selectedAccounts.isEmpty()) 0 else 1

    @JvmStatic
    fun findGroupById(typeId: Int): EmailListFilterGroup? = filterGroups.find { it.typeId == typeId }

    @JvmStatic
    fun addFilterStateListener(listener: (Boolean, List<EmailListFilterElement>, List<Account>) -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeFilterStateListener(listener: (Boolean, List<EmailListFilterElement>, List<Account>) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun updateSelectedAccount(account: Account, selected: Boolean, notify: Boolean) {
        selectedAccounts.removeAll { it.getId() == account.getId() }
        if (selected) selectedAccounts.add(account)
        if (notify) notifyFilterStateChanged(null, accounts = listOf(account))
    }

    /**
     * The listener that made the change gets just what changed; every other one is told to rebuild
     * all its rows. A null list means that kind didn't change.
     */
    @JvmStatic
    @JvmOverloads
    fun notifyFilterStateChanged(source: ((Boolean, List<EmailListFilterElement>, List<Account>) -> Unit)?,
                                 filterElements: List<EmailListFilterElement>? = null, accounts: List<Account>? = null) {
        for (listener in ArrayList(listeners)) {
            @Suppress("UNCHECKED_CAST")
            (listener as (Boolean, List<EmailListFilterElement>?, List<Account>?) -> Unit)(listener !== source, filterElements, accounts)
        }
    }

    /** Turns every filter off; with notify the listeners rebuild. */
    @JvmStatic
    fun resetFilters(notify: Boolean) {
        filterGroups.forEach { group -> group.elements.forEach { it.setSelected(false, false) } }
        selectedAccounts.clear()
        filteredPositions = ArrayList()
        if (notify) notifyFilterStateChanged(null)
    }

    /** True when the cursor isn't the one last filtered, or its rows changed since. */
    @JvmStatic
    fun isCursorChanged(cursor: Cursor?): Boolean = cursor !== lastCursor || cursor?.count != lastCount

    /** The rows of the cursor that pass every chip that is on and, if any are picked, one of the accounts. */
    @JvmStatic
    fun filterCursor(cursor: Cursor): MutableList<Int> {
        val elements = selectedElements()
        val accountIds = selectedAccounts.map { it.getId() }.toSet()
        val positions = ArrayList<Int>()
        val old = cursor.position
        if (cursor.moveToFirst()) {
            do {
                val conversation = Conversation(cursor)
                if (elements.all { it.matches(conversation) } &&
                    (accountIds.isEmpty() || conversation.accountKey in accountIds)) {
                    positions.add(cursor.position)
                }
            } while (cursor.moveToNext())
        }
        cursor.moveToPosition(old)
        lastCursor = cursor
        lastCount = cursor.count
        filteredPositions = positions
        return positions
    }

    /** Chips that make no sense in the new folder are turned off. */
    fun onFolderChanged(event: FolderChangedEvent) {
        val type = event.getFolder().type
        val dropped = selectedElements().filter { it.intersectsUnSupportFolderType(type) }
        if (dropped.isEmpty()) return
        dropped.forEach { it.setSelected(false, false) }
        notifyFilterStateChanged(null, dropped)
    }

    /** Another account's list is shown: the account choice no longer applies. */
    fun onAccountChanged(event: AccountChangedEvent) {
        mainHandler.post {
            if (selectedAccounts.isEmpty()) return@post
            val old = ArrayList<Account>(selectedAccounts)
            selectedAccounts.clear()
            notifyFilterStateChanged(null, accounts = old)
        }
    }
}
