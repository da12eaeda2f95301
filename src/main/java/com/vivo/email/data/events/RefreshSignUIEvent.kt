package com.vivo.email.data.events

import com.android.emailcommon.provider.User

/**
 * The user's profile or signatures changed, so signature screens reload.
 */
data class RefreshSignUIEvent(val user: User?) : EventTarget()
