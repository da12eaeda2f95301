package com.vivo.ai.gpt.kit.upload.http

/**
 * Told the server's answer to a file status check: its code (negative for network failures) and the
 * body or error text.
 */
abstract class CheckFileStatusCallback {
    abstract fun onResult(code: Int, msg: String)
}
