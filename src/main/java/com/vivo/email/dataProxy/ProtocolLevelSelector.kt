/*
 * Sort key selector that ranks a protocol config by its level.
 */
package com.vivo.email.dataProxy

import com.vivo.email.data.ws.ProtocolConfigData

internal object ProtocolLevelSelector : (ProtocolConfigData) -> Comparable<*>? {

    override fun invoke(config: ProtocolConfigData): Int = config.level

}
