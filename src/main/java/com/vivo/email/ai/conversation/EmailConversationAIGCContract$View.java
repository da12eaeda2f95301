package com.vivo.email.ai.conversation;

/**
 * Marker type only; the presenter keeps it through a weak reference.
 */
public interface EmailConversationAIGCContract$View
{
    // Intentionally empty
}
