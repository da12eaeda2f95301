package com.vivo.email.ui.conversation_page;

import com.android.mail.browse.ConversationCursor;
import com.android.mail.providers.Conversation;

/**
 * Callers use this to read and change which conversation the view shows, without depending on the
 * hosting activity's type.
 */
public interface ConversationViewController {
    /**
     * Shared log tag that every implementation inherits as a constant.
     */
    String TAG = "ConversationViewController";

    /**
     * Gets the current conversation cursor which is used in Conversation List
     *
     * @return the current conversation cursor
     */
    ConversationCursor getConversationListCursor();

    /**
     * Called when the conversation view switches to another conversation.
     *
     * @param conversation the conversation now shown
     */
    void onConversationViewSwitched(Conversation conversation);

    /**
     * Sets current conversation item.
     *
     * @param conversation the current conversation
     */
    void setCurrentConversation(Conversation conversation);

    /**
     * Gets current conversation item.
     *
     * @return the current conversation
     */
    Conversation getCurrentConversation();

    /**
     * Sets detached mode.
     */
    void setDetachedMode();

}
