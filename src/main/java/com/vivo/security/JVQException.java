package com.vivo.security;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Carries a numeric code next to the message; the codes seen here include 501 for bad input, 503
 * for not initialized and 520 for wrapped failures.
 */
public class JVQException extends Exception {

    /**
     * Err code.
     */
    private int errorCode;

    /**
     * Gets the error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Instantiates a new JVQ exception.
     *
     * @param errorCode the error code
     */
    public JVQException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    /**
     * Instantiates a new JVQ exception.
     *
     * @param message   the message
     * @param errorCode the error code
     */
    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Instantiates a new JVQ exception.
     *
     * @param cause     the cause
     * @param errorCode the error code
     */
    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    /** {@inheritDoc} */
    @Override
    public void printStackTrace(PrintStream s) {
        // The error code goes out before the stack trace, since the standard trace shows only the
        // message.
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }

    /** {@inheritDoc} */
    @Override
    public void printStackTrace(PrintWriter s) {
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }

}
