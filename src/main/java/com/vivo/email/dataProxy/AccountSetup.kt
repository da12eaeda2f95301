package com.vivo.email.dataProxy

import com.android.email.EmailApplication
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.emailcommon.provider.ExtralProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The server settings tried, in turn, when an account signs in: each source emits its candidates
 * and the next source is asked only when one has none.
 */
class AccountSetup {

    // The saved provider entries of the domain, imap then pop3 then eas, highest level first. A
    // provider table that cannot be read has none.
    fun getServerConfig(domain: String, accountName: String?, foreign: Boolean): Flow<ExtralProvider> = flow {
        for (protocol in listOf("imap", "pop3", "eas")) {
            runCatching { ExtralProvider.query2(EmailApplication.context, domain, protocol, 0) }.getOrNull()
                ?.forEach { emit(it) }
        }
    }

    // Settings other users reported working come from the service's server, which this build does
    // not reach: there are none.
    fun getFeedbackConfig(domain: String, accountName: String?): Flow<ExtralProvider> = emptyFlow()

    // The built-in settings of the address.
    fun getLocalConfig(email: String, accountName: String?): Flow<ExtralProvider> =
        AccountSettingsUtils.findProviderConfigs(EmailApplication.context, accountName, email, false).orEmpty().asFlow()
}
