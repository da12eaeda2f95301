package com.vivo.email.dataProxy

import com.android.email.mail.dataProxy.AccountDatabase
import com.android.email.mail.dataProxy.WidgetConfigDatabase

object AppDataFactory {
    /**
     * Each database is created once, on first access; Kotlin's default lazy is synchronized, so
     * concurrent first callers get the same instance.
     */
    val accountDb: AccountDatabase by lazy { AccountDatabase() }

    val uiAccountDb: UiAccountDatabase by lazy { UiAccountDatabase() }

    val filterDb: FilterDatabase by lazy { FilterDatabase() }

    val messageDb: MessageDatabase by lazy { MessageDatabase() }

    val mailboxDb: MailboxDatabase by lazy { MailboxDatabase() }

    val attachmentDb: AttachmentDatabase by lazy { AttachmentDatabase() }

    val connectProviderAccess: ConnectProviderAccess by lazy { ConnectProviderAccess() }

    val contactsDb: ContactsDatabase by lazy { ContactsDatabase() }

    val avatarPropertyAccess: AvatarPropertyAccess by lazy { AvatarPropertyAccess() }

    val conversationDb: ConversationDatabase by lazy { ConversationDatabase() }

    /**
     * Private, so callers cannot reach this instance through the factory.
     */
    private val ownerProfileDb: OwnerProfileDatabase by lazy { OwnerProfileDatabase() }

    val blockListDb: BlockListDatabase by lazy { BlockListDatabase() }

    val wsAccess: WebServiceAccess by lazy { WebServiceAccess() }

    val widgetConfigDatabase: WidgetConfigDatabase by lazy { WidgetConfigDatabase() }
}
