package com.vivo.security.protocol.exception;

/** Ciphertext of a protocol version this SDK does not know. */
public class UnsupportedProtocolVersion extends RuntimeException {
    public UnsupportedProtocolVersion(String message) {
        super(message);
    }
}
