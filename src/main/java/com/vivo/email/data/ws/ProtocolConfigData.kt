/*
 * Holds the receive and send server settings of one mail protocol configuration, as delivered
 * inside ProtocolConfigResponse. toExtralProvider copies the receive and send fields into a new
 * ExtralProvider and leaves level, locale, identity and protocolSort behind.
 */
package com.vivo.email.data.ws

import androidx.annotation.Keep
import com.android.emailcommon.provider.ExtralProvider

@Keep
data class ProtocolConfigData(
    val receiveUsername: String?,
    val receiveProtocol: String?,
    val receiveAddress: String?,
    val receivePort: Int,
    val receiveFlag: Int,
    val sendUsername: String?,
    val sendProtocol: String?,
    val sendAddress: String?,
    val sendPort: Int,
    val sendFlag: Int,
    val level: Int,
    val locale: String?,
    val identity: String?,
    val protocolSort: String?
) {
    /**
     * Each call builds a fresh provider with from set to 1. Receive fields need no qualifier
     * because the provider's receive names differ.
     */
    fun toExtralProvider(): ExtralProvider = ExtralProvider().apply {
        from = 1
        recvFlags = receiveFlag
        recvPort = receivePort
        recvAddress = receiveAddress
        recvProtocol = receiveProtocol
        recvUsername = receiveUsername

        sendFlags = sendFlag
        // this@ is needed because the provider has properties with the same names; a bare name
        // would assign the provider's field to itself.
        sendPort = this@ProtocolConfigData.sendPort
        sendAddress = this@ProtocolConfigData.sendAddress
        sendProtocol = this@ProtocolConfigData.sendProtocol
        sendUsername = this@ProtocolConfigData.sendUsername
    }
}
