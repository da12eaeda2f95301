package com.vivo.email.dataProxy

import com.android.email.EmailApplication
import com.android.email.activity.setup.AccountSettingsUtils
import com.android.emailcommon.provider.ExtralProvider
import com.vivo.library.coroutinex.Publisher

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

}
