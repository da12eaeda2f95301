/*
 * Holds only constants: the column lists that queries of the ui uris ask for, and the bit values
 * of folder types. Message and Settings look their columns up by name, so their reads do not
 * depend on the order of these lists.
 */
package com.android.mail.providers;

/**
 * The column sets the ui* uris of EmailProvider answer in: accounts, folders, conversations and
 * messages as the screens read them.
 */
public final class UIProvider {
    /**
     * Never instantiated; only the static members are used.
     */
    private UIProvider() {
    }

    /**
     * Settings reads defaultInbox, avatar, signature and syncInterval from the account row by
     * these names.
     */
    public static final String[] ACCOUNTS_PROJECTION = {"_id", "name", "senderName", "accountManagerName",
            "accountId", "type", "providerVersion", "accountUri", "capabilities", "folderListUri",
            "fullFolderListUri", "allFolderListUri", "searchUri", "syncStatus", "color", "defaultInbox",
            "avatar", "signature", "syncInterval"};

    public static final String[] FOLDERS_PROJECTION = {"_id", "persistentId", "folderUri", "name",
            "hasChildren", "capabilities", "syncWindow", "conversationListUri", "childFoldersListUri",
            "unreadCount", "totalCount", "syncStatus", "lastSyncResult", "type", "parentUri",
            "lastTouchedTime", "accountKey", "sortKey", "flagVisible"};

    public static final String[] CONVERSATION_PROJECTION = {"_id", "conversationUri", "messageListUri",
            "subject", "snippet", "senderInfo", "dateReceivedMs", "hasAttachments", "numMessages", "read",
            "seen", "starred", "conversationId", "accountKey", "displayMailBoxKey", "accountUri",
            "displayAddress", "messageFlags"};

    /**
     * These are the names Message's cursor constructor tries before its table fallbacks.
     */
    public static final String[] MESSAGE_PROJECTION = {"_id", "serverMessageId", "messageUri",
            "conversationId", "subject", "snippet", "fromAddress", "toAddresses", "ccAddresses",
            "bccAddresses", "replyToAddress", "dateReceivedMs", "hasAttachments", "attachmentListUri",
            "messageFlags", "read", "seen", "starred", "accountUri", "accountKey", "mailboxKey", "flagLoaded"};

    /** UIProvider folder types: one bit a kind of mailbox. */
    public static final class FolderType {
        /**
         * Each value is a distinct power of two, so one type can hold several kinds. For example,
         * INBOX | DEFAULT is 3, and (type & INBOX) != 0 tests for an inbox.
         */
        public static final int DEFAULT = 1;
        public static final int INBOX = 2;
        public static final int DRAFT = 4;
        public static final int OUTBOX = 8;
        public static final int SENT = 16;
        public static final int TRASH = 32;
        public static final int SPAM = 64;
        public static final int STARRED = 128;
        public static final int UNREAD = 2048;
        public static final int SEARCH = 4096;
        public static final int LOCAL = 8192;
        /** The drawer's "Other" folder (mailbox type 16). */
        public static final int OTHER = 131072;
        public static final int VIP = 262144;
    }
}
