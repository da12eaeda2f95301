/*
 * Contract for the conversation page view: it receives the loaded cursor and whether this delivery
 * is a reload.
 */
package com.vivo.email.ui.conversation_page

import com.android.mail.browse.ConversationCursor
import com.vivo.email.mvpbase.IMvpView

interface IConversationViewContract {
    interface IConversationView : IMvpView {
        fun showConversations(cursor: ConversationCursor, reload: Boolean)
    }
}
