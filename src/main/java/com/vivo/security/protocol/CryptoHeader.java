/*
 * Read-only view of an entry's key token, key version and encryption type.
 */
package com.vivo.security.protocol;

public interface CryptoHeader {
    String getKeyToken();
    int getKeyVersion();
    int getEncryptType();
}
