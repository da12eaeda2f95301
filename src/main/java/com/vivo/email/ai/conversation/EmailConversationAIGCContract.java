/*
 * Pairs a Presenter, which gives, checks and saves a conversation's content with its email id,
 * with a View that declares no methods.
 */
package com.vivo.email.ai.conversation;

import android.content.Context;

import java.io.File;

public interface EmailConversationAIGCContract
{
    interface Presenter
    {
        String getContent();

        File getContentFile();

        boolean hasEnoughContent();

        void saveContent(String content, long emailId, Context context);

    }

    interface View
    {
        // Intentionally empty
    }
}
