/*
 * Data-class event holding one nullable Account, compared by value through that field.
 */
package com.vivo.email.eventbus

import com.android.emailcommon.provider.Account

data class AccountLoginSuccessfulEvent(val account: Account?)
