/*
 * Checked exception for signing failures, carrying either a message or an underlying cause.
 */
package com.vivo.ai.gpt.kit.sse.auth;

public class AuthSigException extends Exception {

    public AuthSigException(String message) {
        super(message);
    }

    public AuthSigException(Throwable cause) {
        super(cause);
    }

}
