/*
 * Messaging exception carrying code 21 and the given message.
 */
package com.android.emailcommon.mail

import com.android.emailcommon.mail.exception.MessagingException

class AttachmentNotLoadedException constructor(msg: String) :
        MessagingException(21, msg)
