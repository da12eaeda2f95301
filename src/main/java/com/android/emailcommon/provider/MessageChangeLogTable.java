package com.android.emailcommon.provider;

/** Shared columns of the MessageMove and MessageStateChange tables, which queue changes for the server. */
public abstract class MessageChangeLogTable {
    public static final String ID = "_id";
    public static final String MESSAGE_KEY = "messageKey";
    public static final String SERVER_ID = "messageServerId";
    public static final String ACCOUNT_KEY = "accountKey";
    public static final String STATUS = "status";
    /** A change not yet sent to the server. */
    public static final int INITIAL_STATUS = 0;
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_FAILED = 2;
}
