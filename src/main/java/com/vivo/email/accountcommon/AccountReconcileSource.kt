/*
 * Pairs the system AccountManager accounts with the locally stored accounts. EMPTY holds two empty
 * lists.
 */
package com.vivo.email.accountcommon

import android.accounts.Account

/**
 * 账号协调时需要的系统和本地双数据源
 */
data class AccountReconcileSource(
    val system: List<Account>,
    val locale: List<com.android.emailcommon.provider.Account>
) {
    companion object {
        @JvmStatic
        val EMPTY = AccountReconcileSource(emptyList(), emptyList())
    }
}
