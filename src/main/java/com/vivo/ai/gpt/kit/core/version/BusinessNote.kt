/*
 * Declares the note business protocol, reporting name "origin_note" and version "2.0" as plain
 * strings.
 */
package com.vivo.ai.gpt.kit.core.version

class BusinessNote() : IBusinessProtocolVersion() {

    override fun getName(): String {
        return "origin_note"
    }


    override fun getVersion(): String {
        return "2.0"
    }

}
