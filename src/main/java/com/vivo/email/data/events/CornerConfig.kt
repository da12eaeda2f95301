package com.vivo.email.data.events

/**
 * The system corner setting: its level and the corner radius it stands for.
 */
data class CornerConfig(val level: Int, val fillet: Int)
