package com.android.mail.browse;

import android.database.Cursor;

import com.android.mail.content.CursorCreator;
import com.android.mail.providers.Message;

/** A message as the conversation view shows it, read from a row of the message list uri. */
public class ConversationMessage extends Message {

    public static final CursorCreator<ConversationMessage> FACTORY = new CursorCreator<ConversationMessage>() {
        @Override
        public ConversationMessage createFromCursor(Cursor c) {
            return new ConversationMessage(c);
        }
    };

    public ConversationMessage(Cursor cursor) {
        super(cursor);
    }
}
