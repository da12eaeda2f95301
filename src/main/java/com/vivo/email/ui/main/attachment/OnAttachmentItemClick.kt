/*
 * Called when an attachment list item is tapped, with its adapter position.
 */
package com.vivo.email.ui.main.attachment

import com.android.mail.providers.Attachment

interface OnAttachmentItemClick {
    fun onItemClick(position: Int, attachment: Attachment)
}
