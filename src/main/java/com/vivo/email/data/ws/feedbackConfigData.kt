/*
 * Carries one login attempt's receive and send server settings, the email domain and the outcome.
 * The two secondary constructors fill it either from setup state or from a provider record. Both
 * pass values to the primary constructor by position, and both take the domain from the email
 * through toEmailName.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.emailcommon.provider.ExtralProvider
import com.vivo.email.lang.toEmailName
import com.vivo.email.ui.login.SetupData

/**
 * Keep stops code shrinking from removing or renaming this class. Because the constructors pass
 * values by position, changing the field order would put data in the wrong fields.
 */
@Keep
data class feedbackConfigData(
    var domain: String?,
    var receiveProtocol: String?,
    var receiveAddress: String?,
    var receiveUsername: String?,
    var receiveFlag: Int?,
    var receivePort: Int?,
    var sendProtocol: String?,
    var sendAddress: String?,
    var sendUsername: String?,
    var sendFlag: Int?,
    var sendPort: Int?,
    var vaid: String?,
    var loginSuccess: Boolean,
    var errorCode: Int?
) {
    /**
     * Receive and send settings come from the account's hostAuthRecv and hostAuthSend, and a null
     * at any step leaves that field null. Usernames are made by buildUsername from the login and
     * the email.
     */
    constructor(
        setup: SetupData,
        vaid: String?, loginSuccess: Boolean, errorCode: Int
    ) : this(
        setup.email?.toEmailName()?.domain,
        setup.account?.hostAuthRecv?.protocol,
        setup.account?.hostAuthRecv?.address,
        AccountSettingsUtils.buildUsername(
            setup.account?.hostAuthRecv?.login,
            setup.email
        ),
        setup.account?.hostAuthRecv?.flags,
        setup.account?.hostAuthRecv?.port,
        setup.account?.hostAuthSend?.protocol,
        setup.account?.hostAuthSend?.address,
        AccountSettingsUtils.buildUsername(
            setup.account?.hostAuthSend?.login,
            setup.email
        ),
        setup.account?.hostAuthSend?.flags,
        setup.account?.hostAuthSend?.port,
        vaid, loginSuccess, errorCode
    )

    /**
     * Takes the provider's username fields as they are, without buildUsername. A null email leaves
     * the domain null.
     */
    constructor(
        email: String?, provider: ExtralProvider, vaid: String?,
        loginSuccess: Boolean, errorCode: Int
    ) : this(
        email?.toEmailName()?.domain,
        provider.recvProtocol,
        provider.recvAddress,
        provider.recvUsername,
        provider.recvFlags,
        provider.recvPort,
        provider.sendProtocol,
        provider.sendAddress,
        provider.sendUsername,
        provider.sendFlags,
        provider.sendPort,
        vaid, loginSuccess, errorCode
    )

}
