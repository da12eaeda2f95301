/*
 * Login result holding the account and two flags; it has no EventTarget filtering.
 */
package com.vivo.email.data.events

import com.android.emailcommon.provider.Account

data class AccountLoginSuccessfulEvent(
    val account: Account?,
    val isShowAuthCode: Boolean,
    val isRetryLogin: Boolean
)
