/*
 * True only when isSaved reports the account as unsaved and the email address is not blank.
 */
package com.vivo.email.accountcommon

import com.android.emailcommon.provider.Account

fun Account.hasEmailAddress(): Boolean {
    return !isSaved() && !mEmailAddress.isNullOrBlank()
}
