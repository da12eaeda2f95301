package com.vivo.email.data.events

import android.content.Intent

/**
 * A sync status broadcast, passed on with its intent.
 */
data class SyncStatusChangedEvent(val intent: Intent?) : EventTarget()
