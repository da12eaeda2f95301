package com.vivo.email.ai.bbkaccount

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import com.android.email.EmailApplication
import com.evmerel.account.base.OnBBKAccountsUpdateListener

/**
 * The phone's own account (type BBKOnLineService) as the AI features see it: whether it is signed
 * in, and who to tell when that changes. Read from the system's AccountManager.
 */
object BBKAccountManagerProxy {
    private const val ACCOUNT_TYPE = "BBKOnLineService"

    /** Set when the AI service said the sign-in expired: the next start hands the kit the account signed in then. */
    @JvmField
    var enabled = false

    private val relays = HashMap<OnBBKAccountsUpdateListener, OnAccountsUpdateListener>()

    private val accountManager: AccountManager get() = AccountManager.get(EmailApplication.instance)

    @JvmStatic
    val isLoggedIn: Boolean
        get() = accountManager.getAccountsByType(ACCOUNT_TYPE).isNotEmpty()

    /** The signed-in account's name, which the AI service knows the user by; null when signed out. */
    @JvmStatic
    val openId: String?
        get() = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull()?.name

    @JvmStatic
    fun addAccountsUpdateListener(listener: OnBBKAccountsUpdateListener) {
        if (relays.containsKey(listener)) return
        val relay = OnAccountsUpdateListener { accounts ->
            listener.onAccountsUpdated(accounts.filter { it.type == ACCOUNT_TYPE }.toTypedArray())
        }
        relays[listener] = relay
        accountManager.addOnAccountsUpdatedListener(relay, null, false)
    }

    @JvmStatic
    fun removeAccountsUpdateListener(listener: OnBBKAccountsUpdateListener) {
        relays.remove(listener)?.let { runCatching { accountManager.removeOnAccountsUpdatedListener(it) } }
    }
}
