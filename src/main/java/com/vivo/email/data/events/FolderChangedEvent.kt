/*
 * Event carrying a folder, a conversation id and a force-sync-unread flag, with hand-written value
 * equality over all three.
 */
package com.vivo.email.data.events

import com.android.email.mail.providers.Folder

class FolderChangedEvent (private val folder: Folder, private var conversationId: Long,
                          private val forceSyncFolderUnread: Boolean) : EventTarget(){

    fun getConversationId(): Long {
        return conversationId
    }

    fun getFolder(): Folder {
        return folder
    }

    fun isForceSyncFolderUnread(): Boolean {
        return forceSyncFolderUnread
    }

    /**
     * This is the only mutable field, so changing it after the event sits in a hash set or map
     * changes its hash and breaks lookups.
     */
    fun setConversationId(conversationId: Long) {
        this.conversationId = conversationId
    }

    /**
     * The EventTarget include and exclude sets are ignored here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderChangedEvent) return false

        if (folder != other.folder) return false
        if (conversationId != other.conversationId) return false
        if (forceSyncFolderUnread != other.forceSyncFolderUnread) return false

        return true
    }

    override fun hashCode(): Int {
        var result = folder.hashCode()
        // Example: folder hash 1, id 5, flag true gives (31*1+5)*31+1 = 1117.
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + (if (forceSyncFolderUnread) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FolderChangedEvent(folder=$folder, conversationId=$conversationId, forceSyncFolderUnread=$forceSyncFolderUnread)"
    }

}
