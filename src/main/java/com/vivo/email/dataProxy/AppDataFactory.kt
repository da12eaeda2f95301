/*
 * Holds one lazily created instance of each data-access class used by the app, so every caller
 * shares the same object. Each instance is built on its first read. Kotlin's default `lazy` is
 * synchronized, so threads that race on first access still get one instance.
 */
package com.vivo.email.dataProxy

import com.android.email.mail.dataProxy.AccountDatabase
import com.android.email.mail.dataProxy.WidgetConfigDatabase

object AppDataFactory {
    @JvmStatic
    val accountDb: AccountDatabase by lazy { AccountDatabase() }

    @JvmStatic
    val uiAccountDb: UiAccountDatabase by lazy { UiAccountDatabase() }

    @JvmStatic
    val filterDb: FilterDatabase by lazy { FilterDatabase() }

    @JvmStatic
    val messageDb: MessageDatabase by lazy { MessageDatabase() }

    @JvmStatic
    val mailboxDb: MailboxDatabase by lazy { MailboxDatabase() }

    @JvmStatic
    val attachmentDb: AttachmentDatabase by lazy { AttachmentDatabase() }

    @JvmStatic
    val connectProviderAccess: ConnectProviderAccess by lazy { ConnectProviderAccess() }

    @JvmStatic
    val accountSetup: AccountSetup by lazy { AccountSetup() }

    @JvmStatic
    val contactsDb: ContactsDatabase by lazy { ContactsDatabase() }

    @JvmStatic
    val avatarPropertyAccess: AvatarPropertyAccess by lazy { AvatarPropertyAccess() }

    @JvmStatic
    val conversationDb: ConversationDatabase by lazy { ConversationDatabase() }

    private val ownerProfileDb: OwnerProfileDatabase by lazy { OwnerProfileDatabase() }

    @JvmStatic
    val blockListDb: BlockListDatabase by lazy { BlockListDatabase() }

    @JvmStatic
    val wsAccess: WebServiceAccess by lazy { WebServiceAccess() }

    @JvmStatic
    val widgetConfigDatabase: WidgetConfigDatabase by lazy { WidgetConfigDatabase() }
}
