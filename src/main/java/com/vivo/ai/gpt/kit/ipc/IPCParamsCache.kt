/*
 * Keeps one process-wide IPCParams, starting as a default instance, that any caller can read,
 * change or replace.
 */
package com.vivo.ai.gpt.kit.ipc

object IPCParamsCache {
    var ipcParams: IPCParams = IPCParams()
}
