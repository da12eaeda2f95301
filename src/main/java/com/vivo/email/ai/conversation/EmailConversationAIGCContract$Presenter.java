package com.vivo.email.ai.conversation;

import android.content.Context;

import java.io.File;

/**
 * Contract between the summary/reply panel view and the object that holds the email text and its
 * cached file.
 */
public interface EmailConversationAIGCContract$Presenter
{
    String getContent();

    File getContentFile();

    boolean hasEnoughContent();

    void saveContent(String content, long emailId, Context context);

}
