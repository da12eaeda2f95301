/*
 * Adds to kit initialization a call that starts local model engines from parameters.
 */
package com.vivo.ai.gpt.kit.locallm

import com.vivo.ai.gpt.kit.core.IKitInit
import com.vivo.ai.gpt.kit.core.init.InitListener

interface ILocalLM : IKitInit {
    fun initEngines(
        kitParams: HashMap<String, String>,
        listener: InitListener?
    )
}
