/*
 * Passes account-list changes from the system AccountManager on to named observers. One instance,
 * created lazily through get, registers an accounts-updated listener when it is constructed. Each
 * update calls onChange on every registered observer with the unfiltered account array. add can
 * also push an immediate filtered snapshot, computed on a FIXED task and delivered on UI.
 */
package com.vivo.email.libs

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.UI
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult

class AccountObserverManager private constructor(context: Context) {
    /**
     * Keyed by name, so adding with an existing name replaces the earlier observer.
     */
    private val sObservers = HashMap<String, AccountObserver>()

    private val mManager: AccountManager = AccountManager.get(context)
    private val mLocker: Any = Any()

    companion object {
        private var sInstance: AccountObserverManager? = null

        @Synchronized
        fun get(context: Context): AccountObserverManager {
            // Only the first context passed is used to get the AccountManager. Later calls ignore
            // their argument.
            return sInstance ?: AccountObserverManager(context).also {
                sInstance = it
            }
        }
    }

    init {
        // The false flag means no callback fires at registration. A null account array from the
        // system is turned into an empty one.
        mManager.addOnAccountsUpdatedListener({ accounts ->
            onAccountsUpdated(accounts ?: emptyArray())
        }, null, false)
    }

    fun add(name: String, observer: AccountObserver, trigger: Boolean = false) {
        synchronized(mLocker) {
            sObservers[name] = observer
        }

        if (trigger) {
            // The snapshot keeps only accounts of the two listed types, unlike the broadcast path.
            // A failed task skips the callback.
            KTask.invoke(FIXED) { filterAccounts(mManager) }.onTaskFinished(UI) {
                if (it.value !is KResult.Failure) {
                    val accounts = it.value as Array<Account>
                    observer.onChange(accounts)
                }
            }
        }
    }

    fun remove(name: String) {
        if (sObservers.isEmpty()) return
        synchronized(mLocker) {
            sObservers.remove(name)
        }
    }

    private fun onAccountsUpdated(accounts: Array<Account>) {
        val observers = synchronized(mLocker) {
            sObservers.values
        }

        // Callbacks run over a list copied from the map values, so the loop walks a fixed set of
        // observers.
        ArrayList(observers).forEach {
            it.onChange(accounts)
        }
    }

    private fun filterAccounts(manager: AccountManager): Array<Account> {
        val list = manager.accounts
        val target = mutableListOf<Account>()

        list.forEach {
            // An account with a null type is compared as an empty string, so it is dropped.
            if (arrayOf("com.vivo.email", "com.vivo.exchange").contains(it.type ?: "")) {
                target.add(it)
            }
        }
        return target.toTypedArray()
    }
}
