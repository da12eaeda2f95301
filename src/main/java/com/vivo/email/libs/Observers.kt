/*
 * Shortcuts for adding and removing named account observers on the AccountObserverManager obtained
 * from the context. The lambda form wraps the action in an AccountObserver, and unregistering goes
 * by the same name.
 */
package com.vivo.email.libs

import android.accounts.Account
import android.content.Context

inline fun registerAccountObserver(context: Context, name: String, observer: AccountObserver, fixed: Boolean) {
    AccountObserverManager.get(context).add(name, observer, fixed)
}

inline fun registerAccountObserver(context: Context, name: String, fixed: Boolean = true, crossinline action: (Array<Account>) -> Unit) {
    registerAccountObserver(context, name, object : AccountObserver {
        override fun onChange(accounts: Array<Account>) {
            action(accounts)
        }
    }, fixed)
}

inline fun unregisterAccountObserver(context: Context, name: String) {
    AccountObserverManager.get(context).remove(name)
}
