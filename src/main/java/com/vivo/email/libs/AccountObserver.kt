/*
 * Callback that receives an array of accounts whenever AccountObserverManager reports a change.
 */
package com.vivo.email.libs

import android.accounts.Account

interface AccountObserver {

    fun onChange(accounts: Array<Account>)
}
