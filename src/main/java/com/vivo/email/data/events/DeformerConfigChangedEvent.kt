/*
 * Event carrying optional corner and system color configs, both null by default.
 */
package com.vivo.email.data.events

data class DeformerConfigChangedEvent(
    val currentCornerConfig: CornerConfig? = null,
    val currentSystemColorConfig: SystemColorConfig? = null
) : EventTarget()
