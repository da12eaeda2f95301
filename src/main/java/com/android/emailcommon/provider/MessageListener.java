package com.android.emailcommon.provider;

import com.android.emailcommon.provider.EmailContent.Message;

import java.util.List;

/** Told of messages as they are stored, changed or removed (the rule and black list filter). */
public interface MessageListener {
    boolean onNewMessage(Message message);

    boolean onMessagesUpdated(List<Message> messages);

    boolean onMessageDeleted(Message message);
}
