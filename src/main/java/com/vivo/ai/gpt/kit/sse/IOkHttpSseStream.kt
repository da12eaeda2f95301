/*
 * Extends the kit init contract with an SSE initializer that reports to an optional InitListener,
 * and re-declares resetConfig.
 */
package com.vivo.ai.gpt.kit.sse

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.core.init.InitListener

import java.util.HashMap

interface IOkHttpSseStream : IKitInit {
    fun initSse(kitParams: HashMap<String, String>, listener: InitListener?)
    override fun resetConfig(kitParams: HashMap<String, String>)
}
