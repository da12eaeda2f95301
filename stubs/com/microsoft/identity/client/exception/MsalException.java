/*
 * Stand-in for MSAL's error (see com.microsoft.identity.client.AuthenticationCallback): a message
 * with the library's error code.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
