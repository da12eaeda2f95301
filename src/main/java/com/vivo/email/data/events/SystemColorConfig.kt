package com.vivo.email.data.events

/**
 * The system theme colors.
 */
data class SystemColorConfig(val primaryColor: Int, val secondaryColor: Int)
