package com.android.email.mail.providers;

import android.os.Parcel;

import com.android.emailcommon.mail.Address;

import java.util.ArrayList;
import java.util.List;

/** The senders and message counts of a conversation, kept as a blob beside it. */
public class ConversationInfo {
    public final List<ParticipantInfo> participantInfos = new ArrayList<>();
    public int messageCount;
    public int draftCount;
    /** The ids of the conversation's messages, comma-separated (the message_set column). */
    public String messageSet;

    public ConversationInfo() {
    }

    public ConversationInfo(int messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * The senders of an address list as stored in a message's fromList. The list and the widget
     * show a participant's name, so an address without a personal name is named by the address.
     */
    public static ConversationInfo fromSenders(String fromList, int messageCount, boolean read) {
        ConversationInfo info = new ConversationInfo(messageCount);
        for (Address a : Address.parse(fromList)) {
            info.participantInfos.add(new ParticipantInfo(a.getDisplayName(), a.getAddress(), 0, read));
        }
        return info;
    }

    /** Marks every participant read or unread; true when anything changed. */
    public boolean markRead(boolean read) {
        boolean changed = false;
        for (ParticipantInfo p : participantInfos) {
            changed |= p.readConversation != read;
            p.readConversation = read;
        }
        return changed;
    }

    public byte[] toBlob() {
        Parcel p = Parcel.obtain();
        try {
            p.writeInt(messageCount);
            p.writeInt(draftCount);
            p.writeInt(participantInfos.size());
            for (ParticipantInfo info : participantInfos) {
                p.writeString(info.name);
                p.writeString(info.email);
                p.writeInt(info.priority);
                p.writeInt(info.readConversation ? 1 : 0);
            }
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    public static ConversationInfo fromBlob(byte[] blob) {
        if (blob == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(blob, 0, blob.length);
            p.setDataPosition(0);
            ConversationInfo info = new ConversationInfo(p.readInt());
            info.draftCount = p.readInt();
            for (int i = p.readInt(); i > 0; i--) {
                info.participantInfos.add(new ParticipantInfo(p.readString(), p.readString(), p.readInt(), p.readInt() != 0));
            }
            return info;
        } finally {
            p.recycle();
        }
    }
}
