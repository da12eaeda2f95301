/*
 * Declares the copilot business protocol, reporting name "copilot" and version "410" as plain
 * strings.
 */
package com.vivo.ai.gpt.kit.core.version

class BusinessCopilot : IBusinessProtocolVersion() {
    override fun getName(): String {
       return "copilot"
    }

    override fun getVersion(): String {
        return "410"
    }

}
