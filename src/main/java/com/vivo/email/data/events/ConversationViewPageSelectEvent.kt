/*
 * Event with a selection flag, page position and conversation; equality is by identity.
 */
package com.vivo.email.data.events

import com.android.email.mail.providers.Conversation

class ConversationViewPageSelectEvent(val isSelected: Boolean, val position: Int, val conversation: Conversation) : EventTarget()
