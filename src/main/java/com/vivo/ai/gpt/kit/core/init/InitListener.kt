package com.vivo.ai.gpt.kit.core.init

/**
 * Told once how an engine's init ended; errors carry a negative code such as -2000 or -2001.
 */
interface InitListener {
    fun onSuccess()
    fun onError(code: Int, msg: String)
}
