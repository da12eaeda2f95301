/*
 * Exposes an entry's header fields by passing each getter through to the wrapped CryptoEntry, so
 * values follow the entry's current state rather than a snapshot.
 */
package com.vivo.security.protocol;

public class SimpleCryptoHeader implements CryptoHeader {
    private CryptoEntry entry;

    public SimpleCryptoHeader(CryptoEntry entry) {
        // Fails at construction on a null entry so the getters never hit a null reference.
        if (entry == null) {
            throw new NullPointerException("CryptoEntry must not be null");
        }
        this.entry = entry;
    }

    @Override
    public String getKeyToken() {
        return entry.getKeyToken();
    }

    @Override
    public int getKeyVersion() {
        return entry.getKeyVersion();
    }

    @Override
    public int getEncryptType() {
        return entry.getEncryptType();
    }

    /**
     * Not part of CryptoHeader; toString uses it.
     */
    public int getProtocolVersion() {
        return entry.getProtocolVersion();
    }

    @Override
    public String toString() {
        return "SimpleCryptoHeader{" +
                "SupportedProtocolVersion =" + getProtocolVersion() +
                ", KeyToken=" + getKeyToken() +
                ", KeyVersion=" + getKeyVersion() +
                ", EncryptType=" + getEncryptType() +
                '}';
    }
}
