/*
 * Sort key selector ranking a config by its receive protocol's position in a comma-separated
 * preference list.
 */
package com.vivo.email.dataProxy

import com.vivo.email.data.ws.ProtocolConfigData

internal class ProtocolRankSelector(private val forceFirst: Boolean, private val protocols: String)
    : (ProtocolConfigData) -> Comparable<*>? {

    override fun invoke(config: ProtocolConfigData): Comparable<*> {
        // forceFirst gives every config rank 0.
        if (forceFirst) return 0
        val protocols = protocols.split(",")
        // With "imap,pop3,eas", pop3 ranks 1 and any unlisted protocol ranks 3.
        return when (config.receiveProtocol) {
            protocols[0] -> 0
            protocols[1] -> 1
            protocols[2] -> 2
            else -> 3
        }
    }
}
