package com.vivo.ai.gpt.kit.websocket

/**
 * What the agent engine tells besides chat: whether the system's agent switch is on, and who is told
 * when it changes.
 */
interface IAgentOther {
    fun isAgentSwitchEnable(): Boolean
    fun observeAgentSwitch(observer: IAgentSwitchObserver)
    fun unobserveAgentSwitch()
}
