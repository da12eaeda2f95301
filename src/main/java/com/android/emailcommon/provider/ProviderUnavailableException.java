package com.android.emailcommon.provider;

/** Thrown when EmailProvider answers a query with no cursor at all. */
public class ProviderUnavailableException extends RuntimeException {
    public ProviderUnavailableException() {
        super();
    }

    public ProviderUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
