/*
 * Pairs a business name with its protocol version, both returned as strings that are never parsed
 * here.
 */
package com.vivo.ai.gpt.kit.core.version

abstract class IBusinessProtocolVersion {
    abstract fun getVersion(): String
    abstract fun getName(): String
}
