/*
 * A folder row whose getType value 1 makes the adapter use its folder layout.
 */
package com.vivo.email.originWidget.activity

import com.android.email.mail.providers.Folder

class WidgetFolderPickFolderItem(
    val accountId: Long,
    val accountAddress: String,
    val folder: Folder
) : BaseWidgetFolderPickItem() {

    override fun getType() = 1
}
