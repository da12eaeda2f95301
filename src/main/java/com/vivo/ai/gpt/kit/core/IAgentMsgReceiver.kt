/*
 * Receives agent messages as an integer type plus a Bundle payload.
 */
package com.vivo.ai.gpt.kit.core

import android.os.Bundle

interface IAgentMsgReceiver {
    fun onAgentMessage(type: Int, bundle: Bundle)
}
