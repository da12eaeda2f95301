/*
 * Lists the modes the attachment screens can run in.
 */
package com.vivo.email.ui.main.attachment

enum class AttachmentMode {
    MODE_NORMAL,
    MODE_PICK,
    MODE_SEARCH,
    MODE_MINE_SEARCH,
    MODE_TNEF_RESULTS,
    MODE_CONTACT_ATTACHMENT
}
