/*
 * Event wrapping a loaded Cursor, filterable by receiver class through EventTarget.
 */
package com.vivo.email.data.events

import android.database.Cursor

data class FolderUnreadCountLoadedEvent(val cursor: Cursor) : EventTarget()
