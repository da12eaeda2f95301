package com.vivo.ai.gpt.kit.websocket

/**
 * Told when the system's agent switch is turned on or off.
 */
interface IAgentSwitchObserver {
    fun onChange(enabled: Boolean)
}
