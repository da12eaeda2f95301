package com.android.email.mail.providers;

/** One sender of a conversation, as the list shows it. */
public class ParticipantInfo {
    public String name;
    public String email;
    public int priority;
    public boolean readConversation;

    public ParticipantInfo(String name, String email, int priority, boolean readConversation) {
        this.name = name;
        this.email = email;
        this.priority = priority;
        this.readConversation = readConversation;
    }
}
