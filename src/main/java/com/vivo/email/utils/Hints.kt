/*
 * Holds process-wide sync flags and a per-address sync-state cache. Cache access goes through
 * @Synchronized methods on the Hints object, so get, set, reset and reconcile share one lock. The
 * @JvmField flags are plain fields outside that lock.
 */
package com.vivo.email.utils

import com.android.emailcommon.provider.Account

object Hints {
    @JvmField
    var isDefaultSyncOn = true
    // Set once the main screen has shown its welcome view and started the first sync in this process.
    @JvmField
    var isForceSync = false
    @JvmField
    var isSyncOn = true
    @JvmField
    var isSyncEnabled = false
    @JvmField
    var isAutoSyncEnabled = false
    @JvmField
    var isFirstSyncPending = false
    // reset() 不会清除此标记
    @JvmField
    var persistentFlag = false
    private val sSyncStateCache by lazy {
        HashMap<String, Boolean>(100)
    }

    @JvmStatic
    @Synchronized
    fun getSyncState(address: String) = sSyncStateCache[address] ?: false

    @JvmStatic
    @Synchronized
    fun reset() {
        // Restores the flag defaults but leaves isForceSync and persistentFlag unchanged.
        isDefaultSyncOn = true
        isSyncOn = true
        isSyncEnabled = false
        isAutoSyncEnabled = false
        isFirstSyncPending = false
        // Clears the cache under the object lock that the synchronized methods use.
        sSyncStateCache.clear()
    }

    @JvmStatic
    @Synchronized
    fun setSyncState(address: String, checked: Boolean) {
        sSyncStateCache[address] = checked
    }

    private fun reconcile(map: MutableMap<String, Boolean>, new: List<Account>) {
        // Sorting by emailAddress lets binarySearch test membership. For example, accounts a@x and
        // c@x keep those keys and drop b@x. Stale keys are gathered first and removed after the
        // loop, because removing during iteration would break the iterator.
        val newAccountList = new.sortedBy { it.emailAddress }
        val staleEntries = ArrayList<String>(map.size)
        for (mapEntry in map.entries) {
            val email = mapEntry.key
            if (newAccountList.binarySearch { it.emailAddress.compareTo(email) } >= 0) continue
            staleEntries += email
        }
        staleEntries.forEach { map.remove(it) }
    }

    @JvmStatic
    @Synchronized
    fun reconcile(localeList: List<Account>) {
        reconcile(sSyncStateCache, localeList)
    }
}
