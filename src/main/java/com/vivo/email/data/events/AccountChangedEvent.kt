/*
 * Event holding a possibly null account, filterable by receiver class through EventTarget.
 */
package com.vivo.email.data.events

import com.android.mail.providers.Account

data class AccountChangedEvent(val account: Account?) : EventTarget()
