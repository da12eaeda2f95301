/*
 * Event holding a non-null account, filterable by receiver class through EventTarget.
 */
package com.vivo.email.data.events

import com.android.emailcommon.provider.Account

data class AccountStateChangeEvent(val account: Account) : EventTarget()
