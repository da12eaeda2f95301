/*
 * Applies user actions on conversations and messages (delete, read, star, ad flag, folder moves),
 * either through a shared conversation list cursor or through provider delete and update tasks on
 * the email content provider. setCursor stores that cursor; markRead, moveConversations and
 * setConversationFlag do nothing without it, while markStarOrNot still writes the provider and
 * only logs. deleteConversations takes its cursor as a parameter instead. firstMessageOf runs its
 * query through DataProxy.publishOnDefault and fails the publisher when no message row exists.
 */
package com.vivo.email.dataProxy

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import com.android.email.EmailApplication
import com.android.email.mail.provider.EmailProvider
import com.android.email.mail.providers.Conversation
import com.android.email.mail.providers.Folder
import com.android.emailcommon.provider.EmailContent
import com.android.mail.browse.ConversationCursor
import com.android.mail.browse.ConversationMessage
import com.android.mail.providers.Message
import com.android.mail.providers.UIProvider
import com.android.mail.ui.FolderOperation
import com.android.mail.utils.ContentProviderTask
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.jvm.showToast
import com.vivo.library.eventbus.EventBus

class ConversationDatabase {

    companion object {
    }

    /**
     * 会话主列表
     */
    @Volatile
    private var cursor: ConversationCursor? = null

    /**
     * 删除会话
     */
    fun deleteConversations(originCursor: ConversationCursor?, targets: Collection<Conversation>) {
        if (originCursor == null) {
            return
        }

        // Empty targets become null, so no delete is issued, yet the plain completion toast is
        // still shown.
        val list = if (targets.isNotEmpty()) targets.toList() else null

        list?.let { originCursor.delete(it) }
        // One conversation in trash or spam makes the whole batch count as permanent; one trash
        // and two inbox conversations give the real-delete toast.
        val isRealDelete = list?.any { it.isInTrash() || it.isInSpam() } == true
        if (isRealDelete) {
            EmailApplication.getInstance().showToast(R.string.delete_real_completed)
        } else {
            EmailApplication.getInstance().showToast(R.string.delete_completed)
        }
    }

    /**
     * 删除拒收邮件
     */
    fun deleteBlockedMessage(blockAddress: String) {
        // The blocked address travels only as the rejected_messages query parameter; selection and
        // arguments are null, so it is the only filter passed with the delete.
        val rejectUri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(EmailContent.AUTHORITY).appendPath(EmailProvider.BLOCKED_MESSAGES_PATH)
                .appendQueryParameter("rejected_messages", blockAddress)
                .build()
        object : ContentProviderTask.DeleteTask() {}.run(EmailApplication.getInstance().contentResolver, rejectUri, null, null)
    }

    /**
     * 删除草稿箱
     */
    fun deleteDraft(messageForReadCheck: Message?) {
        // A null message deletes nothing.
        messageForReadCheck ?: return
        EmailLog.e("ConversationDatabase", "deleteDraft. messageId:${messageForReadCheck.id}")
        // Deletes by the message's own id on the message content URI, whichever folder holds it.
        val messageUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageForReadCheck.id)
        object : ContentProviderTask.DeleteTask() {}.run(EmailApplication.getInstance().contentResolver, messageUri, null, null)
    }

    /**
     * 获取会话第一条信息
     */
    fun firstMessageOf(conversation: Conversation): Publisher<Message> {
        // Both a null cursor and an empty one end in the exception, so subscribers get an error,
        // never a null message; use closes the cursor.
        return DataProxy.publishOnDefault {
            EmailApplication.getInstance().contentResolver.query(conversation.messageListUri, UIProvider.MESSAGE_PROJECTION,
                    null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    ConversationMessage.FACTORY.createFromCursor(cursor)
                } else {
                    null
                }
            } ?: throw Exception("Conversation Message not found!")
        }
    }

    /**
     * 广告标识
     */
    fun markAd(message: ConversationMessage, isAd: Boolean) {
        // Skips the provider write when the stored flag already matches.
        if (message.isAd == isAd) {
            return
        }
        val currentValues = ContentValues(1)
        currentValues.put("is_ad", isAd)
        object : ContentProviderTask.UpdateTask() {}.run(EmailApplication.getInstance().contentResolver, message.uri, currentValues, null, null)
    }

    /**
     * 标记会话已读
     */
    fun markRead(targets: Collection<Conversation>, isRead: Boolean, undoRead: Boolean) {
        val originCursor = cursor
        if (originCursor == null) {
            EmailLog.warn("ConversationDatabase", "cursor is null , mark failed")
            return
        }
        val conversationsList = targets.toList()
        EmailLog.info("ConversationDatabase", "Mark Read setup 4: conversations Preparation Complete")
        // 更新会话状态，添加到操作集合
        val opList = mutableListOf<ConversationCursor.ConversationOperation>()
        conversationsList.forEach { conv ->
            //步骤5，更新conversation，初始化contentValues
            val values = ContentValues(4)
            values.put("read", isRead)
            // Marking unread without undo leaves seen untouched; marking read or undoing sets it.
            if (isRead || undoRead) {
                values.put("seen", true)
            }
            values.put("suppress_undo", true)
            if (undoRead) {
                values.put("viewed", true)
            }
            val conversationInfo = conv.conversationInfo
            //执行Conversation Update UnRead Status
            if (conversationInfo.markRead(isRead)) {
                values.put("conversationInfo", conversationInfo.toBlob())
            }
            EmailLog.info("ConversationDatabase", "Mark Read setup 5: Conversations Params Update Done")
            //步骤6，apply到Curosr
            EmailLog.info("ConversationDatabase", "Mark Read setup 6: Conversation to Cursor")
            val op = originCursor.getOperationForConversation(conv, 2, values)
            conv.read = isRead
            if (undoRead) {
                conv.markViewed()
            }
            opList.add(op)
        }
        //步骤7，更新curosr未读数据
        originCursor.updateBulkValues(opList)
        EmailLog.info("ConversationDatabase", "Mark Read setup 7: Conversation Update UnRead Status Done,")
    }

    /**
     * 标记会话星标
     */
    fun markStarOrNot(message: ConversationMessage, isStared: Boolean) {
        // An unchanged star state writes nothing and leaves the conversation alone.
        if (message.starred == isStared) {
            return
        }
        message.setStarred(isStared)
        // 会话的星标状态与消息不一致时，翻转会话星标并同步到列表
        message.conversation
                ?.takeIf { (isStared || message.isConversationStarred()) != it.starred }
                ?.let { conversation ->
                    conversation.starred = !conversation.starred
                    // With a null cursor the conversation object is still flipped but the list
                    // column is not; the message update below runs either way.
                    val originCursor = cursor
                    if (originCursor != null) {
                        originCursor.setConversationColumn(conversation.uri, "starred", conversation.starred)
                    } else {
                        EmailLog.e("ConversationDatabase", "mConversationListCursor value is null.")
                    }
                }
        // Stored as 1 or 0.
        val cv = ContentValues(1)
        cv.put("starred", if (isStared) 1 else 0)
        object : ContentProviderTask.UpdateTask() {}.run(EmailApplication.getInstance().contentResolver, message.uri, cv, null, null)
    }

    /**
     * 标记多个会话星标
     */
    fun markConversationsStar(targets: Collection<Conversation>, isStared: Boolean) {
        // 取消星标时，首个文件夹为星标文件夹的会话在更新后从列表移除
        targets.takeIf { !isStared }?.toList()
                ?.filter { it.rawFolders.size > 0 && it.rawFolders[0].isStarredFolder() }
                ?.forEach { it.localDeleteOnUpdate = true }
        // localDeleteOnUpdate is set even when no cursor exists, though the flag write is then
        // skipped.
        setConversationFlag(targets, "starred", isStared)
    }

    /**
     * 标记会话迁移
     */
    fun move(opts: Collection<FolderOperation>?, message: ConversationMessage) {
        // A null or empty operation list returns before anything is built.
        val ops = opts?.toList()?.takeIf { it.isNotEmpty() } ?: return
        // Operations whose folder or full URI is null are dropped.
        val options = ops.filter { it.mFolder?.folderUri?.fullUri != null }
                .map { MoveOption(it.mFolder, it.mFolder.folderUri.fullUri, it.mAdd) }
        //找到要添加到的文件夹
        val folderDest = options.filter { it.add }.map { it.folder }
        // uris and adds are parallel: adds[i] tells whether uris[i] is added or removed.
        val uris = ArrayList(options.map { it.uri })
        val adds = ArrayList(options.map { it.add })
        val mailboxDb = AppDataFactory.mailboxDb
        // Starts from the folder of the latest sticky folder event instead of the message's own
        // folders; if none was posted, the map starts empty.
        val folder = EventBus.getStickyEvent(FolderChangedEvent::class.java)?.getFolder()
        val allFolders = Folder.hashMapForFolders(listOfNotNull(folder))
        // Entries whose key is not among the operation URIs are kept, then added destinations are
        // appended; an entry named by any operation is dropped unless it is re-added. Starting
        // from Inbox, adding Archive gives Inbox and Archive; removing Inbox and adding Archive
        // gives only Archive.
        val removedFolder = allFolders.filter { (k, v) -> k !in uris }.values
        val foldersSet = (removedFolder + folderDest)
        val updateValues = ContentValues()
        ConversationCursor.addFolderUpdates(uris, adds, updateValues)
        ConversationCursor.addTargetFolders(foldersSet, updateValues)
        // One update against the message URI; the list cursor is not touched.
        object : ContentProviderTask.UpdateTask() {}.run(EmailApplication.getInstance().contentResolver, message.uri, updateValues, null, null)
    }

    /**
     * 标记同一发件人会话迁移
     */
    fun moveConversations(opts: Collection<FolderOperation>?, targets: Collection<Conversation>) {
        val ops = opts?.toList()?.takeIf { it.isNotEmpty() } ?: return
        val options = ops.filter { it.mFolder?.folderUri?.fullUri != null }.map {
            MoveOption(it.mFolder, it.mFolder.folderUri.fullUri, it.mAdd)
        }
        // 找出要添加到的文件夹
        val folderDest = options.filter { it.add }.map { it.folder }
        val uris = ArrayList(options.map { it.uri })
        val adds = ArrayList(options.map { it.add })

        // Without a cursor or with empty targets nothing happens, and no conversation is flagged.
        cursor?.let { originCursor ->
            targets.toList().takeIf { it.isNotEmpty() }?.let { convList ->
                val opList = mutableListOf<ConversationCursor.ConversationOperation>()
                convList.forEach { conv ->
                    conv.localDeleteOnUpdate = true
                    // Unlike move, the starting folders are each conversation's own raw folders.
                    val allFolders = Folder.hashMapForFolders(conv.rawFolders)
                    val foldersRemoved = allFolders.filter { (k, v) -> k !in uris }.values
                    val foldersSet = foldersRemoved + folderDest
                    val updateValues = ContentValues()
                    opList.add(originCursor.getConversationFolderOperation(conv, uris, adds, foldersSet, updateValues))
                }
                originCursor.updateBulkValues(opList)
            }
        }
    }

    /**
     * Passing null turns the cursor-based methods into no-ops.
     */
    fun setCursor(cursor: ConversationCursor?) {
        this.cursor = cursor
    }

    fun setConversationFlag(targets: Collection<Conversation>, key: String, value: Boolean) {
        // A null cursor writes nothing.
        cursor?.updateBoolean(targets.toList(), key, value)
    }

    /**
     * Pairs a folder with its non-null full URI and whether it is added.
     */
    private data class MoveOption(val folder: Folder, val uri: Uri, val add: Boolean)
}
