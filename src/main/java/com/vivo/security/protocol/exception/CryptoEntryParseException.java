package com.vivo.security.protocol.exception;

/** Ciphertext whose header cannot be read. */
public class CryptoEntryParseException extends RuntimeException {
    public CryptoEntryParseException(String message) {
        super(message);
    }
}
