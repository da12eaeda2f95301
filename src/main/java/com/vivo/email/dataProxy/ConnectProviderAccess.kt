package com.vivo.email.dataProxy

import com.android.email.EmailApplication
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.emailcommon.provider.ExtralProvider
import com.vivo.library.coroutinex.Publisher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConnectProviderAccess {


    fun queryProviders(domain: String, accountName: String?, foreignProviders: Boolean): Publisher<List<ExtralProvider>> {
        // The built-in settings of the account's mail service; foreignProviders asks for Microsoft's.
        return DataProxy.publishOnIo {
            AccountSettingsUtils.findProviderConfigs(EmailApplication.context, accountName, domain, foreignProviders).orEmpty()
        }
    }

    // 直接查询provider；未指定协议时合并imap、pop3、eas三种协议的结果
    fun queryDB(domain: String, protocol: String?): Publisher<List<ExtralProvider>> {
        return DataProxy.publishOnIo {
            // A blank protocol is treated like null, so both fall through to the merged
            // three-protocol query.
            if (protocol != null && !protocol.isBlank()) {
                ExtralProvider.query2(EmailApplication.context, domain, protocol, 4)
            } else {
                val imapList: List<ExtralProvider> = ExtralProvider.query2(EmailApplication.context, domain, "imap", 4)
                val popList: List<ExtralProvider> = ExtralProvider.query2(EmailApplication.context, domain, "pop3", 4)
                val easList: List<ExtralProvider> = ExtralProvider.query2(EmailApplication.context, domain, "eas", 4)

                // Results are concatenated in the order imap, pop3, eas, and duplicates across
                // protocols are kept.
                imapList + popList + easList
            } ?: emptyList()
        }
    }

    /**
     * Two-argument calls resolve to this overload rather than the defaulted one, and always pass
     * isOffice365 as false.
     */
    fun parseXML(address: String, protocol: String?): Publisher<List<ExtralProvider>> {
        return parseXML(address, protocol, false)
    }

    fun parseXML(address: String, protocol: String?, isOffice365: Boolean = false): Publisher<List<ExtralProvider>> {
        return DataProxy.publishOnIo {
            AccountSettingsUtils.findProviderConfigs(EmailApplication.context, null, address, isOffice365).orEmpty()
                .filter { protocol.isNullOrBlank() || it.recvProtocol == protocol }
        }
    }

    fun findProvider(domain: String, protocol: String?): Flow<ExtralProvider> = findProvider(domain, protocol, false)

    // The one provider to use for the domain: the highest-level saved entry of the protocol (of
    // imap, pop3, eas in that order when none is given), else the built-in settings (Microsoft's
    // for its own domains); empty when neither knows the domain. foreign asks for settings beyond
    // the saved ones, which here are the built-in ones: it does not make the domain Microsoft's
    // (the setup screen's Office 365 check asks with it, and took every domain for Office 365).
    fun findProvider(domain: String, protocol: String?, foreign: Boolean): Flow<ExtralProvider> = flow {
        val protocols = if (protocol.isNullOrBlank()) listOf("imap", "pop3", "eas") else listOf(protocol)
        // A provider table that cannot be read has no entry for the domain.
        val saved = protocols.firstNotNullOfOrNull { p ->
            runCatching { ExtralProvider.query2(EmailApplication.context, domain, p, 0) }.getOrNull()?.firstOrNull()
        }
        val found = saved ?: AccountSettingsUtils.findProviderConfigs(EmailApplication.context, null, "@$domain", false).orEmpty()
            .firstOrNull { protocol.isNullOrBlank() || it.recvProtocol == protocol }
        if (found != null) emit(found)
    }

    fun loadProvider(domain: String, protocol: String?): Flow<ExtralProvider> = findProvider(domain, protocol, false)

}
