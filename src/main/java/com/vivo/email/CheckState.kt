/*
 * Maps each check step to the activity class that handles it, and each class must extend
 * EmailBaseActivity.
 */
package com.vivo.email

import androidx.annotation.Keep
import com.vivo.email.activity.PermissionStatementActivity
import com.vivo.email.ui.login.WelcomeChoose

@Keep
enum class CheckState(val clazz: Class<out EmailBaseActivity>) {
    PERMISSION_STATEMENT(PermissionStatementActivity::class.java),
    LOGIN(WelcomeChoose::class.java);
}
