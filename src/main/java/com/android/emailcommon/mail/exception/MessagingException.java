/*
 * Carries a mail failure as an Exception plus an int type code from the constants below and an
 * optional data object. All constructors set mExceptionType; those taking a Throwable keep it as
 * the cause, while the data-carrying ones store an Object in mExceptionData instead.
 * setExtraBundle later overwrites whatever data was stored, so a reader of getExceptionData must
 * check its runtime type.
 */
package com.android.emailcommon.mail.exception;

/**
 * A mail operation that failed, with a type code saying why (-1 means no error) and, for some
 * types, data: the server name and unsupported policies, or a MessagingExceptionBundle.
 */
public class MessagingException extends Exception {
    public static final int NO_ERROR = -1;
    public static final int UNSPECIFIED_EXCEPTION = 0;
    public static final int IOERROR = 1;
    public static final int TLS_REQUIRED = 2;
    public static final int AUTH_REQUIRED = 3;
    public static final int GENERAL_SECURITY = 4;
    public static final int AUTHENTICATION_FAILED = 5;
    public static final int DUPLICATE_ACCOUNT = 6;
    public static final int SECURITY_POLICIES_REQUIRED = 7;
    public static final int SECURITY_POLICIES_UNSUPPORTED = 8;
    public static final int PROTOCOL_VERSION_UNSUPPORTED = 9;
    public static final int CERTIFICATE_VALIDATION_ERROR = 10;
    public static final int AUTODISCOVER_AUTHENTICATION_FAILED = 11;
    public static final int AUTODISCOVER_AUTHENTICATION_RESULT = 12;
    public static final int AUTHENTICATION_FAILED_PRIVACY_MODE = 13;
    public static final int ATTACHMENT_NOT_FOUND = 14;
    public static final int ACCESS_DENIED = 15;
    public static final int OAUTH_NOT_SUPPORTED = 16;
    public static final int SERVER_ERROR = 17;
    public static final int CLIENT_CERTIFICATE_ERROR = 18;
    public static final int ATTACHMENT_NOT_LOADED = 21;

    protected int mExceptionType;
    /**
     * Holds the unsupported-policies array, a caller's object or a MessagingExceptionBundle; null
     * when neither a data constructor nor setExtraBundle was used.
     */
    protected Object mExceptionData;
    private String mServerName;

    /**
     * The type falls to UNSPECIFIED_EXCEPTION (0), not NO_ERROR (-1).
     */
    public MessagingException(String message) {
        this(UNSPECIFIED_EXCEPTION, message);
    }

    public MessagingException(String message, Throwable throwable) {
        this(UNSPECIFIED_EXCEPTION, message, throwable);
    }

    public MessagingException(int exceptionType) {
        // The (Throwable) cast is needed: a bare null would fit the Throwable, Object and String[]
        // overloads, and the Throwable and String[] ones tie.
        this(exceptionType, null, (Throwable) null);
    }

    public MessagingException(int exceptionType, String message) {
        this(exceptionType, message, (Throwable) null);
    }

    public MessagingException(int exceptionType, String message, Throwable throwable) {
        super(message, throwable);
        mExceptionType = exceptionType;
    }

    public MessagingException(int exceptionType, String message, Object data) {
        super(message);
        mExceptionType = exceptionType;
        mExceptionData = data;
    }

    /** A failure at a named server; data holds the policies it asks for that are not supported. */
    public MessagingException(int exceptionType, String serverName, String[] unsupportedPolicies) {
        // The server name doubles as the message, so getMessage() returns it.
        super(serverName);
        mExceptionType = exceptionType;
        mServerName = serverName;
        mExceptionData = unsupportedPolicies;
    }

    public int getExceptionType() {
        return mExceptionType;
    }

    public Object getExceptionData() {
        return mExceptionData;
    }

    public String getServerName() {
        return mServerName;
    }

    /** Attaches extra values (which login configuration failed, ...) read back by the screens. */
    public void setExtraBundle(MessagingExceptionBundle bundle) {
        // Replaces any earlier data, including an unsupported-policies array.
        mExceptionData = bundle;
    }
}
