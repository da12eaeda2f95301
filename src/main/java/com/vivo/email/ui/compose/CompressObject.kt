/*
 * Pairs an attachment view with its container for compression messages.
 */
package com.vivo.email.ui.compose

internal data class CompressObject(val source: AttachmentComposeView, val container: AttachmentsView)
