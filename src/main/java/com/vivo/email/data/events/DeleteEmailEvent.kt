/*
 * Event carrying a possibly null conversation; equality is by identity, not content.
 */
package com.vivo.email.data.events

import com.android.email.mail.providers.Conversation

class DeleteEmailEvent(val conversation: Conversation?) : EventTarget()
